/*
 * Fetches device positions on its own thread through LotUtil.getDevicePosition with the fixed
 * arguments 1 and 50, and reports to a Handler: what 0 with the returned string, or what 1 with an
 * empty string when it is null.
 */
package com.QuareTo.integrate.common;

import android.os.Handler;
import android.os.Message;

public class RestfulApiPostMsgUtil extends Thread {

    private String jsondata;

    Handler mHandler = null;
    private boolean isHttps = false;

    public RestfulApiPostMsgUtil( Handler mHandler) {
        this.mHandler = mHandler;

    }


    @Override
    public void run() {
        try {
            String data = null;
            isHttps = false;

            data = LotUtil.getDevicePosition(1,50);
            if (data == null && mHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "";
                mHandler.sendMessage(msg);
                return;
            }
            if (mHandler == null) return;
            Message msg = new Message();
            msg.obj = data;
            msg.what = 0;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();

            // On an exception obj is left null, since nothing in this class assigns jsondata;
            // handlers must not assume a string here.
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = 1;
                if (this.jsondata != null) {
                    msg.obj = this.jsondata;
                }
                mHandler.sendMessage(msg);
            }
        }
    }

}
