package com.valdador.ihhelmetcontrolmodule.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Gives the module the application context without an init call: it is read once from the
 * running process (ActivityThread.currentApplication) and kept.
 */
public class ContextUtils {

    /**
     * Only the application object is stored, so the static field holds nothing tied to one screen.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * @return the application context, or null when no application is running yet
     */
    @SuppressLint("PrivateApi")
    public static synchronized Context getContext() {
        // A null result is not kept, so a later call tries again once the application is running.
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }
}
