/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

/**
 * Asks for the points a terminal gathered between two times (milliseconds), one page at a time.
 * A track id of 0 asks for every track of the terminal. Terminal ids are unique across services
 * in the stand-in, so the service id is not kept. The real service can also denoise,
 * bind points to roads and fill gaps; the stand-in answers the points as gathered, so those
 * settings are accepted and not used.
 */
public class QueryTrackRequest {

    private final long tid;
    private final long trid;
    private final long startTime;
    private final long endTime;
    /**
     * 1 to answer the points of the page, 0 to answer only counts, distances and end points.
     */
    private final int ispoints;
    /**
     * Page number, starting at 1.
     */
    private final int page;
    private final int pageSize;

    public QueryTrackRequest(long sid, long tid, long trid, long startTime, long endTime,
                             int denoise, int mapmatch, int threshold, int drivemode, int recoup,
                             int gap, int ispoints, int page, int pageSize) {
        this.tid = tid;
        this.trid = trid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.ispoints = ispoints;
        this.page = page;
        this.pageSize = pageSize;
    }

    public long getTid() {
        return tid;
    }

    public long getTrid() {
        return trid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIspoints() {
        return ispoints;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
