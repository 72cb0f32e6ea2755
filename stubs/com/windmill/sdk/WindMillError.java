/*
 * Stand-in for the ToBid (WindMill) ad SDK, which no registry serves: only the members that the
 * app calls. It plays no real ad; callbacks come on the main thread, as the SDK gives them.
 */
package com.windmill.sdk;

public class WindMillError {
    public static final int ERROR_INIT = 1;
    public static final int ERROR_LOAD = 2;
    public static final int ERROR_PLAY = 3;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindMillError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
