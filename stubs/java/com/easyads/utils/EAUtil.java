package com.easyads.utils;

import android.os.Handler;
import android.os.Looper;

import com.easyads.itf.BaseEnsureListener;

/** Stand-in for the EasyAds aggregation SDK: its thread helper. */
public final class EAUtil {
    private EAUtil() {
    }

    /** Runs the listener on the main thread: at once when called there, else posted to it. */
    public static void switchMainThread(BaseEnsureListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.ensure();
        } else {
            new Handler(Looper.getMainLooper()).post(listener::ensure);
        }
    }
}
