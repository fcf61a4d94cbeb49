package com.QuareTo.integrate.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Makes share thumbnails that fit a size and byte limit.
 */
public class ImageCompress {

    /**
     * Scales bitmap to fit within maxWidth x maxHeight (keeping its aspect ratio, never
     * enlarging) and JPEG-encodes it, lowering the quality and then the size until the data is at
     * most maxDataLength bytes. The source bitmap is left as it is.
     */
    public static byte[] getThumbImageData(Bitmap bitmap, int maxDataLength, int maxWidth, int maxHeight) {
        // Never above 1; e.g. 2000x1000 into 150x150 gives scale 0.075, 150x75.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        while (true) {
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
            byte[] data = null;
            // Tries quality 100, 90, ..., 10 and keeps the first that fits; the loop always runs,
            // so data is set.
            for (int quality = 100; quality >= 10; quality -= 10) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
                data = out.toByteArray();
                if (data.length <= maxDataLength) {
                    break;
                }
            }
            // createScaledBitmap may return the source itself at the same size, which belongs to
            // the caller.
            if (thumb != bitmap) {
                thumb.recycle();
            }
            // At 1x1 the data is returned even when over the limit, so the loop always ends.
            if (data.length <= maxDataLength || (width == 1 && height == 1)) {
                return data;
            }
            // Halves each side, e.g. 150x75 becomes 75x37.
            width = Math.max(1, width / 2);
            height = Math.max(1, height / 2);
        }
    }
}
