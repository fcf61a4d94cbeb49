/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * A change of the camera: each part left null or NaN is kept.
 */
public class CameraUpdate {
    final CameraPosition position;
    final float zoom;
    final float tilt;
    final LatLngBounds bounds;

    CameraUpdate(CameraPosition position, float zoom, float tilt, LatLngBounds bounds) {
        this.position = position;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bounds = bounds;
    }
}
