/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track;

import android.app.Notification;

/**
 * Terminal id and optional track id for starting or stopping the track service. Terminal and
 * track ids are unique across services in the stand-in, so the service id is not kept.
 */
public class TrackParam {

    private final long tid;
    /**
     * 0 means no track is named; points are then gathered into the track set on the client.
     */
    private long trackId;

    public TrackParam(long sid, long tid) {
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    /**
     * The real SDK shows this on its foreground service. The stand-in gathers in the app's own
     * process and runs no such service, so the notification is not used.
     */
    public void setNotification(Notification notification) {
    }
}
