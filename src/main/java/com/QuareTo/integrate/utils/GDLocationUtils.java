/*
 * Runs one-shot location requests with the AMap client and shares one static client and one
 * callback list. startLocation rebuilds and configures the client, queues the caller, and starts
 * locating. The listener stops the client at the first result, hands a non-null result to every
 * queued callback, then empties the queue. The two address helpers join the non-null address parts
 * with no separators.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;

import com.QuareTo.integrate.common.CommonApplication;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class GDLocationUtils {

    /**
     * Callbacks wait here until the next non-null result. All are removed after one delivery, so a
     * caller who wants another position must call startLocation again.
     */
    public static List<IGetLocationCallback> sCallbacks = new ArrayList<>();

    public static AMapLocationClient sLocationClient;

    public interface IGetLocationCallback {
        void getLocation(AMapLocation location);
    }

    /**
     * A null context returns early and leaves the current client in place. Otherwise a new client
     * replaces the reference on every call and gets the listener and options below.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            sLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sLocationClient.setLocationListener(sLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Requests a single position rather than continuous updates, with address details
        // included.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);//获取国家信息配置
        // Mock locations are not accepted, and network requests time out after 10 seconds.
        option.setMockEnable(false);
        option.setHttpTimeOut(10 * 1000);
        // 设置是否开启缓存
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
        sLocationClient.setLocationOption(option);
    }

    public static void startLocation(IGetLocationCallback callback) {
        // Re-initializes with the application instance on every call, so the options are applied
        // again before each request.
        init(CommonApplication.getInstances());
        if (callback != null) {
            sCallbacks.add(callback);
        }
        // Starts locating even when no callback was given; the result is then delivered to
        // whatever callbacks are already queued.
        sLocationClient.startLocation();
    }

    public static void removeCallback(IGetLocationCallback callback) {
        if (sCallbacks.contains(callback)) {
            sCallbacks.remove(callback);
        }
    }

    public static void removeAllCallback() {
        sCallbacks.clear();
    }

    /**
     * Iterates the shared list and then clears it, so each queued callback is called once per
     * result.
     */
    private static void notifyCallback(AMapLocation location) {
        for (IGetLocationCallback callback : sCallbacks) {
            callback.getLocation(location);
        }
        removeAllCallback();
    }

    public static AMapLocationListener sLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stopping first keeps the request one-shot.
            if (sLocationClient != null) {
                sLocationClient.stopLocation();
            }
            // A null result is not delivered, so the callbacks stay queued for the next start.
            if (aMapLocation != null) {
                notifyCallback(aMapLocation);
            }
        }
    };

    /**
     * Parts are joined in order from country down to the AOI name; each null part becomes empty.
     * Country "X", city "Y" and everything else null gives "XY".
     */
    public static String getAddressWithCountry(AMapLocation aMapLocation) {
        StringBuffer sb = new StringBuffer();
        sb.append((aMapLocation.getCountry() == null ? "" : aMapLocation.getCountry()))
                .append((aMapLocation.getProvince() == null ? "" : aMapLocation.getProvince()))
                .append(aMapLocation.getCity() == null ? "" : aMapLocation.getCity())
                .append(aMapLocation.getDistrict() == null ? "" : aMapLocation.getDistrict())
                .append(aMapLocation.getStreet() == null ? "" : aMapLocation.getStreet())
                .append(aMapLocation.getStreetNum() == null ? "" : aMapLocation.getStreetNum())
                .append(aMapLocation.getAoiName() == null ? "" : aMapLocation.getAoiName());
        return sb.toString();
    }

    /**
     * Same order as getAddressWithCountry without the country part.
     */
    public static String getAddressWithoutCountry(AMapLocation aMapLocation) {
        StringBuffer sb = new StringBuffer();
        sb.append(aMapLocation.getProvince() == null ? "" : aMapLocation.getProvince())
                .append(aMapLocation.getCity() == null ? "" : aMapLocation.getCity())
                .append(aMapLocation.getDistrict() == null ? "" : aMapLocation.getDistrict())
                .append(aMapLocation.getStreet() == null ? "" : aMapLocation.getStreet())
                .append(aMapLocation.getStreetNum() == null ? "" : aMapLocation.getStreetNum())
                .append(aMapLocation.getAoiName() == null ? "" : aMapLocation.getAoiName());
        return sb.toString();
    }

}
