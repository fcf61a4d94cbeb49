/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, long time) {
        this.coord = coord;
        this.time = time;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public Long getTime() {
        return time;
    }
}
