/*
 * Stand-in for the Umeng push SDK (its maker's push cloud can't be had here): the members the app
 * calls. Registration gives this install a device token of its own, kept in its preferences; no
 * message is ever pushed.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final SharedPreferences prefs;
    private int playSound;
    private int playVibrate;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (!prefs.contains("deviceToken")) {
            prefs.edit().putString("deviceToken", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        // Succeeds at once on the caller's thread, while the SDK answers later on another thread.
        callback.onSuccess(getRegistrationId());
    }

    /** The token given at registration, "" before it. */
    public String getRegistrationId() {
        return prefs.getString("deviceToken", "");
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }
}
