/*
 * Single-method callback that passes a result string together with a Bitmap.
 */
package com.QuareTo.integrate.webview.listener;

import android.graphics.Bitmap;

public interface InformUpdateListener {
    void updateData(String result, Bitmap resultBitmap);
}
