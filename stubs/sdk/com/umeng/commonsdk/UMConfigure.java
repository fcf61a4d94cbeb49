/*
 * Stand-in for the Umeng common SDK (its maker's cloud can't be had here): the members the app calls.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * The body is empty, so nothing is initialised, unlike the SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
