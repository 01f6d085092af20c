/*
 * Flags a click that comes within 1500 ms of the previous one, across all callers.
 */
package com.zenrezo.dramaad.other;

import android.os.SystemClock;

/**
 *    desc   : 防双击判断工具类
 */
public final class DoubleClickHelper {
    /** 两次点击的最大间隔 */
    private static final long TIME = 1500;

    private static long sLastClickTime;

    private DoubleClickHelper() {
    }

    /**
     * 是否在短时间内再次点击
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no earlier click, and the time updates even on a double; calls at 10.0, 11.0
        // and 12.0 s return false, true, true.
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime < TIME;
        sLastClickTime = now;
        return doubleClick;
    }
}
