/*
 * Int codes and separators for helmet state and settings: state item codes, LED brightness and
 * read-span limits, signal levels, system control with order and video status items, and helmet
 * identity items. The groups reuse the same numbers, so a value only means something together with
 * its group, and codes from different groups must not be compared.
 */
package com.valdador.ihhelmetcontrolmodule.constant;

public class OperationConstant {
    /**
     * -1 is also LED_REQUEST, SIGNAL_LEVEL_NONE and HELMET_NAME; 0, used by BATTERY, is also
     * LED_OFF, SIGNAL_LEVEL_OFF and HELMET_MODEL_VERIFY.
     */
    public static final int ALL_STATE = -1;
    public static final int BATTERY = 0;
    public static final int GPS = 1;
    public static final int MOBILE_DATA = 2;
    public static final int VOLUME = 4;
    public static final int BATTERY_CHARGE = 5;
    /**
     * Two delimiter strings, a comma and a semicolon.
     */
    public static final String SPLIT_P = ",";
    public static final String SPLIT_C = ";";
    public static final int LASER = 12;
    public static final int WIFI = 15;
    public static final int TIME = 17;
    /**
     * Brightness runs from 1 to 255, with 0 for off, so every value fits in one unsigned byte.
     */
    public static final int LED_MIN = 1;
    public static final int LED_MAX = 255;
    public static final int LED_OFF = 0;
    /**
     * A span from 10 to 254 is a length; 255 lies just above that range and stands for off.
     */
    public static final int LED_READ_SPAN_MIN = 10;//秒
    public static final int LED_READ_SPAN_MAX = 254;//秒
    public static final int LED_READ_SPAN_OFF = 255;//秒
    public static final int LED_LIGHT = 19;
    public static final int LED_READ = 20;
    public static final int LED_REQUEST = -1;
    public static final int WARNNING_MODE = 25;//警报模式：1常亮 2 闪亮
    public static final int WARNNING_VOICE_SWITCH = 26;//警报语音开关,宣传/警报
    public static final int SIGNAL_LEVEL_NONE = -1;
    public static final int SIGNAL_LEVEL_OFF = 0;
    public static final int SIGNAL_LEVEL_RECONNECT = -2;
    //system control
    public static final int SYSTEM_CONTROL = 27;
    public static final int SWITCH_USER = 33;
    public static final int ORDER_ID = 34;
    public static final int DEVICE_ID = 35;
    public static final int DEVICE_IP = 36;
    public static final int HELMET_ADDRESS = 37;
    public static final int ROOM_ID = 38;
    public static final int ORDER_STATUS = 39;
    public static final int BLUETOOTH_STATUS = 40;
    public static final int VIDEO_SAVE_STATUS = 41;
    public static final int USER_ID = 42;
    public static final int CAMERA_STATUS = 43;
    public static final int ORDER_PREPARE_STATUS = 44;
    public static final int MUTE_LOCAL_VIDEO_STATUS=45;
    public static final int LIVE_VIDEO_STATUS=46;
    public static final int LOCAL_VIDEO_STATUS=47;
    public static final int LIVE_PATH=48;
    public static final int PUSH_STATUS=49;

    /**
     * The negative codes here (-1, -2, -4) stay clear of the positive item codes above, but -1
     * collides with ALL_STATE and the other -1 codes.
     */
    public static final int HELMET_NAME = -1;
    public static final int IH_VERSION = -4;
    public static final int HELMET_MODEL_VERIFY = 0;
    public static final int HELMET_MODEL_MAIN = 1;
    public static final int USER_NAME = -2;
    public static final int HELMET_MODLE = 29;
}
