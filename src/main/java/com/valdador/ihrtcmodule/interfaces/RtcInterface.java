package com.valdador.ihrtcmodule.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import com.valdador.ihrtcmodule.bean.RtcQualityBean;
import com.valdador.ihrtcmodule.bean.VoiceInfoBean;

import java.util.List;

/**
 * Room, publishing, media and quality callbacks from the rtc layer.
 */
public interface RtcInterface {
    /**
     * msg 消息输出
     * */
    void onMsg(String msgStr);

    /**
     * 房间内其他用户进入或者退出房间
     * @param enterUserId 进入或退出房间用户id
     * @param isEnter 表示进入或退出
     * */
    void onRemoteUserRoom(String enterUserId,boolean isEnter);
    /**
     * 加入房间结果
     * */
    void onEnterRoom(long onEnterRoomResult);

    /**
     * 错误提示
     * errorCode
     * ErrorMsg 错误提示
     * */
    void onError(int errorCode,String ErrorMsg);

    /**
     * 退出房间提示
     * reason  退出房间提示   0 用户主动退出
     *                     1 自己已经被踢出房间
     *                     2 房间已解散
     *                     3 网络原因，导致自己已经超时退出房间
     * roomId 房间id
     * @param reason
     * @param roomId
     */
    void onExitRoom(int reason,String roomId);

    /**
     * 推流开始后的回调
     * video_stream_type 0视频大流，1屏幕分享流
     * ErrorMsg 错误提示
     * */
    void onStartPublishing(int video_stream_type,String ErrorMsg);

    /**
     * 推流结束后的回调
     * video_stream_type 0视频大流，1屏幕分享流
     * ErrorMsg 错误提示
     * */
    void onStopPublishing(int video_stream_type,String ErrorMsg);

    /**
     * 首帧回调。调用 SDK startLocalPreview 成功后，将会收到该事件，表示本地预览视频首帧图像已经被渲染。
     *localView 用户view
     *is_show 是否显示
     * */
    void onShowView(View localView, boolean is_show);

    /**
     * Gets a list with one entry per user whose volume is reported.
     */
    void onUserVoiceVolume(List<VoiceInfoBean> voiceInfoBeans);

    void onSnapshotComplete(Bitmap bitmap);

    void onNetworkQuality(RtcQualityBean rtcQualityBean,List<RtcQualityBean> rtcQualityBeanList);

    /**
     * video 远端用户发布视频的监听
     * userId 远端用户id
     * is_push 是否有视频
     * */
    void onUserVideoAvailable(String userId, boolean is_push);

    void  handUp(String handUpUserId, int workStatus);

    /**
     * Raw audio bytes, with the sample rate, channel count and timestamp in milliseconds needed to
     * read them.
     */
    void onAudioData(byte[] data, int sample_rate, int chancel_num, long timestampMs);

    /**
     * Raw frame bytes; width and height give the frame size.
     */
    void onFrameData(byte[] data, int width, int height);
}
