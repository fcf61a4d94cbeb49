/*
 * Holds Android manifest permission names as single strings, or as arrays for APIs that take
 * several. PERMISSION_GROUP bundles external storage read and write with internet.
 */
package com.valdador.ihhelmetcontrolmodule.configs;

import android.Manifest;

/**
 * 管理权限信息
 */
public class Permissions {
    /**
     * 读写权限
     */
    public static String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Wraps a single permission in an array so it fits where a String[] is expected.
     */
    public static String[] PERMISSION_INTERNET = new String[]{Manifest.permission.INTERNET};

    public static String[] PERMISSION_GROUP = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

    public static String[] PERMISSION_ACCESS_WIFI_STATE = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE
    };

    /**
     * 获取位置权限
     */
    public static String PERMISSION_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
}
