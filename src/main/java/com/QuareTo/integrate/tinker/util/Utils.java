/*
 * Holds a single process-wide flag saying whether the app is in the background, which
 * setBackground overwrites.
 */
package com.QuareTo.integrate.tinker.util;

/**
 * 应用前后台状态，BaseActivity在onResume/onPause时设置
 */
public class Utils {

    private static boolean background = false;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }
}
