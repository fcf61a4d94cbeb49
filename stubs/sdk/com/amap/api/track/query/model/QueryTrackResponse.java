/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.Track;

import java.util.List;

/**
 * Answer to QueryTrackRequest: the tracks that have points in the queried time range.
 */
public class QueryTrackResponse extends BaseResponse {

    private final List<Track> tracks;

    public QueryTrackResponse(int errorCode, String errorMsg, List<Track> tracks) {
        super(errorCode, errorMsg);
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
