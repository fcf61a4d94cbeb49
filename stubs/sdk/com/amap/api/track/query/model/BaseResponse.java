/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

/**
 * Outcome shared by every query answer: an error code (0 for success) and its message.
 */
public class BaseResponse {

    /**
     * Success.
     */
    public static final int OK = 0;
    /**
     * A terminal of that name already exists in the service.
     */
    public static final int TERMINAL_EXISTS = 20009;
    /**
     * The request names a terminal or track the service does not hold, or has no terminal name.
     */
    public static final int INVALID_REQUEST = -1;

    private final int errorCode;
    private final String errorMsg;

    public BaseResponse(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == OK;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
