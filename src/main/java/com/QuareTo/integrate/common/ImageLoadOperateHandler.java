package com.QuareTo.integrate.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.QuareTo.integrate.utils.FinalData;

/**
 * Receives the result of AsyncImageLoadUtil on the main thread: what 0 carries the Bitmap, what 1
 * the image path that could not be loaded.
 */
public abstract class ImageLoadOperateHandler extends Handler {

    public ImageLoadOperateHandler() {
        // Results arrive on the main thread, so netSuccess and netFail may update views.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a Bitmap for this what value and a String for HTTP_ERROR. Any other what
        // value is ignored.
        if (msg.what == FinalData.GET_NET_RESULT) {
            netSuccess((Bitmap) msg.obj);
        } else if (msg.what == FinalData.HTTP_ERROR) {
            netFail((String) msg.obj);
        }
    }

    public abstract void netSuccess(Bitmap bitmap);

    /**
     * @param imagePath 加载失败的图片地址
     */
    public abstract void netFail(String imagePath);
}
