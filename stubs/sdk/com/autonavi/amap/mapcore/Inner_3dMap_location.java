/*
 * Stand-in for com.autonavi.amap.mapcore.Inner_3dMap_location, a class of older AMap 3D map SDKs
 * that the served AMap SDK (navi-3dmap 10.0.800) no longer has. Written from the app's only use
 * (activity/MyMapNewActivity casts the map's location to it and reads getCity()).
 */
package com.autonavi.amap.mapcore;

import android.location.Location;

/**
 * A map location that also knows its city.
 */
public class Inner_3dMap_location extends Location {
    private final String mCity;

    public Inner_3dMap_location(Location location, String city) {
        super(location);
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }
}
