package com.QuareTo.integrate.detection.env;

import android.graphics.Matrix;

/**
 * Frame conversions for detection: camera YUV to ARGB pixels, and the matrix from a frame to the
 * model's input.
 */
public class ImageUtils {
    /**
     * 2^18 - 1. The coefficients are scaled by 1024 (1192/1024 ≈ 1.164), so a channel of 0..255
     * becomes 0..262143 before shifting back.
     */
    private static final int MAX_CHANNEL_VALUE = 262143;

    private static int yuv2rgb(int y, int u, int v) {
        // Luma below 16 is treated as black instead of going negative.
        y = Math.max(y - 16, 0);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = Math.min(Math.max(y1192 + 1634 * v, 0), MAX_CHANNEL_VALUE);
        int g = Math.min(Math.max(y1192 - 833 * v - 400 * u, 0), MAX_CHANNEL_VALUE);
        int b = Math.min(Math.max(y1192 + 2066 * u, 0), MAX_CHANNEL_VALUE);
        // Drops the 10 fraction bits and places R, G and B in bytes 2, 1 and 0. For example, Y=235
        // and U=V=128 give 1192*219 = 261048, and 261048 >> 10 = 254 on every channel.
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    /** NV12: a full Y plane, then one interleaved U,V pair for each 2x2 block. */
    public static void convertNV12ToARGB8888(byte[] input, int width, int height, int[] output) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // One UV row of width bytes (width/2 U,V pairs) serves two Y rows.
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                // Rounding i down to even lets both pixels of a pair read the same U at uv and V
                // at uv + 1.
                int uv = uvRow + (i & ~1);
                output[j * width + i] = yuv2rgb(0xff & input[j * width + i], 0xff & input[uv], 0xff & input[uv + 1]);
            }
        }
    }

    /** YUV_420_888 planes as a camera Image gives them. */
    public static void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                               int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int yp = 0;
        for (int j = 0; j < height; j++) {
            int pY = yRowStride * j;
            int pUV = uvRowStride * (j >> 1);
            for (int i = 0; i < width; i++) {
                // uvPixelStride is 1 when U and V are separate planes and 2 when they are
                // interleaved.
                int uvOffset = pUV + (i >> 1) * uvPixelStride;
                out[yp++] = yuv2rgb(0xff & yData[pY + i], 0xff & uData[uvOffset], 0xff & vData[uvOffset]);
            }
        }
    }

    /**
     * Maps a srcWidth x srcHeight frame, turned by applyRotation degrees (a multiple of 90), onto
     * dstWidth x dstHeight; with maintainAspectRatio the frame keeps its shape and is cropped.
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 int applyRotation, boolean maintainAspectRatio) {
        Matrix matrix = new Matrix();
        if (applyRotation != 0) {
            // Rotates about the frame's centre. The translate at the end moves that centre to the
            // destination's centre.
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }
        // This is true for ±90 and ±270 (for example, -90: (90 + 90) % 180 == 0), where the
        // rotated frame swaps width and height.
        boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        int inWidth = transpose ? srcHeight : srcWidth;
        int inHeight = transpose ? srcWidth : srcHeight;
        if (inWidth != dstWidth || inHeight != dstHeight) {
            float scaleX = dstWidth / (float) inWidth;
            float scaleY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                // The larger scale makes the frame cover the destination, so the overflow on one
                // axis is cropped.
                float scale = Math.max(scaleX, scaleY);
                matrix.postScale(scale, scale);
            } else {
                matrix.postScale(scaleX, scaleY);
            }
        }
        if (applyRotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }
}
