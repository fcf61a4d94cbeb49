/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served 6.8.34 classes fail the
 * JVM's bytecode verifier under Robolectric, and sharing or paying is done by the WeChat app itself.
 * Written from the app's calls only: a request is handed to the WeChat app (package com.tencent.mm)
 * as an intent carrying its fields, when that app is installed.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

/** A message to share: one media object, a title and a thumbnail. */
public class WXMediaMessage {
    public String title;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }
}
