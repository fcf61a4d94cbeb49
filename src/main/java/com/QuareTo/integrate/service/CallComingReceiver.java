/*
 * Reacts to an incoming-call broadcast by opening CallingActivity. It forwards the "inviteID" and
 * "data" extras unchanged, sets isEngineer to false, and keeps the last context it received in a
 * static field.
 */
package com.QuareTo.integrate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.QuareTo.integrate.activity.CallingActivity;

/**
 * 广播接收者类
 */

public class CallComingReceiver extends BroadcastReceiver {

    String TAG = CallComingReceiver.this.getClass().getSimpleName();
    static Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        String inviteID = intent.getStringExtra("inviteID");
        String msg = intent.getStringExtra("data");

        Intent intent1 = new Intent(context, CallingActivity.class);
        // Needed because a receiver's context is not an activity, so the launch has to start in a
        // new task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //4).定义一个extra来传递数据给CallingActivity
        intent1.putExtra("isEngineer",false);
        intent1.putExtra("inviteID",inviteID);
        intent1.putExtra("data",msg);

        Log.d(TAG, "收到广播----" + inviteID + "-----" + msg);
        //5).启动CallingActivity
        context.startActivity(intent1);

    }


}
