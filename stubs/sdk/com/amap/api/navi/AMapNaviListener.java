/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi;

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

public interface AMapNaviListener {
    void onInitNaviFailure();
    void onInitNaviSuccess();
    void onStartNavi(int p1);
    void onTrafficStatusUpdate();
    void onLocationChange(AMapNaviLocation p1);
    void onGetNavigationText(int p1, String p2);
    void onGetNavigationText(String p1);
    void onEndEmulatorNavi();
    void onArriveDestination();
    void onCalculateRouteFailure(int p1);
    void onReCalculateRouteForYaw();
    void onReCalculateRouteForTrafficJam();
    void onArrivedWayPoint(int p1);
    void onGpsOpenStatus(boolean p1);
    void onNaviInfoUpdate(NaviInfo p1);
    void updateCameraInfo(AMapNaviCameraInfo[] p1);
    void updateIntervalCameraInfo(AMapNaviCameraInfo p1, AMapNaviCameraInfo p2, int p3);
    void onServiceAreaUpdate(AMapServiceAreaInfo[] p1);
    void showCross(AMapNaviCross p1);
    void hideCross();
    void showModeCross(AMapModelCross p1);
    void hideModeCross();
    void showLaneInfo(AMapLaneInfo[] p1, byte[] p2, byte[] p3);
    void showLaneInfo(AMapLaneInfo p1);
    void hideLaneInfo();
    void onCalculateRouteSuccess(int[] p1);
    void notifyParallelRoad(int p1);
    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] p1);
    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo p1);
    void updateAimlessModeStatistics(AimLessModeStat p1);
    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo p1);
    void onPlayRing(int p1);
    void onCalculateRouteSuccess(AMapCalcRouteResult p1);
    void onCalculateRouteFailure(AMapCalcRouteResult p1);
    void onNaviRouteNotify(AMapNaviRouteNotifyData p1);
    void onGpsSignalWeak(boolean p1);
}
