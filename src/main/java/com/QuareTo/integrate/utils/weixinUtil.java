package com.QuareTo.integrate.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap encoding for WeChat share messages.
 */
public class weixinUtil {

    /**
     * JPEG bytes of bmp (WeChat wants thumbData under 32 KB, which a small thumbnail meets);
     * with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90. JPEG has no alpha channel, so transparent parts of the bitmap are lost.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) {
            // This runs only after compress has read the pixels. The caller must not use bmp
            // afterwards.
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
