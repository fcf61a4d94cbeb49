/*
 * A lazily created singleton wrapping the private "update_config" preferences file, of which only
 * boolean writes are offered.
 */
package com.QuareTo.integrate.utils.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences for the update download state, kept in their own file.
 */
public class SpUtils {

    private static final String SP_NAME = "update_config";
    private static SpUtils instance;
    private final SharedPreferences mSp;

    private SpUtils(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        mSp.edit().putBoolean(key, value).apply();
    }
}
