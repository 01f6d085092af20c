package com.czhj.sdk.logger;

import android.util.Log;

/**
 * Stand-in for the mediation SDK's logger: writes to the Android log.
 */
public final class SigmobLog {
    private SigmobLog() {
    }

    public static void i(String message) {
        Log.i("SigmobLog", message);
    }
}
