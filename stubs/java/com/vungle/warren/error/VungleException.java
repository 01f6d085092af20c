package com.vungle.warren.error;

/** Stand-in for the Vungle SDK: an error with its code. */
public class VungleException extends Exception {
    public static final int NO_APP_ID = 1;
    public static final int PLACEMENT_NOT_FOUND = 2;
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;

    private final int exceptionCode;

    public VungleException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
