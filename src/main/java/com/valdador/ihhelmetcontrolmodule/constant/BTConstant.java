/*
 * Fixed values for the helmet Bluetooth link: two header strings, a socket UUID, PARI_PIN, then
 * three groups of int codes. The groups reuse the same small numbers (DATA_TYPE_CONTROL and
 * WIFI_SETTING_TYPE_DELETE are both 1), so a code means something only within its own group. The
 * WIFI_SETTING_TYPE codes are the type field of the WifiBean JSON that WifiPresenter sends and
 * switches on.
 */
package com.valdador.ihhelmetcontrolmodule.constant;

import java.util.UUID;

public class BTConstant {
    public static final String DEVICE_HEAD = "ZLZK";
    public static final String DEVICE_HEAD1 = "HW";
    /**
     * Parsed once when the class is first initialised, not at each use.
     */
    public static final UUID SOCKET_UUID = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    public static final String PARI_PIN = "1234";
    //function type
    public static final int DATA_TYPE_CONTROL = 1;
    /**
     * Apart from DATA_TYPE_CONTROL, these codes are 17 and 21, then a gapless run from 27 to 38.
     */
    public static final int DATA_TYPE_WIFI_SETTING = 17;
    public static final int DATA_TYPE_ABOUT_VERSION = 21;
    public static final int DATA_TYPE_ORDER_SETTING = 27;
    public static final int DATA_TYPE_USER_RE_BAND_SETTING = 28;
    public static final int DATA_TYPE_ROOM_ID_SETTING = 29;
    public static final int DATA_TYPE_ORDER_STATUS_SETTING = 30;
    public static final int DATA_TYPE_VIDEO_SAVE_SETTING = 31;
    public static final int DATA_TYPE_ORDER_PREPARE_SETTING = 32;
    public static final int DATA_TYPE_CAMERA_STATUS_SETTING = 33;
    public static final int DATA_TYPE_MUTE_VIDEO_STATUS_SETTING = 34;
    public static final int DATA_TYPE_LIVE_VIDEO_STATUS_SETTING = 35;
    public static final int DATA_TYPE_LOCAL_PREVIEW_STATUS_SETTING = 36;
    public static final int DATA_TYPE_ABOUT_VERSION_IMAGE = 37;
    public static final int DATA_TYPE_ERROR_MSG = 38;

    //wifi function type
    //wifi 设置相关
    public static final int WIFI_SETTING_TYPE_LIST = 0;
    /**
     * WifiPresenter.reScan requests LIST and SCAN_LIST, and its receiveData has a case for every
     * code from 0 to 6.
     */
    public static final int WIFI_SETTING_TYPE_DELETE = 1;
    public static final int WIFI_SETTING_TYPE_MODIFY = 2;
    public static final int WIFI_SETTING_TYPE_ADD = 3;
    public static final int WIFI_SETTING_TYPE_CONNECT = 4;
    public static final int WIFI_SETTING_TYPE_SCAN_LIST = 5;
    public static final int WIFI_SETTING_TYPE_CURRENT_WIFI = 6;

    //about setting type
    public static final int ABOUT_VERSION_REQUEST_OMSG = 0;
    public static final int ABOUT_VERSION_REQUEST_NMSG = 1;
    public static final int ABOUT_VERSION_START_UPDATE = 2;
    public static final int ABOUT_VERSION_CANCEL_UPDATE = 3;
    public static final int ABOUT_VERSION_UPDATE_ERROR = 4;
    public static final int ABOUT_VERSION_INSTALL_APK = 5;
}
