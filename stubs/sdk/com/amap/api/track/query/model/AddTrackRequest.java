/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

/**
 * Creates a new track for a terminal. Terminal ids are unique across services in the stand-in,
 * so the service id is not kept.
 */
public class AddTrackRequest {

    private final long tid;

    public AddTrackRequest(long sid, long tid) {
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
