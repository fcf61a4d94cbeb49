package com.valdador.ihtxrtcmodule.callback;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * Room callbacks that IhTentRtcUtils forwards from the TRTC SDK.
 */
public interface TxRtcInterface {

    void onExitRoom(int reason);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onError(int errCode, String errMsg);

    /**
     * @param result elapsed milliseconds on success, a negative error code on failure
     */
    void onEnterRoom(long result);

    /**
     * Called with false when the user's video stops, as well as with true when it starts.
     */
    void onUserVideoAvailable(String userId, boolean available);

    /**
     * A remote user entered (true) or left (false) the room.
     */
    void onRemoteUserRoom(String userId, boolean available);

    /**
     * localQuality is this device's own quality. remoteQuality holds one entry per remote user,
     * and may be empty when nobody else is in.
     */
    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    /**
     * Only called with a non-empty list.
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes);

    /**
     * message is the raw payload; cmdId and seq are as the sender set them.
     */
    void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);

    void onSnapshotComplete(Bitmap bitmap);

    void onStopPublishing(int errCode, String errMsg);

    /**
     * An errCode of 0 means publishing started; any other value is a failure code.
     */
    void onStartPublishing(int errCode, String errMsg);
}
