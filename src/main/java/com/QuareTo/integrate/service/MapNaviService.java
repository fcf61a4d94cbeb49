/*
 * Runs navigation as a foreground service with an ongoing notification and a draggable overlay
 * that shows the latest navigation text and opens MyNaviNewActivity when tapped. The static show
 * and hide methods start it through invoke with a "show" flag and an optional dispatch record.
 * onStartCommand stores the record, registers with AMapNavi, refreshes the notification and
 * toggles the overlay only when the flag changes. stop ends it, and onDestroy reports through
 * BackService, stops tracking and navigation, and hides the overlay.
 */
package com.QuareTo.integrate.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.map.MyNaviNewActivity;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.navi.track.TrackQuerySingle;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.DragFrameLayout;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;

import java.io.Serializable;

public class MapNaviService extends ImpAmapNaviService {

    private AMapNavi mAMapNavi;
    private TrackQuerySingle mTrackClient;
    private DispatchBean mData;
    /**
     * The last applied show flag. It starts false, which is why onCreate hides the overlay and why
     * only a change of flag in onStartCommand shows or hides it.
     */
    private boolean mStatus;
    DragFrameLayout dragView;
    private TextView mText;
    private static NotificationManager mNotificationManager;
    private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_service_map, null);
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
        //3.设置悬浮布局拖拽,有点击监听
        dragView = view.findViewById(R.id.dragView);

        mText = view.findViewById(R.id.tv_map_info);
        //1.添加到窗口
        dragView.attachToWindow(params);
        dragView.setOnDragViewListener(new DragFrameLayout.OnDragViewListener() {
            @Override
            public void onClick() {
                // Taps open the navigation page only when it is not already the top activity,
                // passing the stored dispatch record.
                if (!isMapShow()) {
                    MyNaviNewActivity.invoke(MapNaviService.this, mData);
                }
            }
        });
        // On a new instance mStatus is still false, so the overlay starts hidden until a start
        // request with show set to true arrives.
        if (!mStatus) {
            dragView.hide();
        }
        super.onCreate();
    }

    @Override
    public void onArriveDestination() {
        // While the navigation page is in front, this does nothing. Otherwise it reports the end
        // and calls stop, which also stops this service.
        if (!isMapShow()) {
            ToastUtils.show("导航已经结束");
            stop();
        }
    }

    @Override
    public void onGetNavigationText(int i, String s) {
        mText.setText(s);
    }

    private boolean isMapShow() {
        Activity activity = HNAppManager.getAppManager().currentActivity();
        // Looks only at the top activity and matches by substring of its local class name.
        return activity != null && activity.getLocalClassName().contains("MyNaviNewActivity");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean status = false;
        DispatchBean dispatchBean = null;
        // A null intent, as on a restart by the system, leaves status false and no record. Without
        // the "show" extra, the flag defaults to true.
        if (intent != null) {
            status = intent.getBooleanExtra("show", true);
            dispatchBean = (DispatchBean) intent.getSerializableExtra("extra");
        }
        // Only a non-null record replaces mData and fetches the track client, so show() and hide()
        // without a record keep the earlier one. mTrackClient is therefore only set together with
        // mData.
        if (dispatchBean != null) {
            mTrackClient = TrackQuerySingle.getInstance();
            mData = dispatchBean;
        }
        try {
            // Runs on every start request, registering this service with the navigation instance
            // again each time.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        createNotification();
        // Example: the first show() moves mStatus from false to true and shows the overlay. A
        // second show() finds the flags equal and returns here, and hide() then sets false and
        // hides it.
        if (status == mStatus) {
            return super.onStartCommand(intent, flags, startId);
        }
        mStatus = status;
        if (Settings.canDrawOverlays(this)) {
            // With a null intent, mStatus is updated but the overlay is left as it was.
            if (dragView != null && intent != null) {
                if (mStatus) {
                    dragView.show();
                } else {
                    dragView.hide();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the service through the application context, so it can be called from anywhere. The
     * Serializable arrives in onStartCommand as the "extra" dispatch record.
     */
    private static void invoke(boolean show, Serializable status) {
        Intent intent = new Intent(CommonApplication.getInstances(), MapNaviService.class);
        intent.putExtra("show", show);
        intent.putExtra("extra", status);
        CommonApplication.getInstances().startService(intent);
    }

    public static void ifShow() {
        if (MyNaviNewActivity.isNavi) {
            show(null);
        }
    }

    public static void show() {
        show(null);
    }

    public static void show(Serializable status) {
        invoke(true, status);
    }

    public static void ifHide() {
        if (MyNaviNewActivity.isNavi) {
            hide(null);
        }
    }

    public static void hide() {
        hide(null);
    }

    public static void hide(Serializable status) {
        invoke(false, status);
    }

    public static void stop() {
        MyNaviNewActivity.isNavi = false;
        // Also deletes the dispatch order saved in the "user" store before the service is stopped.
        MaintainDataUtil.getInstance("user").deleteKey("map_navi_dispatch_order");
        CommonApplication.getInstances().stopService(new Intent(CommonApplication.getInstances(),MapNaviService.class));
    }

    @Override
    public void onDestroy() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
        if (mTrackClient != null) {
            // mData is set whenever mTrackClient is, so woNo can be read here. The report goes out
            // before tracking is stopped.
            BackService.doResultNew(300, false, mData.woNo);
            mTrackClient.stop();
            mTrackClient = null;
        }
        super.onDestroy();
        if (mAMapNavi != null) {
            MyNaviNewActivity.isNavi = false;
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
        }
        AMapNavi.destroy();
        if (dragView != null) {
            dragView.hide();
        }
    }

    private void createNotification() {
        mNotificationManager = (NotificationManager) CommonApplication.getInstances().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(CommonApplication.getInstances().getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_SERVICE_RUNNING, "app service"
                    , NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        } else {
            builder = new Notification.Builder(CommonApplication.getInstances().getApplicationContext());
        }
        Intent nfIntent = MyNaviNewActivity.getIntent(CommonApplication.getInstance(), mData);

        // Android 12 and later require a PendingIntent to declare its mutability.
        // FLAG_UPDATE_CURRENT refreshes the extras of the existing request-code 0 intent each time
        // this runs.
        PendingIntent pendingIntent = PendingIntent.getActivity(CommonApplication.getInstances(), 0
                , nfIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏内的小图标
                .setContentIntent(pendingIntent)
                .setContentTitle("CRM导航中...") // 设置下拉列表里的标题
                .setOngoing(true)   //true设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setAutoCancel(false)
                .setContentText("点击进入导航页面");
        // Called on every start request, keeping the service in the foreground under id 1001, the
        // same id that onDestroy cancels.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
