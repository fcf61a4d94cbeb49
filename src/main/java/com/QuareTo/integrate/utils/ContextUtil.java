package com.QuareTo.integrate.utils;

import android.content.Context;

import com.QuareTo.integrate.common.CommonApplication;

/**
 * Gives code without its own context the application context.
 */
public class ContextUtil {

    public static Context getContext() {
        // Set in MyApplicationLike.onBaseContextAttached, so it is available from then on.
        return CommonApplication.getInstances();
    }
}
