/*
 * Stand-in for the AMap navigation SDK (served, but route planning and guidance run in native
 * libraries that cannot load under Robolectric and ask the vendor's cloud): written from the app's
 * calls. Routes are straight lines through the given points; guidance follows the device's
 * location and reports arrival.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The navigator, one an application. A drive route is a straight line from the start through the way
 * points to the end, driven at {@link #SPEED} m/s. Guidance (GPS) follows the device's location,
 * reports the distance and time left on each fix and arrival within {@link #ARRIVE_RADIUS} metres
 * of the end, where it stops. Every callback comes on the main thread after the call returns.
 */
public class AMapNavi {
    public static final float SPEED = 40 / 3.6f;
    public static final float ARRIVE_RADIUS = 50;
    /** Guidance by the device's location: the name the app's calls use for {@link com.amap.api.navi.enums.NaviType#GPS}. */
    public static final int GPSNaviMode = com.amap.api.navi.enums.NaviType.GPS;
    private static final int ROUTE_INVALID_POINTS = 2;
    private static AMapNavi instance;
    private static int lastRouteId;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private AMapNaviPath naviPath;
    private int naviType = -1;
    private AMapLocationClient locationClient;
    private boolean speak = true;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (!MapsInitializer.isPrivacyAgreed()) {
            throw new AMapException("请先调用隐私合规接口updatePrivacyShow、updatePrivacyAgree");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null && instance.context != app) {
            destroy();
        }
        if (instance == null) {
            instance = new AMapNavi(app);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
            instance = null;
        }
    }

    /**
     * Always false in this stub, whereas the AMap SDK reports whether its speech engine is
     * currently speaking.
     */
    public static boolean isTtsPlaying() {
        return false;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored by this stub; the AMap SDK switches to or from its built-in voice broadcast here,
     * while this stub only passes text to onGetNavigationText.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    /**
     * The broadcast mode is ignored here; the AMap SDK uses it to choose how detailed the spoken
     * guidance is.
     */
    public void setBroadcastMode(int mode) {
    }

    /**
     * Ignored in this stub, which reports no traffic cameras at all, while the AMap SDK turns
     * camera updates on or off.
     */
    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }

    /** One route is planned whatever the mode: the stand-in knows no roads to choose between. */
    public void setMultipleRouteNaviMode(boolean multiple) {
    }

    public void startSpeak() {
        speak = true;
    }

    public void stopSpeak() {
        speak = false;
    }

    /** The preferences as strategy flags; a straight route ignores them. */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highSpeed, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (cost ? 4 : 0) | (highSpeed ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || from.get(0) == null || to == null || to.isEmpty() || to.get(0) == null) {
            final AMapCalcRouteResult failure = new AMapCalcRouteResult(ROUTE_INVALID_POINTS, "起点或终点无效", new int[0]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener listener : listeners) {
                        listener.onCalculateRouteFailure(failure.getErrorCode());
                        listener.onCalculateRouteFailure(failure);
                    }
                }
            });
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        int length = Math.round(length(points));
        AMapNaviPath path = new AMapNaviPath(from.get(0), wayPoints, to.get(0), length, Math.round(length / SPEED));
        final int[] ids = {++lastRouteId};
        paths.clear();
        paths.put(ids[0], path);
        naviPath = path;
        final AMapCalcRouteResult result = new AMapCalcRouteResult(0, "", ids);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) {
                    listener.onCalculateRouteSuccess(ids);
                    listener.onCalculateRouteSuccess(result);
                }
            }
        });
        return true;
    }

    /** Plans from where the device is: the first location fix is the start, none a failed plan. */
    public boolean calculateDriveRoute(final List<NaviLatLng> to, final List<NaviLatLng> wayPoints, final int strategy) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            return calculateDriveRoute(null, to, wayPoints, strategy);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.onDestroy();
                List<NaviLatLng> from = new ArrayList<>();
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    from.add(new NaviLatLng(location.getLatitude(), location.getLongitude()));
                }
                calculateDriveRoute(from, to, wayPoints, strategy);
            }
        });
        client.startLocation();
        return true;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>(paths);
    }

    public boolean selectRouteId(int routeId) {
        AMapNaviPath path = paths.get(routeId);
        if (path == null) {
            return false;
        }
        naviPath = path;
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** The running guidance's type ({@link com.amap.api.navi.enums.NaviType}), -1 when none runs. */
    public int getNaviType() {
        return naviType;
    }

    public boolean startNavi(final int type) {
        if (naviPath == null) {
            return false;
        }
        stopNavi();
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            return false;
        }
        naviType = type;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(1000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    guide(location);
                }
            }
        });
        locationClient.startLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) {
                    listener.onStartNavi(type);
                }
                say("开始导航，全程" + naviPath.getAllLength() + "米");
            }
        });
        return true;
    }

    public void stopNavi() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        naviType = -1;
    }

    private void guide(AMapLocation location) {
        NaviLatLng here = new NaviLatLng(location.getLatitude(), location.getLongitude());
        List<NaviLatLng> rest = new ArrayList<>();
        rest.add(here);
        rest.add(naviPath.getEndPoint());
        int left = Math.round(length(rest));
        AMapNaviLocation naviLocation = new AMapNaviLocation(here, location.getTime());
        NaviInfo info = new NaviInfo(left, Math.round(left / SPEED));
        for (AMapNaviListener listener : listeners) {
            listener.onLocationChange(naviLocation);
            listener.onNaviInfoUpdate(info);
        }
        if (left <= ARRIVE_RADIUS) {
            stopNavi();
            say("到达目的地");
            for (AMapNaviListener listener : listeners) {
                listener.onArriveDestination();
            }
        }
    }

    private void say(String text) {
        if (!speak) {
            return;
        }
        for (AMapNaviListener listener : listeners) {
            listener.onGetNavigationText(1, text);
            listener.onGetNavigationText(text);
        }
    }

    private static float length(List<NaviLatLng> points) {
        float length = 0;
        float[] result = new float[1];
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1);
            NaviLatLng b = points.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
            length += result[0];
        }
        return length;
    }
}
