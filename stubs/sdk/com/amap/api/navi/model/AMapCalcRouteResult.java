/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final String errorDescription;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, String errorDescription, int[] routeid) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.routeid = routeid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int[] getRouteid() {
        return routeid;
    }
}
