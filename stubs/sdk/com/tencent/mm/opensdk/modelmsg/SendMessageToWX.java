/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served 6.8.34 classes fail the
 * JVM's bytecode verifier under Robolectric, and sharing or paying is done by the WeChat app itself.
 * Written from the app's calls only: a request is handed to the WeChat app (package com.tencent.mm)
 * as an intent carrying its fields, when that app is installed.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    /** Shares message into a chat (scene WXSceneSession). */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("command", "send");
            bundle.putInt("scene", scene);
            if (message != null) {
                bundle.putString("title", message.title);
                bundle.putByteArray("thumbData", message.thumbData);
                if (message.mediaObject != null) {
                    message.mediaObject.toBundle(bundle);
                }
            }
        }
    }
}
