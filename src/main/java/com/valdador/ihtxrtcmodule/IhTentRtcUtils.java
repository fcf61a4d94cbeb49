/*
 * Wraps the TRTC SDK as one lazily created object that both drives the SDK and is its listener.
 * init must run first, because every other method uses the trtcCloud and trtcParams it creates.
 * enterRoom fills the shared trtcParams, which setRole and startPublishing also write or read.
 * Preview fill mode, G-sensor mode and rotations are kept in fields and only applied when
 * startPreview runs; the encoder rotation is also pushed at once if the SDK already exists. Most
 * SDK events are forwarded to the registered TxRtcInterface and dropped while none is set.
 */
package com.valdador.ihtxrtcmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.valdador.ihtxrtcmodule.bean.RtcBean;
import com.valdador.ihtxrtcmodule.bean.TentRtcBean;
import com.valdador.ihtxrtcmodule.callback.TxRtcInterface;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

public class IhTentRtcUtils extends TRTCCloudListener {

    private TRTCCloud trtcCloud;
    private TRTCCloudDef.TRTCParams trtcParams;
    private TentRtcBean tentRtcBean;
    private Context context;
    private TXCloudVideoView txCloudVideoView;
    private TxRtcInterface txRtcInterface;
    /**
     * Remote user last passed to showRemoteListener. setRemoteRenderParams and onDestroy act on
     * this user, so it holds null until a remote view has been started.
     */
    private String userId;
    /**
     * These preview defaults and the two rotations below are only read by startPreview, so a
     * setter call after the preview has started takes effect on the next startPreview.
     */
    private int localViewFillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
    private TRTCCloudListener.TRTCVideoRenderListener trtcVideoRenderListener;
    private TRTCCloudListener.TRTCAudioFrameListener trtcAudioFrameListener;
    private int gSensorMode = TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE;
    private int videoEncoderRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
    private int localViewRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;

    /**
     * The JVM initialises InnerClass on the first getInstance call, so the instance is created
     * lazily and only once, even under concurrent first calls.
     */
    public static IhTentRtcUtils getInstance() {
        return InnerClass.ihTentRtcUtils;
    }

    private static class InnerClass {
        static IhTentRtcUtils ihTentRtcUtils = new IhTentRtcUtils();
    }

    /**
     * Must be called before any other method; the context is only used to reach the application
     * context for the SDK.
     */
    public void init(Context context) {
        this.context = context;
        initRtc();
    }

    public void setTxRtcInterface(TxRtcInterface txRtcInterface) {
        this.txRtcInterface = txRtcInterface;
    }

    private void initRtc() {
        // Using the application context keeps the SDK from holding on to a short-lived Activity
        // passed to init.
        trtcCloud = TRTCCloud.sharedInstance(context.getApplicationContext());
        // Registers this object as the SDK listener, which routes the overridden callbacks below
        // to txRtcInterface.
        trtcCloud.setListener(this);
        //横竖屏的切换
        trtcCloud.setVideoEncoderRotation(videoEncoderRotation);
        //设置网络质量
        TRTCCloudDef.TRTCNetworkQosParam trtcNetworkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        trtcCloud.setNetworkQosParam(trtcNetworkQosParam);
        //设置音量回调
        enableAudioVolumeEvaluation(1000);
        // Created once and reused. enterRoom overwrites its room fields, while a role stored by
        // setRole before enterRoom is kept.
        trtcParams = new TRTCCloudDef.TRTCParams();
    }


    public void setVideoEncoderMirror(boolean isMirror){
        trtcCloud.setVideoEncoderMirror(isMirror);
    }

    public void enableAudioVolumeEvaluation(int interval) {
        trtcCloud.enableAudioVolumeEvaluation(interval);
    }

    /**
     * A null view reuses the one kept from an earlier startPreview or setPreview call, so
     * setPreview lets a caller choose the view ahead of time.
     */
    public void startPreview(boolean enable, TXCloudVideoView txCloudVideoView) {
        //1.设置主界面参数
        trtcCloud.setLocalViewFillMode(localViewFillMode);
        //设置横竖屏
        trtcCloud.setGSensorMode(gSensorMode);
        trtcCloud.setVideoEncoderRotation(videoEncoderRotation);
        trtcCloud.setLocalViewRotation(localViewRotation);

        if (txCloudVideoView != null)
            this.txCloudVideoView = txCloudVideoView;
        trtcCloud.startLocalPreview(enable, this.txCloudVideoView);
    }

    public void setPreview(TXCloudVideoView txCloudVideoView) {
        this.txCloudVideoView = txCloudVideoView;
    }

    public void stopPreview() {
        trtcCloud.stopLocalPreview();
    }

    public void setLocalViewFillMode(int localViewFillMode) {
        this.localViewFillMode = localViewFillMode;
    }

    public void setgSensorMode(int gSensorMode) {
        this.gSensorMode = gSensorMode;
    }

    public void setVideoEncoderRotation(int videoEncoderRotation) {
        this.videoEncoderRotation = videoEncoderRotation;
        if (trtcCloud != null) {
            trtcCloud.setVideoEncoderRotation(videoEncoderRotation);
        }
    }

    public void setRemoteRenderParams(int rtcVideoDisplayMode, TRTCCloudDef.TRTCRenderParams trtcRenderParams) {
        if (trtcCloud != null) {
            trtcCloud.setRemoteRenderParams(userId, rtcVideoDisplayMode, trtcRenderParams);
        }
    }

    public void setLocalViewRotation(int localViewRotation) {
        this.localViewRotation = localViewRotation;
    }

    public void sendCustomCmdMsg(byte[] bytes) {
        // Sent on command ID 1, reliable but unordered; the boolean result is only logged and not
        // returned to the caller.
        boolean canSend = trtcCloud.sendCustomCmdMsg(1, bytes, true, false);
        Log.d("TAG", "customCmdMsg   " + canSend);
    }

    /**
     * A null argument means default encoding: 640x480 at 15 fps, target 1000 kbps, floor 600 kbps,
     * resolution mode 0.
     */
    public void setVideoParams(TRTCCloudDef.TRTCVideoEncParam trtcVideoEncParam) {
        if (trtcVideoEncParam == null) {
            trtcVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
            trtcVideoEncParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480;
            trtcVideoEncParam.videoFps = 15;
            trtcVideoEncParam.videoBitrate = 1000;
            trtcVideoEncParam.minVideoBitrate = 600;
            trtcVideoEncParam.videoResolutionMode = 0;
        }
        trtcCloud.setVideoEncoderParam(trtcVideoEncParam);
    }

    public void startLocalVoice() {
        trtcCloud.startLocalAudio(2);
    }

    public void stopLocalAudio() {
        trtcCloud.stopLocalAudio();
    }

    /**
     * Any role other than anchor becomes audience. The role is switched live and also stored in
     * trtcParams, so a later enterRoom enters with it.
     */
    public void setRole(int role) {
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
            trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;
        } else {
            trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
            trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        }
    }

    /**
     * businessInfo is copied only when non-empty; otherwise the value left by an earlier enterRoom
     * stays in the reused trtcParams. This overload never touches streamId or userDefineRecordId.
     */
    public void enterRoom(TentRtcBean tentRtcBean) {
        this.tentRtcBean = tentRtcBean;
        trtcParams.roomId = tentRtcBean.getRoomId();
        trtcParams.userId = tentRtcBean.getUserId();
        trtcParams.userSig = tentRtcBean.getUserSig();
        trtcParams.sdkAppId = tentRtcBean.getAppId();
        if (!tentRtcBean.getBusinessInfo().isEmpty()) {
            trtcParams.businessInfo = tentRtcBean.getBusinessInfo();
        }
        trtcCloud.enterRoom(trtcParams, 0);
    }

    public void enterRoom(RtcBean tentRtcBean) {
        this.tentRtcBean = tentRtcBean;
        trtcParams.roomId = tentRtcBean.getRoomId();
        trtcParams.userId = tentRtcBean.getUserId();
        trtcParams.userSig = tentRtcBean.getUserSig();
        trtcParams.sdkAppId = tentRtcBean.getAppId();
        if (!tentRtcBean.getBusinessInfo().isEmpty()) {
            trtcParams.businessInfo = tentRtcBean.getBusinessInfo();
        }
        //指定推流id
        if (tentRtcBean.getStreamName().isEmpty()){
            trtcParams.streamId =tentRtcBean.getUserId();
        }else {
            trtcParams.streamId =tentRtcBean.getStreamName();
        }
        //指定录制 id
        if (tentRtcBean.getVideoStatus() == 1) {
            String userId = tentRtcBean.getUserId();
            String userBp = tentRtcBean.getUserBp();
            String orderId = tentRtcBean.getOrderId();
            String deviceId = tentRtcBean.getDeviceId();
            if (userId.isEmpty())
                userId = "null";
            if (userBp.isEmpty())
                userBp = "null";
            if (orderId.isEmpty())
                orderId = "null";
            if (deviceId.isEmpty())
                deviceId = "null";
            trtcParams.userDefineRecordId = userId + "_" + userBp + "_" + orderId + "_" + deviceId;
        } else {
            trtcParams.userDefineRecordId = "";
        }

        trtcCloud.enterRoom(trtcParams, 0);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Returns before the superclass call when no callback is set, and empty volume lists are
        // not forwarded.
        if (txRtcInterface == null) return;
        super.onUserVoiceVolume(userVolumes, totalVolume);
        if (userVolumes.size() == 0) return;
        txRtcInterface.onUserVoiceVolume(userVolumes);

    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
        if (txRtcInterface == null) return;
        txRtcInterface.onRecvCustomCmdMsg(userId, cmdID, seq, message);
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
        super.onMissCustomCmdMsg(userId, cmdID, errCode, missed);
        // Missed custom messages are only logged, never forwarded to txRtcInterface.
        Log.d("TAG", "onMissCustomCmdMsg  " + userId + "  " + errCode + "  " + missed + "  " + cmdID);
    }

    public void setAudioRoute(int audioRoute) {
        trtcCloud.setAudioRoute(audioRoute);
    }

    //拍照监听
    private TRTCCloudListener.TRTCSnapshotListener trtcSnapshotListener = new TRTCCloudListener.TRTCSnapshotListener() {
        // Runs when a snapshot started by takePhoto completes; the bitmap is dropped if no
        // callback is set.
        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
            if (txRtcInterface == null) return;
            txRtcInterface.onSnapshotComplete(bitmap);
        }
    };

    /**
     * Captures the big stream. The result arrives later through trtcSnapshotListener rather than
     * as a return value.
     */
    public void takePhoto(String path) {
        trtcCloud.snapshotVideo(path, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, trtcSnapshotListener);
    }


    @Override
    public void onRemoteUserEnterRoom(String userId) {
        super.onRemoteUserEnterRoom(userId);
        if (txRtcInterface == null) return;
        // Entering and leaving users share one callback, told apart by the boolean: true here,
        // false in onRemoteUserLeaveRoom.
        txRtcInterface.onRemoteUserRoom(userId, true);
    }

    /**
     * Stops local preview, local audio and the remote view of the stored userId. It does not leave
     * the room; leaveRoom is a separate call.
     */
    public void onDestroy() {
        stopPreview();
        stopLocalAudio();
        stopShowRemoteListener(userId);
    }

    public void muteLocalVideo(boolean state) {
        trtcCloud.muteLocalVideo(state);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> list) {
        super.onNetworkQuality(trtcQuality, list);
        if (txRtcInterface == null) return;
        txRtcInterface.onNetworkQuality(trtcQuality, list);
    }

    @Override
    public void onStartPublishing(int errCode, String errMsg) {
        super.onStartPublishing(errCode, errMsg);
        if (txRtcInterface == null) return;
        txRtcInterface.onStartPublishing(errCode, errMsg);
    }

    @Override
    public void onStopPublishing(int errCode, String errMsg) {
        if (txRtcInterface == null) return;
        txRtcInterface.onStopPublishing(errCode, errMsg);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        super.onRemoteUserLeaveRoom(userId, reason);
        if (txRtcInterface == null) return;
        txRtcInterface.onRemoteUserRoom(userId, false);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        super.onWarning(warningCode, warningMsg, extraInfo);
        if (txRtcInterface == null) return;
        txRtcInterface.onWarning(warningCode, warningMsg, extraInfo);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        super.onUserVideoAvailable(userId, available);
        if (txRtcInterface == null) return;
        txRtcInterface.onUserVideoAvailable(userId, available);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        super.onEnterRoom(elapsed);
        if (txRtcInterface == null) return;
        txRtcInterface.onEnterRoom(elapsed);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        super.onError(errCode, errMsg, extraInfo);
        if (txRtcInterface == null) return;
        // Only the code and message are forwarded; the extraInfo bundle is not passed on.
        txRtcInterface.onError(errCode, errMsg);
    }

    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        // The exit reason is logged before the forward, so it is still recorded when no callback
        // is set.
        Log.e("TAG", "onExitRoom: reason = " + reason);
        if (txRtcInterface == null) return;
        txRtcInterface.onExitRoom(reason);
    }

    public void leaveRoom() {
        trtcCloud.exitRoom();
    }

    /**
     * Stores userId for setRemoteRenderParams and onDestroy. It passes whatever
     * trtcVideoRenderListener holds now, so setRtcVideoRenderListener must run first for a render
     * listener to be attached.
     */
    public void showRemoteListener(String userId, TXCloudVideoView txCloudVideoView) {
        this.userId = userId;
        trtcCloud.setRemoteVideoRenderListener(userId, 4, 2, trtcVideoRenderListener);

        trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        trtcCloud.startRemoteView(userId, txCloudVideoView);
    }

    public void stopShowRemoteListener(String userId) {
        trtcCloud.stopRemoteView(userId);
    }

    /**
     * Only stores the listeners. The video one is attached by setLocalVideoRenderListener and
     * showRemoteListener; the audio one only by setLocalVideoRenderListener.
     */
    public void setRtcVideoRenderListener(TRTCCloudListener.TRTCVideoRenderListener trtcVideoRenderListener, TRTCCloudListener.TRTCAudioFrameListener trtcAudioFrameListener) {
        this.trtcVideoRenderListener = trtcVideoRenderListener;
        this.trtcAudioFrameListener = trtcAudioFrameListener;
    }

    public void setLocalVideoRenderListener() {
        trtcCloud.setLocalVideoRenderListener(4, 2, trtcVideoRenderListener);
        trtcCloud.setAudioFrameListener(trtcAudioFrameListener);
    }

    public void muteAllVoice(boolean isMuteAll) {
        trtcCloud.muteAllRemoteAudio(isMuteAll);
    }

    /**
     * Uses the streamId set by the RtcBean enterRoom; after the TentRtcBean overload it holds
     * whatever an earlier entry left, or the initial value of trtcParams.
     */
    public void startPublishing() {
        trtcCloud.startPublishing(trtcParams.streamId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    public void stopPublishing() {
        trtcCloud.stopPublishing();
    }

    /**
     * Pushes a caller-built frame into the SDK as custom capture input, used together with
     * enableCustomVideoCapture(true).
     */
    public void showCustomVideoCollection(TRTCCloudDef.TRTCVideoFrame videoFrame) {
        trtcCloud.sendCustomVideoData(videoFrame);
    }

    /**
     * Audio counterpart of showCustomVideoCollection, used together with
     * enableCustomAudioCapture(true).
     */
    public void showCustomAudioCollection(TRTCCloudDef.TRTCAudioFrame audioFrame) {
        trtcCloud.sendCustomAudioData(audioFrame);
    }

    public void enableCustomVideoCapture(boolean isCustom) {
        trtcCloud.enableCustomVideoCapture(isCustom);
    }

    public void enableCustomAudioCapture(boolean isCustom) {
        trtcCloud.enableCustomAudioCapture(isCustom);
    }

}
