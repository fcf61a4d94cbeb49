/*
 * Stand-in for the Tencent TRTC SDK's TRTCCloud (the served SDK needs its native library and its
 * maker's cloud, neither of which runs here): the members the app calls. Rooms are kept inside the
 * process. As with the IM stand-in, a device is the thread (its Looper) that uses the SDK, and its
 * listener hears, on that Looper, of its own entering and leaving and of the other users of the
 * room: who enters or leaves, whose camera is on, custom command messages. Camera, microphone,
 * speaker, rendering and encoding are devices and renderers: their settings are taken and no
 * media flows.
 * Compiled after the AARs are unpacked, so this class replaces the served one in target/classes.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TRTCCloud {
    private static final Map<Looper, TRTCCloud> DEVICES = new ConcurrentHashMap<>();
    /** the users in each room */
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();

    private final Handler handler;
    private TRTCCloudListener listener;
    private String userId;
    private int roomId;
    private boolean camera, videoMuted;
    private int seq;

    private TRTCCloud(Looper looper) {
        handler = new Handler(looper);
    }

    public static TRTCCloud sharedInstance(Context context) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // There is one instance per Looper here, so each thread acts as its own device; the SDK
        // keeps a single instance for the whole process.
        return DEVICES.computeIfAbsent(looper, TRTCCloud::new);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    private interface Event {
        void on(TRTCCloudListener listener);
    }

    private void post(Event event) {
        handler.post(() -> {
            if (listener != null) event.on(listener);
        });
    }

    private boolean videoAvailable() {
        return camera && !videoMuted;
    }

    /** Enters the room of the params as their user, leaving any room this device is in. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        synchronized (ROOMS) {
            leave();
            userId = params.userId;
            roomId = params.roomId;
            List<TRTCCloud> members = ROOMS.computeIfAbsent(roomId, k -> new ArrayList<>());
            // The +1 keeps the time positive, since the SDK reports a failed entry by a negative
            // value. Entering never fails here, and the scene is ignored.
            long elapsed = SystemClock.elapsedRealtime() - start + 1;
            post(l -> l.onEnterRoom(elapsed));
            for (TRTCCloud other : members) {
                String me = userId, them = other.userId;
                other.post(l -> l.onRemoteUserEnterRoom(me));
                if (videoAvailable()) other.post(l -> l.onUserVideoAvailable(me, true));
                post(l -> l.onRemoteUserEnterRoom(them));
                if (other.videoAvailable()) post(l -> l.onUserVideoAvailable(them, true));
            }
            members.add(this);
        }
    }

    public void exitRoom() {
        synchronized (ROOMS) {
            if (leave()) post(l -> l.onExitRoom(0));
        }
    }

    private boolean leave() {
        List<TRTCCloud> members = ROOMS.get(roomId);
        if (members == null || !members.remove(this)) return false;
        String me = userId;
        for (TRTCCloud other : members) other.post(l -> l.onRemoteUserLeaveRoom(me, 0));
        if (members.isEmpty()) ROOMS.remove(roomId);
        return true;
    }

    private void videoChanged(boolean before) {
        synchronized (ROOMS) {
            boolean now = videoAvailable();
            List<TRTCCloud> members = ROOMS.get(roomId);
            if (now == before || members == null || !members.contains(this)) return;
            String me = userId;
            for (TRTCCloud other : members) {
                if (other != this) other.post(l -> l.onUserVideoAvailable(me, now));
            }
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        boolean before = videoAvailable();
        camera = true;
        videoChanged(before);
    }

    public void stopLocalPreview() {
        boolean before = videoAvailable();
        camera = false;
        videoChanged(before);
    }

    public void muteLocalVideo(boolean mute) {
        boolean before = videoAvailable();
        videoMuted = mute;
        videoChanged(before);
    }

    /** Delivered to the other users of the room; false when this device is in no room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        synchronized (ROOMS) {
            List<TRTCCloud> members = ROOMS.get(roomId);
            // A message of any size is delivered at any rate here; the SDK limits each message to
            // 1 KB and 30 a second.
            if (members == null || !members.contains(this)) return false;
            int number = ++seq;
            String me = userId;
            for (TRTCCloud other : members) {
                if (other != this) other.post(l -> l.onRecvCustomCmdMsg(me, cmdID, number, data));
            }
            return true;
        }
    }

    /** No frames are rendered here, so a snapshot fails: the listener gets null. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        handler.post(() -> listener.onSnapshotComplete(null));
    }

    public void startPublishing(String streamId, int streamType) {
        // Always succeeds with code 0, since no stream is published here.
        post(l -> l.onStartPublishing(0, ""));
    }

    public void stopPublishing() {
        post(l -> l.onStopPublishing(0, ""));
    }

    public void switchRole(int role) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void setAudioRoute(int route) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        return 0;
    }

    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        return 0;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void enableCustomAudioCapture(boolean enable) {
    }

    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
    }

    public void sendCustomAudioData(TRTCCloudDef.TRTCAudioFrame frame) {
    }
}
