/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

/**
 * Answer to QueryTerminalRequest: the terminal id, or 0 when the service has no terminal of that
 * name.
 */
public class QueryTerminalResponse extends BaseResponse {

    private final long tid;

    public QueryTerminalResponse(int errorCode, String errorMsg, long tid) {
        super(errorCode, errorMsg);
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
