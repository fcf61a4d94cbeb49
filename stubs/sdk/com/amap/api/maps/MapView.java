/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map view: holds its AMap, which stops following the location when the view is paused or
 * destroyed.
 */
public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (map != null) {
            map.setPaused(false);
        }
    }

    public void onPause() {
        if (map != null) {
            map.setPaused(true);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only stops location following here, while the SDK releases the whole map.
     */
    public void onDestroy() {
        if (map != null) {
            map.setPaused(true);
        }
    }
}
