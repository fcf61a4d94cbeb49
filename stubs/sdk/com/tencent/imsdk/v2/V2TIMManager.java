/*
 * Stand-in for the Tencent IM SDK's V2TIMManager (the served SDK needs its native library and its
 * maker's cloud, neither of which runs here): the members the app calls. The cloud is a switchboard
 * inside the process. A device is the thread (its Looper) that uses the SDK: the app's main thread
 * is this phone, and another thread with a Looper is another phone. Each device gets its callbacks
 * posted to its own Looper, and is reached through the user it logged in as.
 * Compiled after the AARs are unpacked, so this class replaces the served one in target/classes.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMManager {
    /** every device in the process, by the Looper of the thread that uses it */
    private static final Map<Looper, V2TIMManager> DEVICES = new ConcurrentHashMap<>();

    final Handler handler;
    final V2TIMSignalingManager signaling = new V2TIMSignalingManager(this);
    final V2TIMMessageManager messages = new V2TIMMessageManager(this);
    private V2TIMSDKListener sdkListener;
    volatile String loginUser;

    private V2TIMManager(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * The real SDK's getInstance gives one manager per process; here each Looper gets its own, and
     * a thread with no Looper shares the main thread's.
     */
    public static V2TIMManager getInstance() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return DEVICES.computeIfAbsent(looper, V2TIMManager::new);
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return getInstance().signaling;
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messages;
    }

    /** The connection to the switchboard succeeds at once (reported on this device's Looper). */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        sdkListener = listener;
        if (listener != null) handler.post(listener::onConnectSuccess);
        return true;
    }

    public void unInitSDK() {
        sdkListener = null;
        loginUser = null;
    }

    /** The signature can't be checked here; a user id and a signature must be given. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callback != null) handler.post(() -> callback.onError(6017, "invalid userID or userSig"));
            return;
        }
        loginUser = userID;
        if (callback != null) handler.post(callback::onSuccess);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) handler.post(callback::onSuccess);
    }

    /** The devices logged in as this user, but the one given. */
    static List<V2TIMManager> devicesOf(String userID, V2TIMManager except) {
        List<V2TIMManager> found = new ArrayList<>();
        for (V2TIMManager device : DEVICES.values()) {
            if (device != except && userID != null && userID.equals(device.loginUser)) found.add(device);
        }
        return found;
    }
}
