package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

/**
 * Replacement for the anti-fake library's emulator check: tells an emulator by the marks that the
 * Android emulators leave in the Build properties.
 */
public final class EmulatorDetectUtil {
    private EmulatorDetectUtil() {
    }

    public static boolean isEmulatorFromAll(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("_sdk");
    }
}
