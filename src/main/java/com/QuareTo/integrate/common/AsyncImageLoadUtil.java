/*
 * Loads one image on its own thread and reports it to a Handler. run first looks for a cached file
 * under FinalData.IMAGE_PATH, named by SystemUtil.fromUrlToName from the image path, then falls
 * back to NetUtil.urlToBitmap, and can write the downloaded bitmap back to that cache. The handler
 * gets what 0 with the Bitmap on success, or what 1 with the image path on failure. openCache must
 * be called before start, because run reads the flag only once it begins.
 */
package com.QuareTo.integrate.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.SystemUtil;

import java.io.File;

public class AsyncImageLoadUtil extends Thread {

    private String imagePath = "";
    private boolean forceRefresh = false;
    private boolean saveCache = false;

    private Handler mHandler;

    public AsyncImageLoadUtil(String imagePath, Handler mHandler) {
        this.imagePath = imagePath;
        this.mHandler = mHandler;
    }

    public AsyncImageLoadUtil(String imagePath, Handler mHandler, boolean forceRefresh) {
        this.imagePath = imagePath;
        this.mHandler = mHandler;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Returns this so it can sit in a chain such as new AsyncImageLoadUtil(url,
     * handler).openCache(true).start().
     */
    public AsyncImageLoadUtil openCache(boolean writeCache) {
        this.saveCache = writeCache;
        return this;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = null;
            File file;
            if (!this.forceRefresh) {
                file = new File(FinalData.IMAGE_PATH, SystemUtil.fromUrlToName(this.imagePath));
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }

            // Reached when a refresh is forced or when no readable cached file existed; a cache
            // hit with forceRefresh false skips the network entirely.
            if (this.forceRefresh || bitmap == null) {
                bitmap = NetUtil.urlToBitmap(this.imagePath);
                if (bitmap != null && saveCache) {
                    SystemUtil.saveBitmap(bitmap, SystemUtil.fromUrlToName(this.imagePath));
                }
            }
            if (bitmap == null && mHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj =this.imagePath;
                mHandler.sendMessage(msg);
                return;
            }
            if (mHandler == null) return;
            Message msg = new Message();
            msg.obj = bitmap;
            msg.what = 0;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();


            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                if (this.imagePath != null) {
                    msg.obj = this.imagePath;
                }
                mHandler.sendMessage(msg);
            }
        }
    }

}
