package com.QuareTo.integrate.navi.listener;

import com.amap.api.navi.AMapNaviViewListener;

/**
 * Empty AMapNaviViewListener, so callers override only the navigation view callbacks they need.
 */
public class SimpleAMapNaviViewListener implements AMapNaviViewListener {

    /**
     * Every callback here is empty. A subclass overrides what it needs, and the rest do nothing.
     */
    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
    }

    /**
     * Returns false so the view handles the back button itself.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onMapTypeChanged(int type) {
    }

    @Override
    public void onNaviViewShowMode(int showMode) {
    }
}
