/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

/**
 * Answer to AddTrackRequest: the new track id on success.
 */
public class AddTrackResponse extends BaseResponse {

    private final long trid;

    public AddTrackResponse(int errorCode, String errorMsg, long trid) {
        super(errorCode, errorMsg);
        this.trid = trid;
    }

    public long getTrid() {
        return trid;
    }
}
