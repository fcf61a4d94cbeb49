/*
 * Stand-in for the Umeng analytics SDK (its maker's cloud can't be had here, and its classes fail the
 * JVM's bytecode verifier): the members the app calls, counting page views and events on the device.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static void onResume(Context context) {
        onEvent(context, "resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onEvent(context, "pause:" + context.getClass().getSimpleName());
    }

    public static synchronized void onEvent(Context context, String eventId) {
        // Counted in memory only; nothing is uploaded, unlike the SDK.
        counts.merge(eventId, 1, Integer::sum);
    }
}
