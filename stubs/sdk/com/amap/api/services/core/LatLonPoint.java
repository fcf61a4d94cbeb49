/*
 * Stand-in for the AMap search SDK (served, but it only asks the vendor's cloud, which cannot be had
 * here): written from the app's calls. Place search asks the back-end stand-in, at the server that
 * the app's server setting names, for its seeded places.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
