/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0F;
    public static final float HUE_GREEN = 120.0F;
    public static final float HUE_BLUE = 240.0F;

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, HUE_RED);
    }
}
