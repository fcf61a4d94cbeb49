/*
 * Stand-in for the AMap location SDK (served inside the map/navigation jar, whose locating asks the
 * vendor's cloud and native code, neither of which runs here): written from the app's calls. It
 * locates with the device's own LocationManager and gives each fix in map (GCJ-02) coordinates.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
