/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.entity;

import java.util.ArrayList;

/**
 * One track as answered to a query: the points of the requested page, the number of points
 * in the queried time range, the length of the whole range in metres and its first and last
 * point.
 */
public class Track {

    private final ArrayList<Point> points;
    private final int count;
    private final double distance;
    private final TrackPoint startPoint;
    private final TrackPoint endPoint;

    public Track(ArrayList<Point> points, int count, double distance, TrackPoint startPoint,
                 TrackPoint endPoint) {
        this.points = points;
        this.count = count;
        this.distance = distance;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public int getCount() {
        return count;
    }

    public double getDistance() {
        return distance;
    }

    public TrackPoint getStartPoint() {
        return startPoint;
    }

    public TrackPoint getEndPoint() {
        return endPoint;
    }
}
