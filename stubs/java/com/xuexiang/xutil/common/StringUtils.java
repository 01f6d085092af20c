package com.xuexiang.xutil.common;

/**
 * Replacement for XUtil's string helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty and blank text. */
    public static boolean isEmptyTrim(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return a == b || (a != null && b != null && a.toString().contentEquals(b));
    }
}
