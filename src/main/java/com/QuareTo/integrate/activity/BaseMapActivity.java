/*
 * Adds no fields and no lifecycle handling of its own; it only fills in the two listener
 * interfaces, so a subclass compiles without writing every method. A callback that a screen does
 * not override is received and dropped, and its arguments are ignored. Being abstract, it is never
 * shown on its own; each subclass decides when it registers itself with the navigation and track
 * services, and any unregistering is left to it as well.
 */
package com.QuareTo.integrate.activity;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.track.OnTrackLifecycleListener;

/**
 * Base for the map and navigation screens. The activity itself is the navigation listener
 * (AMapNavi.addAMapNaviListener(this)) and the track service listener
 * (TrackQueryUtils.startTrackService(name, this)); every callback is a no-op here, so a screen
 * overrides only the ones it needs. The MapView or AMapNaviView is held by each screen, which
 * forwards the lifecycle calls to it itself.
 */
public abstract class BaseMapActivity extends BaseActivity implements AMapNaviListener, OnTrackLifecycleListener {

    // ==================================
    // ========= 导航回调 =========
    // ==================================

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    /**
     * onGetNavigationText has two overloads. They are separate methods, so a screen that overrides
     * only one still gets the empty body for the other.
     */
    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    /**
     * This is the int error code form of route failure. The AMapCalcRouteResult form below is a
     * separate method with its own empty body.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    /**
     * The array form of lane info also passes two byte arrays. They are ignored here, as is the
     * single-lane overload below.
     */
    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Route success comes in an int[] route id form and an AMapCalcRouteResult form. Neither calls
     * the other, so a screen that reacts to route success overrides each one it needs.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {

    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }

    /**
     * Both traffic facility overloads, the array one and the single one, are dropped here.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {

    }

    // ==================================
    // ========= 轨迹服务回调 =========
    // ==================================

    @Override
    public void onBindServiceCallback(int status, String msg) {

    }

    /**
     * Each track callback carries a status code and a message. Nothing here reads them, so a
     * subclass that needs gathering or tracking results overrides the matching method.
     */
    @Override
    public void onStartGatherCallback(int status, String msg) {

    }

    @Override
    public void onStopGatherCallback(int status, String msg) {

    }

    @Override
    public void onStartTrackCallback(int status, String msg) {

    }

    @Override
    public void onStopTrackCallback(int status, String msg) {

    }
}
