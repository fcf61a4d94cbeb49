/*
 * Sends one JSON body through HatNetUtil.postdata on its own thread and reports the result to a
 * Handler. The handler gets what 0 with the response string, what 1 with an empty string when the
 * response is null, or what 1 with the request JSON when an exception occurs. With a null handler
 * the request still runs but nothing is reported.
 */
package com.QuareTo.integrate.common;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestfulApiHatUtil extends Thread {

    private String jsondata;
    Handler mHandler = null;
    private boolean isHttps = false;
    private String method;

    public RestfulApiHatUtil(JSONObject jsondata, Handler mHandler, String method) {
        this.mHandler = mHandler;
        // toString captures the body now, so changes made to the JSON object after construction do
        // not reach the request.
        this.jsondata = jsondata.toString();
        this.method = method;
    }

    public RestfulApiHatUtil(JSONArray jsondata, Handler mHandler, String method) {
        this.mHandler = mHandler;
        this.jsondata = jsondata.toString();
        this.method = method;
    }


    @Override
    public void run() {
        try {
            String data = null;
            isHttps = false;
            data = HatNetUtil.postdata(method,this.jsondata);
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
