/*
 * Stores and reads string values in SharedPreferences, either in the default file share_data
 * through a given Context or in a named file through the application instance. Every write goes
 * through one private helper that commits synchronously.
 */
package com.QuareTo.integrate.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences里的字符串存取。不指定文件名时使用share_data文件
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, String value) {
        put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, value);
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void put(String spName, String key, String value) {
        put(preferences(spName), key, value);
    }

    public static String get(String spName, String key, String defaultValue) {
        return preferences(spName).getString(key, defaultValue);
    }

    /**
     * 清空spName文件
     */
    public static void clear(String spName) {
        // commit blocks until the cleared file is written to storage, and its boolean result is
        // ignored.
        preferences(spName).edit().clear().commit();
    }

    private static SharedPreferences preferences(String spName) {
        // Named files are opened from CommonApplication's instance, so these overloads depend on
        // that instance being available.
        return CommonApplication.getInstances().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private static void put(SharedPreferences sp, String key, String value) {
        // commit writes synchronously, like MaintainDataUtil.
        sp.edit().putString(key, value).commit();
    }
}
