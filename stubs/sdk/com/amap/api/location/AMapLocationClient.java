/*
 * Stand-in for the AMap location SDK (served inside the map/navigation jar, whose locating asks the
 * vendor's cloud and native code, neither of which runs here): written from the app's calls. It
 * locates with the device's own LocationManager and gives each fix in map (GCJ-02) coordinates.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;

/**
 * Locates with the GPS provider when it is on, else the network provider. The last known fix, if
 * any and the cache is on, is given first; then each new one (only one with onceLocation). Results are given on the
 * main thread.
 */
public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        if (!(privacyShown && privacyAgreed) && !MapsInitializer.isPrivacyAgreed()) {
            throw new Exception("请先调用隐私合规接口updatePrivacyShow、updatePrivacyAgree");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public boolean isStarted() {
        return updates != null;
    }

    public void startLocation() {
        if (updates != null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        if (provider == null) {
            deliverError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位服务未开启");
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            final Location last = manager.getLastKnownLocation(provider);
            // Only the interval is read from the option; the location mode, timeout and mock
            // setting are ignored, and the provider picked above stays fixed, unlike the AMap SDK,
            // whose mode decides whether GPS, network positioning or both are used.
            manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
            if (last != null && option.isLocationCacheEnable()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(last);
                    }
                });
            }
        } catch (SecurityException e) {
            updates = null;
            deliverError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
    }

    public void stopLocation() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (updates == null) {
            return;
        }
        LatLng latLng = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        AMapLocation result = new AMapLocation(location);
        result.setLatitude(latLng.latitude);
        result.setLongitude(latLng.longitude);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private void deliverError(int code, String info) {
        final AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
