/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served 6.8.34 classes fail the
 * JVM's bytecode verifier under Robolectric, and sharing or paying is done by the WeChat app itself.
 * Written from the app's calls only: a request is handed to the WeChat app (package com.tencent.mm)
 * as an intent carrying its fields, when that app is installed.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/** An image, sent as its JPEG bytes. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            imageData = out.toByteArray();
        }
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("type", "image");
        bundle.putByteArray("imageData", imageData);
    }
}
