/*
 * Single-method callback that hands an AMapLocation to whatever implements it.
 */
package com.QuareTo.integrate.webview.listener;

import com.amap.api.location.AMapLocation;

public interface IGetLocationListener {
    void getLocation(AMapLocation location);
}
