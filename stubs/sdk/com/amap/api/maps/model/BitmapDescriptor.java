/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * A marker's image: a bitmap, or a default marker of a hue.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getHue() {
        return hue;
    }
}
