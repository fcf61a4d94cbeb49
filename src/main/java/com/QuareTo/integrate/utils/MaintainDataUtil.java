/*
 * Thin wrapper over one named SharedPreferences file in private mode, used for typed get and put
 * of user and app data. Every getInstance call builds a fresh wrapper for the named file. Writes
 * use commit(), which completes before returning.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.QuareTo.integrate.common.CommonApplication;

/**
 * sp维护数据
 */
public class MaintainDataUtil {
    String type;
    /**
     * Set to the wrapper created by the latest getInstance call, whichever file it was for.
     */
    static MaintainDataUtil maintainDataUtil;
    SharedPreferences mSharedPreferences;
    private Context context;

    /**
     * Each instance keeps the preferences file it was made for, so an instance held in a field
     * reads and writes that file only.
     */
    public static MaintainDataUtil getInstance(String type) {
        MaintainDataUtil util = new MaintainDataUtil();
        util.mSharedPreferences = CommonApplication.getInstances().getSharedPreferences(type, Context.MODE_PRIVATE);
        maintainDataUtil = util;
        return util;
    }

    public void deleteKey(String key) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.remove(key);
        // commit() writes synchronously and its boolean result is discarded, so a failed write is
        // not reported.
        editor.commit();
    }


    public void putInt(String key, int value) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        // Returns defaultValue when the key is missing. A key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }
    public void putBoolean(String key, boolean defaultValue) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        // Despite its parameter name, the argument is the value that gets stored.
        editor.putBoolean(key, defaultValue);
        editor.commit();
    }
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor;
        editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

}
