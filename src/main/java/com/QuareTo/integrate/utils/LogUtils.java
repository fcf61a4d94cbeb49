package com.QuareTo.integrate.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {

    /**
     * Error level only. Tag and message pass through unchanged.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
