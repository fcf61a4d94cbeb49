/*
 * Stand-in for the Tencent TRTC SDK's video view (the served one logs through its native library when
 * it is attached to a window): the members the app calls. It is the empty frame a remote user's video
 * would be drawn in; no video is rendered here (see TRTCCloud).
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void onDestroy() {
    }
}
