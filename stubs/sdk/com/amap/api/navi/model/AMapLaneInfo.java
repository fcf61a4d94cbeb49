/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi.model;

/** Not produced by the stand-in: it has no road data. */
public class AMapLaneInfo {
}
