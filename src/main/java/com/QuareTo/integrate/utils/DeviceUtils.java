package com.QuareTo.integrate.utils;

import android.content.res.Resources;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts for login requests and the web pages.
 */
public class DeviceUtils {

    /**
     * The IMEI, or "" when it can not be read (see DeviceIdUtils.getDeviceIMEI).
     */
    public static String getDeviceIMEI() {
        String imei = DeviceIdUtils.getDeviceIMEI();
        // "" instead of null so maps and request fields always get a string.
        return imei == null ? "" : imei;
    }

    public static String getMac() {
        return MacUtils.getMac();
    }

    /**
     * Android version name, e.g. "13".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Model name, e.g. "Pixel 7".
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Status bar height in px from the system dimension, 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the dimension is unknown.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The device facts as one map for the web pages.
     */
    public static Map<String, Object> getDeviceInfo() {
        // HashMap keeps no key order.
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("deviceName", getDeviceName());
        info.put("systemVersion", getSystemVersion());
        // "" when the IMEI can not be read.
        info.put("imei", getDeviceIMEI());
        info.put("mac", getMac());
        // Stored per install.
        info.put("suuid", DeviceIdUtils.getSUUID());
        return info;
    }
}
