/*
 * Shows a draggable window over other apps that runs a call timer and, when tapped, returns to
 * CallUserActivity if that screen is still on the app's activity stack. onCreate inflates the
 * layout, starts the timer and attaches the view to the window. onStartCommand makes the window
 * visible only while the overlay permission is granted, and onDestroy hides it. A tap always hides
 * the window afterwards, whether the call screen was reopened or the call had ended.
 */
package com.QuareTo.integrate.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.CallUserActivity;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.view.DragFrameLayout;

import java.util.List;

public class CallFloatingService extends Service {

    DragFrameLayout dragView;
    Chronometer timeCount;
    @Override
    public void onCreate() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_image_display, null);
        // From Android 8.0 app overlays must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is used
        // only below that level. The flags let touches outside the window reach the app underneath
        // and keep key focus away from the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN| //全屏显示
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL| //能响应外部点击事件
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| //不获取焦点
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSPARENT);
        params.x = 600;
        params.y = 0;
        //2.设置计时器
        timeCount = view.findViewById(R.id.time_count);
        timeCount.setBase(SystemClock.elapsedRealtime());
        // The two clock reads are back to back, so the difference is a few milliseconds and the
        // result is 0, giving the format "00:%s". After 1 minute 5 seconds the timer reads
        // 00:01:05.
        int hour = (int) ((SystemClock.elapsedRealtime()-timeCount.getBase())/1000/60);
        timeCount.setFormat("0"+String.valueOf(hour)+":%s");
        timeCount.start();
        //3.设置悬浮布局拖拽,有点击监听
        dragView = view.findViewById(R.id.dragView);
        //1.添加到窗口
        dragView.attachToWindow(params);
        dragView.setOnDragViewListener(new DragFrameLayout.OnDragViewListener() {
            @Override
            public void onClick() {
                //打开正在通话中的 CallUserActivity ：
                HNAppManager.getAppManager();
                List<Activity> acts = HNAppManager.returnActivityStack();
                boolean hasCallUserActivity = false;
                for (Activity activity : acts){
                    // Matches by substring of the local class name, so any activity on the stack
                    // whose name contains this text counts. The loop keeps scanning after a hit,
                    // but the result is the same.
                    if (activity.getLocalClassName().contains("CallUserActivity")){
                        hasCallUserActivity = true;
                    }
                }
                if (hasCallUserActivity){
                    Intent intent = new Intent(CallFloatingService.this,CallUserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    Toast.makeText(CallFloatingService.this, "通话已结束", Toast.LENGTH_SHORT).show();
                }
                dragView.hide();
            }
        });
        super.onCreate();
    }

    @Override

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Settings.canDrawOverlays(this)) {
            showFloat();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void showFloat(){
        if (!dragView.isShow()) {
            dragView.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dragView != null) {
            dragView.hide();
            Log.v("CallUserActivity", "dragView消失");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
