/*
 * Floats a draggable timer window over other apps while an AI inspection runs, and returns the
 * user to InspectionAIActivity when it is tapped. The window is inflated, timed and attached in
 * onCreate, and onStartCommand shows it only with overlay permission. A tap reopens the inspection
 * screen if it is on HNAppManager's activity stack, or shows a toast that the inspection has
 * ended. The window is then hidden, as it is in onDestroy.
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
import com.QuareTo.integrate.activity.InspectionAIActivity;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.view.DragFrameLayout;

import java.util.List;

public class InspectionFloatingService extends Service {

    DragFrameLayout dragView;
    Chronometer timeCount;
    @Override
    public void onCreate() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_image_display, null);
        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android 8.0, and TYPE_PHONE
        // serves older releases. The flags let outside touches and key events go to the app
        // beneath.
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
        // Both clock reads happen together, so this is 0 and the format is "00:%s". At 3 minutes
        // 20 seconds into the inspection, the window shows 00:03:20.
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
                //打开正在巡检中的 InspectionAIActivity ：
                HNAppManager.getAppManager();
                List<Activity> acts = HNAppManager.returnActivityStack();
                boolean hasInspectionActivity = false;
                for (Activity activity : acts){
                    // A substring match on the local class name, so an activity whose name merely
                    // contains this text also counts.
                    if (activity.getLocalClassName().contains("InspectionAIActivity")){
                        hasInspectionActivity = true;
                    }
                }
                if (hasInspectionActivity){
                    Intent intent = new Intent(InspectionFloatingService.this, InspectionAIActivity.class);
                    // REORDER_TO_FRONT brings an already running InspectionAIActivity forward in
                    // its task instead of stacking a second copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else {
                    Toast.makeText(InspectionFloatingService.this, "巡检已结束", Toast.LENGTH_SHORT).show();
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
            Log.v("InspectionAIActivity", "dragView消失");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
