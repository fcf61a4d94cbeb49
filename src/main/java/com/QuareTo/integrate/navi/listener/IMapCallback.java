/*
 * Map callbacks for location changes, navigation start and track stop.
 */
package com.QuareTo.integrate.navi.listener;

import android.location.Location;

public interface IMapCallback {

    void onLocationChangeCallback(Location location);

    void onStartNavi();

    void onStopTrack();
}
