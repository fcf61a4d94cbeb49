/*
 * Singleton facade that puts a TRTC audio/video wrapper (IhTentRtcUtils), an IM wrapper
 * (IhTxImUtils) and an EasyPlay player behind one API, and turns their callbacks into the module's
 * own RtcInterface and IMInterface events. Call init(context) first, because it stores the Context
 * and creates the queue that the invite, accept and handUp paths use. Then call initRtc and
 * initIm. setRtcConfigBean must run before enterRoom, enterHelmetRoom, play, handUp and the
 * remote-video callback, because all of them read that config. The shared queue collects user ids
 * from invitations and acceptances, and handUp uses it up. Most callbacks are dropped while no
 * matching listener is registered.
 */
package com.valdador.ihrtcmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdador.easyplaymodule.EasyPlayUtils;
import com.valdador.easyplaymodule.interfaces.EasyPlayInterface;
import com.valdador.ihrtcmodule.bean.ImConfigBean;
import com.valdador.ihrtcmodule.bean.RtcConfigBean;
import com.valdador.ihrtcmodule.bean.RtcQualityBean;
import com.valdador.ihrtcmodule.bean.VoiceInfoBean;
import com.valdador.ihrtcmodule.interfaces.IMInterface;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;
import com.valdador.ihtximmodule.IhTxImUtils;
import com.valdador.ihtximmodule.interfaces.IMTxInterfaces;
import com.valdador.ihtxrtcmodule.IhTentRtcUtils;
import com.valdador.ihtxrtcmodule.bean.RtcBean;
import com.valdador.ihtxrtcmodule.bean.TentRtcBean;
import com.valdador.ihtxrtcmodule.callback.TxRtcInterface;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 工具类
 */
public class IhRtcUtils {

    /**
     * Holder idiom: the JVM initializes this nested class only on the first getInstance call, and
     * class initialization is thread-safe, so exactly one instance is built without explicit
     * locking.
     */
    private static class InnerClass {
        static IhRtcUtils ihRtcUtils = new IhRtcUtils();
    }

    /**
     * Set only by init. The IM wrapper, the EasyPlay init and each new remote TXCloudVideoView use
     * it, so those paths need init to have run.
     */
    private Context context;
    /**
     * Guards initRtc so the TRTC wrapper is set up once. onDestroy resets it so a later initRtc
     * can set it up again.
     */
    private boolean initRtc = false;
    private RtcInterface rtcInterface;
    private IMInterface imInterface;
    private RtcConfigBean rtcConfigBean;
    private ImConfigBean imConfigBean;
    /**
     * The single remote video view and the id of the user it renders. onUserVideoAvailable
     * replaces both whenever another user's video becomes available.
     */
    private TXCloudVideoView txCloudVideoView;
    private String txCloudVideoUserId;
    /**
     * User ids that the next handUp notifies. The invite overloads and onInviteeAccepted fill it,
     * each checking contains first so an id appears once, and handUp empties it. It is null until
     * init runs.
     */
    private ConcurrentLinkedQueue<String> concurrentLinkedQueue;

    /**
     * Only startPreview reads this flag, so changing it has no effect on a preview that is already
     * running.
     */
    private boolean frontCamera = false;

    /**
     * Must precede every other call. It also replaces the queue, so calling it again discards
     * pending handUp recipients.
     */
    public void init(Context context) {
        this.context = context;
        concurrentLinkedQueue = new ConcurrentLinkedQueue();
    }

    /**
     * The wrapper is initialized with the Context and callback interface first, and the render and
     * audio-frame listeners are attached after that. A second call does nothing until onDestroy
     * clears the flag.
     */
    public void initRtc() {
        if (initRtc)
            return;
        initRtc = true;
        initTxRtc();

        IhTentRtcUtils.getInstance().setRtcVideoRenderListener(rtcVideoRenderListener,trtcAudioFrameListener);

    }

    /**
     * Needs init(context) first, since the IM wrapper is initialized with the stored Context. The
     * bean's user id is later used to filter incoming invitations.
     */
    public void initIm(ImConfigBean imConfigBean) {

        initTxIM(imConfigBean);
    }


    public void setRtcInterface(RtcInterface rtcInterface) {
        this.rtcInterface = rtcInterface;
    }

    public void setImInterface(IMInterface imInterface) {
        this.imInterface = imInterface;
    }


    public void setVideoEncoderMirror(boolean localMirror) {
        IhTentRtcUtils.getInstance().setVideoEncoderMirror(localMirror);
    }

    /**
     * Stores the config that the room entry, handUp, play and remote-video handling read. It
     * always sets the audience role. Role 4 also registers the wrapper's local render listener.
     * Role 1 mutes all remote voice and initializes EasyPlay with this class's player callbacks,
     * which is the only place the player is initialized here. A null bean fails at the first
     * getUserRole call.
     */
    public void setRtcConfigBean(RtcConfigBean rtcConfigBean) {
        this.rtcConfigBean = rtcConfigBean;
        if (rtcConfigBean.getUserRole() == 4) {
            IhTentRtcUtils.getInstance().setLocalVideoRenderListener();
        }
        IhTentRtcUtils.getInstance().setRole(TRTCCloudDef.TRTCRoleAudience);
        if (rtcConfigBean.getUserRole() == 1)
            IhTentRtcUtils.getInstance().muteAllVoice(true);
        if (rtcConfigBean.getUserRole() == 1)
            EasyPlayUtils.getInstance().init(context, easyPlayInterface);
    }

    public void reject(String inviteId) {
        IhTxImUtils.getInstance().reject(inviteId);
    }

    /**
     * Passes the role straight to the wrapper and overrides the audience role that
     * setRtcConfigBean set.
     */
    public void setUserRole(int role) {
        IhTentRtcUtils.getInstance().setRole(role);
    }

    /**
     * Resolves the cache directory before the wrapper sees the bean. An empty path falls back to
     * an "IM" folder under external storage. The directory is created if it is missing, and the
     * resolved path is written back into the bean so the IM wrapper gets the final value. A null
     * path fails at isEmpty.
     */
    private void initTxIM(ImConfigBean imConfigBean) {


        this.imConfigBean = imConfigBean;

        String path = imConfigBean.getCachePath();
        if (path.isEmpty())
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IM/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        imConfigBean.setCachePath(path);

        IhTxImUtils.getInstance().setImTxConfigBean(imConfigBean);
        IhTxImUtils.getInstance().init(context, imConfigBean.getAppId(), imInterfaces);
    }

    private void initTxRtc() {
        IhTentRtcUtils.getInstance().init(context);
        IhTentRtcUtils.getInstance().setTxRtcInterface(txRtcInterface);
    }

    /**
     * Queues each invitee for the next handUp before forwarding the invitation, and returns
     * whatever the IM wrapper returns. For example, invitees [a, b] with queue [a] leave the queue
     * as [a, b].
     */
    @Deprecated
    public String invite(List<String> invitees, String groupId, String url, String notice, String user, double mileage, double speed) {
        for (String inviter : invitees) {
            if (!concurrentLinkedQueue.contains(inviter))
                concurrentLinkedQueue.add(inviter);
        }
        return IhTxImUtils.getInstance().invite(invitees, groupId, url, notice, user, mileage, speed);
    }

    /**
     * Single-invitee variant of the same queue-then-forward step.
     */
    @Deprecated
    public String invite(String invitee, String groupId, String url, String notice, String user, double mileage, double speed) {
        if (!concurrentLinkedQueue.contains(invitee))
            concurrentLinkedQueue.add(invitee);
        return IhTxImUtils.getInstance().invite(invitee, groupId, url, notice, user, mileage, speed);
    }
    /**
     * Same as the deprecated list overload, but also forwards a time string to the IM wrapper.
     */
    public String invite(List<String> invitees, String groupId, String url, String notice, String user, double mileage, double speed,String time) {
        for (String inviter : invitees) {
            if (!concurrentLinkedQueue.contains(inviter))
                concurrentLinkedQueue.add(inviter);
        }
        return IhTxImUtils.getInstance().invite(invitees, groupId, url, notice, user, mileage, speed,time);
    }

    /**
     * Single-invitee form of the time-carrying invite.
     */
    public String invite(String invitee, String groupId, String url, String notice, String user, double mileage, double speed, String time) {
        if (!concurrentLinkedQueue.contains(invitee))
            concurrentLinkedQueue.add(invitee);
        return IhTxImUtils.getInstance().invite(invitee, groupId, url, notice, user, mileage, speed,time);
    }


    /**
     * Throws unless setRtcConfigBean has run. It copies only app id, room id, user id and
     * signature into a TentRtcBean.
     */
    public void enterRoom() throws Exception {
        if (rtcConfigBean == null)
            throw new Exception("请先设置参数");
        TentRtcBean tentRtcBean = new TentRtcBean();
        tentRtcBean.setAppId(rtcConfigBean.getAppId());
        tentRtcBean.setRoomId(rtcConfigBean.getRoomId());
        tentRtcBean.setUserId(rtcConfigBean.getUserId());
        tentRtcBean.setUserSig(rtcConfigBean.getSign());
        IhTentRtcUtils.getInstance().enterRoom(tentRtcBean);
    }

    /**
     * Same precondition as enterRoom, but it builds an RtcBean with device, order, video-status
     * and user fields. The stream name is set to the order id, so both carry the same value.
     */
    public void enterHelmetRoom() throws Exception {
        if (rtcConfigBean == null)
            throw new Exception("请先设置参数");
        RtcBean tentRtcBean = new RtcBean();
        tentRtcBean.setAppId(rtcConfigBean.getAppId());
        tentRtcBean.setRoomId(rtcConfigBean.getRoomId());
        tentRtcBean.setUserId(rtcConfigBean.getUserId());
        tentRtcBean.setUserSig(rtcConfigBean.getSign());
        tentRtcBean.setDeviceId(rtcConfigBean.getDeviceId());
        tentRtcBean.setOrderId(rtcConfigBean.getOrderId());
        tentRtcBean.setStreamName(rtcConfigBean.getOrderId());
        tentRtcBean.setVideoStatus(rtcConfigBean.getVideoStatus());
        tentRtcBean.setUserBp(rtcConfigBean.getUserBp());
        IhTentRtcUtils.getInstance().enterRoom(tentRtcBean);
    }

    public void startPreview(TXCloudVideoView txCloudVideoView) {
        IhTentRtcUtils.getInstance().startPreview(frontCamera, txCloudVideoView);
    }


    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setPreview(TXCloudVideoView txCloudVideoView) {
        IhTentRtcUtils.getInstance().setPreview(txCloudVideoView);
    }

    /**
     * Passes a null path. How a null path is handled is up to the wrapper.
     */
    public void takePhoto() {
        IhTentRtcUtils.getInstance().takePhoto(null);
    }

    public void takePhoto(String filePath) {
        IhTentRtcUtils.getInstance().takePhoto(filePath);
    }

    public void stopPreview() {
        IhTentRtcUtils.getInstance().stopPreview();
    }

    /**
     * true starts local voice and false stops local audio. These are two separate wrapper calls,
     * not one toggle.
     */
    public void startMicStatus(boolean start) {
        if (start) {
            IhTentRtcUtils.getInstance().startLocalVoice();
        } else {
            IhTentRtcUtils.getInstance().stopLocalAudio();
        }
    }

    public boolean getMicStatu() {
        return true;
    }


    public void leaveRoom() {
        IhTentRtcUtils.getInstance().leaveRoom();
    }

    /**
     * Maps true to route 0 and false to route 1 before calling setAudioRoute.
     */
    public void setSpeakerEnable(boolean speakerEnable) {
        IhTentRtcUtils.getInstance().setAudioRoute(speakerEnable == false ? 1 : 0);
    }

    public void muteAllVoice(boolean mute) {
        IhTentRtcUtils.getInstance().muteAllVoice(mute);
    }

    /**
     * Tears down both wrappers and re-arms initRtc. The config, the listeners and the handUp queue
     * are kept.
     */
    public void onDestroy() {
        initRtc = false;
        IhTentRtcUtils.getInstance().onDestroy();
        IhTxImUtils.getInstance().onDestroy();
    }

    public RtcConfigBean getRtcConfigBean() {
        return rtcConfigBean;
    }

    public void startPublishing() {
        IhTentRtcUtils.getInstance().startPublishing();
    }

    public void stopPublishing() {
        IhTentRtcUtils.getInstance().stopPublishing();
    }

    /**
     * Sends the same JSON payload (roomId, key 1, partner user id) to every queued user as an IM
     * custom message, then clears the queue, so the next call reaches only users added afterwards.
     * Key 1 is the value that the receive paths below treat as a hand-up.
     */
    public void handUp() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roomId", rtcConfigBean.getRoomId());//房间号
        jsonObject.put("key", 1);//指令 1 举手
        jsonObject.put("partner", rtcConfigBean.getUserId());//用户id
        for (String s : concurrentLinkedQueue) {
            IhTxImUtils.getInstance().sendCustomMsg(s, jsonObject.toJSONString());
        }
        concurrentLinkedQueue.clear();
    }

    /**
     * Turns custom audio and custom video capture on or off. The two showCustom*Collection methods
     * below feed those paths.
     */
    public void enableCustomCapture(boolean audio, boolean video) {
        IhTentRtcUtils.getInstance().enableCustomAudioCapture(audio);
        IhTentRtcUtils.getInstance().enableCustomVideoCapture(video);
    }

    /**
     * 外部视频数据采集接口
     *
     * @param data      采集数据
     * @param width     视频宽度
     * @param height    视频高度
     * @param timestamp 时间戳
     */
    public void showCustomVideoCollection(byte[] data, int width, int height, long timestamp) {
        // The pixel format and buffer type are fixed here, so callers must always supply data laid
        // out to match them. Only data, size and timestamp vary per call.
        TRTCCloudDef.TRTCVideoFrame videoFrame = new TRTCCloudDef.TRTCVideoFrame();
        videoFrame.data = data;
        videoFrame.pixelFormat = 4;
        videoFrame.bufferType = 2;
        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.timestamp = timestamp;
        IhTentRtcUtils.getInstance().showCustomVideoCollection(videoFrame);
    }

    /**
     * 外部音频数据采集接口
     *
     * @param data       采集数据
     * @param sampleRate 采样率
     * @param channel    数据通道数目
     * @param timestamp  时间戳
     */
    public void showCustomAudioCollection(byte[] data, int sampleRate, int channel, long timestamp) {
        // Wraps the caller's PCM data, timestamp, channel count and sample rate into a TRTC audio
        // frame for the custom audio path.
        TRTCCloudDef.TRTCAudioFrame videoFrame = new TRTCCloudDef.TRTCAudioFrame();
        videoFrame.data = data;
        videoFrame.timestamp = timestamp;
        videoFrame.channel = channel;
        videoFrame.sampleRate = sampleRate;
        IhTentRtcUtils.getInstance().showCustomAudioCollection(videoFrame);
    }

    /**
     * Plays only for role 1, the same role for which setRtcConfigBean initialized EasyPlay. For
     * any other role the URL is silently ignored.
     */
    public void play(String url) {
        if (rtcConfigBean.getUserRole() == 1)
            EasyPlayUtils.getInstance().play(url);

    }

    public void stopPlay() {
        EasyPlayUtils.getInstance().stop();
    }

    public void muteLocalVideo(boolean status) {
        IhTentRtcUtils.getInstance().muteLocalVideo(status);
    }

    /**
     * Returns the current remote video view, or null when no remote user's video is shown.
     */
    public View getTxCloudVideoView() {
        return txCloudVideoView;
    }

    public void setLocalViewFillMode(int status) {
        IhTentRtcUtils.getInstance().setLocalViewFillMode(status);
    }

    public void setgSensorMode(int status) {
        IhTentRtcUtils.getInstance().setgSensorMode(status);
    }

    public void setVideoEncoderRotation(int status) {
        IhTentRtcUtils.getInstance().setVideoEncoderRotation(status);
    }

    public void setLocalViewRotation(int status) {
        IhTentRtcUtils.getInstance().setLocalViewRotation(status);
    }

    public void setVideoParams(TRTCCloudDef.TRTCVideoEncParam param) {
        IhTentRtcUtils.getInstance().setVideoParams(param);
    }

    public void setRtspTimeout(int time) {

    }

    public void setIsAutoSwitchTcpUdp(int value) {

    }

    /**
     * Adapter from the TRTC wrapper's callbacks to rtcInterface. Most handlers return early when
     * no listener is set, and onWarning only logs.
     */
    private final TxRtcInterface txRtcInterface = new TxRtcInterface() {
        @Override
        public void onExitRoom(int reason) {
            if (rtcInterface == null)
                return;
            // Reasons 2, 0 and 1 get the messages "room dissolved", "left voluntarily" and "kicked
            // out". Any other reason keeps the default unknown-error message. The player is
            // stopped after the listener is told, but only when a listener exists, because of the
            // early return.
            String msg = "未知错误退出房间";
            switch (reason) {
                case 2:
                    msg = "房间已解散";
                    break;
                case 0:
                    msg = "主动退出房间";
                    break;
                case 1:
                    msg = "被踢出房间";
                    break;
            }
            rtcInterface.onExitRoom(reason, msg);

            EasyPlayUtils.getInstance().stop();
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle bundle) {
            Log.d("onWarning ", warningCode + "  " + warningMsg);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            if (rtcInterface == null)
                return;
            rtcInterface.onError(errCode, errMsg);
        }

        @Override
        public void onEnterRoom(long result) {
            if (rtcInterface == null)
                return;
            // A non-negative result becomes 0 and a negative one passes through unchanged. For
            // example, 350 is reported as 0 and -3301 as -3301.
            rtcInterface.onEnterRoom(result >= 0 ? 0 : result);
        }


        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (rtcInterface == null)
                return;

            // For roles other than 4 and 1, one remote view is kept. When a user's video becomes
            // available, the old view is destroyed and a new one is bound to that user. When video
            // goes away, the view is destroyed only if it belongs to that user, but remote
            // rendering for that user is always stopped. onShowView fires when video appears or
            // when the view is now gone. So if user B goes away while user A's view remains,
            // onShowView is not called.
            if (rtcConfigBean.getUserRole() != 4 && rtcConfigBean.getUserRole() != 1) {
                if (available) {
                    //播放远端用户的视频
                    if (txCloudVideoView != null) {
                        txCloudVideoView.onDestroy();
                        txCloudVideoView = null;
                    }
                    txCloudVideoView = new TXCloudVideoView(context);
                    txCloudVideoUserId = userId;
                    IhTentRtcUtils.getInstance().showRemoteListener(userId, txCloudVideoView);


                } else {
                    if (txCloudVideoView != null && userId.equals(txCloudVideoUserId)) {
                        txCloudVideoView.onDestroy();
                        txCloudVideoView = null;
                    }
                    //停止播放远端用户的视频
                    IhTentRtcUtils.getInstance().stopShowRemoteListener(userId);
                }
                if (available || txCloudVideoView == null)
                    rtcInterface.onShowView(txCloudVideoView, available);
            }

            // Always forwarded, whatever the role and whether or not a view changed.
            rtcInterface.onUserVideoAvailable(userId, available);
        }

        @Override
        public void onRemoteUserRoom(String userId, boolean available) {
            if (rtcInterface == null)
                return;
            rtcInterface.onRemoteUserRoom(userId, available);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            if (rtcInterface == null)
                return;
            // The local quality and each remote entry are copied into RtcQualityBean objects
            // holding only user id and quality.
            RtcQualityBean _trtcQuality = new RtcQualityBean();
            _trtcQuality.setQuality(trtcQuality.quality);

            _trtcQuality.setUserId(trtcQuality.userId);


            List<RtcQualityBean> list = new ArrayList<>();

            for (TRTCCloudDef.TRTCQuality trtcQuality1 : arrayList) {
                RtcQualityBean rtcQualityBean = new RtcQualityBean();
                rtcQualityBean.setQuality(trtcQuality1.quality);
                rtcQualityBean.setUserId(trtcQuality1.userId);
                list.add(rtcQualityBean);
            }

            rtcInterface.onNetworkQuality(_trtcQuality, list);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList) {
            if (rtcInterface == null)
                return;
            List<VoiceInfoBean> voiceInfoBeanList = new ArrayList<>();

            // Each volume entry becomes a VoiceInfoBean with user id and volume, in the order
            // received.
            for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : arrayList) {
                VoiceInfoBean voiceInfoBean = new VoiceInfoBean();
                voiceInfoBean.setUserId(volumeInfo.userId);
                voiceInfoBean.setVolume(volumeInfo.volume);
                voiceInfoBeanList.add(voiceInfoBean);
            }

            rtcInterface.onUserVoiceVolume(voiceInfoBeanList);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message) {
            if (rtcInterface == null)
                return;
            // The bytes are parsed as a JSON map. If "key" is 1, "roomId" is read and a hand-up is
            // reported, for example {"key":1,"roomId":1234} leads to handUp(userId, 1234). A
            // missing or non-integer key fails the cast or unboxing, and the catch block then
            // drops the message after printing it.
            Log.d("TAG", "onRecvCustomCmdMsg  " + userId + "   " + new String(message));
            try {
                Map map = JSON.parseObject(message, Map.class);
                if ((int) map.get("key") == 1) {
                    int _roomId = (int) map.get("roomId");
                    rtcInterface.handUp(userId, _roomId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
            rtcInterface.onSnapshotComplete(bitmap);
        }

        @Override
        public void onStopPublishing(int errCode, String errMsg) {
            if (rtcInterface == null)
                return;
            rtcInterface.onStopPublishing(errCode, errMsg);
        }

        @Override
        public void onStartPublishing(int errCode, String errMsg) {
            if (rtcInterface == null)
                return;
            rtcInterface.onStartPublishing(errCode, errMsg);
        }
    };

    public static IhRtcUtils getInstance() {
        return InnerClass.ihRtcUtils;
    }


    /**
     * Player callbacks go to the same onShowView and onFrameData methods as the TRTC paths, so one
     * listener receives views and frames from both sources.
     */
    private final EasyPlayInterface easyPlayInterface = new EasyPlayInterface() {
        @Override
        public void showView(View view, boolean success) {
            if (rtcInterface == null)
                return;
            rtcInterface.onShowView(view, success);
        }

        @Override
        public void playerData(byte[] bytes, int i, int i1) {
            if (rtcInterface == null)
                return;
            rtcInterface.onFrameData(bytes, i, i1);
        }
    };

    /**
     * 腾讯im消息回调
     */
    private final IMTxInterfaces imInterfaces = new IMTxInterfaces() {
        @Override
        public void onConnectSuccess() {

        }

        // Adapter from IM wrapper events to imInterface. Each handler returns early when no IM
        // listener is set, except that onInviteeAccepted records the accepter first.
        @Override
        public void onError(int code, String msg, String inviteID) {
            if (imInterface == null)
                return;
            imInterface.onError(code, msg, inviteID);
        }

        @Override
        public void onMsg(String msg) {
            if (imInterface == null)
                return;
            imInterface.onMsg(msg);
        }

        @Override
        public void onKickedOffline() {
            if (imInterface == null)
                return;
            imInterface.onKickedOffline();
        }

        @Override
        public void onUserSigExpired() {
            if (imInterface == null)
                return;
            imInterface.onUserSigExpired();
        }

        // Forwards an invitation only when this user's id, taken from the IM config, is in the
        // invitee list. That id is passed in the groupID position and the loop returns at the
        // first match, so the listener is told at most once.
        @Override
        public void onReceiveNewInvitation(String id, String inviter, String groupID, List<String> inviteeList, String data) {
            if (imInterface == null)
                return;
            for (String s : inviteeList) {
                if (s.equals(imConfigBean.getUserId())) {
                    imInterface.onReceiveNewInvitation(id, inviter, s, data);
                    return;
                }
            }
        }

        // The accepter is queued before the listener check, so handUp reaches accepted users even
        // when no IM listener is registered.
        @Override
        public void onInviteeAccepted(String id, String invitee, String data) {
            if (!concurrentLinkedQueue.contains(invitee))
                concurrentLinkedQueue.add(invitee);
            if (imInterface == null)
                return;
            imInterface.onInviteeAccepted(id, invitee, data);
        }

        @Override
        public void onInviteeRejected(String id, String invitee, String data) {
            if (imInterface == null)
                return;
            imInterface.onInviteeRejected(id, invitee, data);
        }

        // A cancellation is reported through the same onInviteeRejected callback as a rejection,
        // with the inviter passed in the invitee position.
        @Override
        public void onInvitationCancelled(String id, String inviter, String data) {
            if (imInterface == null)
                return;
            imInterface.onInviteeRejected(id, inviter, data);
        }

        @Override
        public void onInvitationTimeout(String id, List<String> inviteeList) {
            if (imInterface == null)
                return;
            imInterface.onInvitationTimeout(id, inviteeList);
        }

        @Override
        public void onRecvNewMessage(V2TIMMessage message) {
            if (imInterface == null)
                return;
            // Image messages forward the URL of each image of type 0 and then return. Text
            // messages are parsed as JSON for a hand-up. Every other element type is ignored.
            int elemType = message.getElemType();
            String userId = message.getUserID();
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                //图片消息
                V2TIMImageElem v2TIMTextElem = message.getImageElem();
                List<V2TIMImageElem.V2TIMImage> list = v2TIMTextElem.getImageList();
                for (V2TIMImageElem.V2TIMImage v2TIMImage : list) {
                    if (v2TIMImage.getType() == 0) {
                        //大图
                        String url = v2TIMImage.getUrl();
                        imInterface.onImageUrl(userId, url);
                    }
                }

                return;
            }
            if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                //文本消息
                V2TIMTextElem v2TIMTextElem = message.getTextElem();
                String data = v2TIMTextElem.getText();
                try {
                    Map<String, Object> map = JSON.parseObject(data, Map.class);
                    // Text that is not JSON, or has no integer "key", throws inside the try block
                    // and is only printed. A hand-up is reported only while an RTC listener is
                    // set, even though the IM listener is already known to be present.
                    int key = (int) map.get("key");
                    if (key == 1 && rtcInterface != null) {
                        //收到举手
                        int roomId = (int) map.get("roomId");
                        rtcInterface.handUp(userId, roomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Every rendered TRTC frame is forwarded as raw data plus width and height through
     * onFrameData, the same callback the EasyPlay player uses.
     */
    private final TRTCCloudListener.TRTCVideoRenderListener rtcVideoRenderListener = new TRTCCloudListener.TRTCVideoRenderListener() {
        @Override
        public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
            if (rtcInterface == null)
                return;

            rtcInterface.onFrameData(frame.data, frame.width, frame.height);
        }
    };
    /**
     * initRtc registers this listener. Only captured microphone frames reach rtcInterface, with
     * data, sample rate, channel count and timestamp, and the other frame callbacks do nothing.
     */
    private final TRTCCloudListener.TRTCAudioFrameListener trtcAudioFrameListener = new TRTCCloudListener.TRTCAudioFrameListener() {
        @Override
        public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
            if (rtcInterface == null)
                return;
            rtcInterface.onAudioData(trtcAudioFrame.data, trtcAudioFrame.sampleRate, trtcAudioFrame.channel, trtcAudioFrame.timestamp);
        }

        @Override
        public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

        }

        @Override
        public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String s) {

        }

        @Override
        public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

        }

        public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

        }

        @Override
        public void onVoiceEarMonitorAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {

        }
    };
}
