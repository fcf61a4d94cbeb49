package com.QuareTo.integrate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether other apps are installed.
 */
public class AppIsAvailibleUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * True when WeChat is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Throws NameNotFoundException when the package is not installed.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
