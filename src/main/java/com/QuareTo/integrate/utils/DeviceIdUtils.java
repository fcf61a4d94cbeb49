package com.QuareTo.integrate.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.common.CommonApplication;

import java.util.UUID;

/**
 * Device identifiers sent with requests: the IMEI where the system still gives it out, and a
 * stable per-install uuid.
 */
public class DeviceIdUtils {

    private static final String SP_NAME = "device_id";
    private static final String KEY_SUUID = "suuid";
    /**
     * Cached after the first call; the synchronized getter keeps concurrent first calls from each
     * making one.
     */
    private static String sSuuid;

    /**
     * The IMEI (the device id before Android 8.0), or null without READ_PHONE_STATE or when the
     * system refuses it, as it does for ordinary apps from Android 10 on.
     */
    public static String getDeviceIMEI() {
        Context context = CommonApplication.getInstances();
        // Checked first so that without the permission null comes back without a call to
        // TelephonyManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // getImei exists from API 26; older versions only have getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * A uuid made from ANDROID_ID (a random one when that is empty), stored on first use so it
     * stays the same for this install.
     */
    public static synchronized String getSUUID() {
        if (sSuuid != null) {
            return sSuuid;
        }
        Context context = CommonApplication.getInstances();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A value stored earlier wins, so the id stays stable for the install even if ANDROID_ID
        // changes.
        String suuid = sp.getString(KEY_SUUID, null);
        if (TextUtils.isEmpty(suuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                // Random only when ANDROID_ID is empty; storing it keeps it stable for the
                // install.
                suuid = UUID.randomUUID().toString();
            } else {
                // Name-based (MD5) uuid: the same ANDROID_ID always gives the same uuid.
                suuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            // apply writes asynchronously; sSuuid already serves the value in this process.
            sp.edit().putString(KEY_SUUID, suuid).apply();
        }
        sSuuid = suuid;
        return suuid;
    }
}
