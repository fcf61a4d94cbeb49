package com.QuareTo.integrate.common;

/**
 * Process-wide static settings; any class can reassign these fields at runtime.
 */
public class AppConfig {
    public static int APPID = 0;

    public static int RUNTIMEENVIRONMENT;
    public static boolean isProductEnv;
    /** host:port that every server base points at (ChangeServerAct); null keeps the environment's */
    public static String SERVER;
    //超时时长
    public static int HTTP_TIMEOUT = 60000;

    public static int PATCHVERSION = 1;

    public static int HOTVERSION = 203;


}
