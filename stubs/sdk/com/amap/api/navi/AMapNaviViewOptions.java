/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean autoLockCar;

    public void setAutoLockCar(boolean autoLockCar) {
        this.autoLockCar = autoLockCar;
    }

    public boolean isAutoLockCar() {
        return autoLockCar;
    }
}
