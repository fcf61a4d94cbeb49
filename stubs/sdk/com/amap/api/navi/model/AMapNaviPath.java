/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route: its points in order, length (metres) and time (seconds).
 */
public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<NaviLatLng> wayPoint;
    private final List<NaviLatLng> coordList;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng startPoint, List<NaviLatLng> wayPoint, NaviLatLng endPoint, int allLength, int allTime) {
        this.startPoint = startPoint;
        this.wayPoint = wayPoint == null ? new ArrayList<NaviLatLng>() : new ArrayList<>(wayPoint);
        this.endPoint = endPoint;
        this.allLength = allLength;
        this.allTime = allTime;
        // Only the given points, waypoints plus two; the SDK's list follows the roads instead.
        coordList = new ArrayList<>();
        coordList.add(startPoint);
        coordList.addAll(this.wayPoint);
        coordList.add(endPoint);
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoint;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
