/*
 * A foreground Android service that keeps the app running in the background and holds the static
 * callback hubs for the RTC/IM SDK and the helmet Bluetooth control link. Each hub callback logs,
 * updates shared state such as HatConnectUtil or the "user" store, then relays the event to every
 * listener held in InterfaceList, so screens subscribe there instead of to the SDKs. initRtc reads
 * userSig and userCode from the "user" store, so they must be stored before it runs. The static
 * fields data, time, orderId and orderIdStatu are shared by onStartCommand, doResult, doResultNew
 * and the alarm methods, which schedule repeating broadcasts to AlarmReceiver.
 */
package com.QuareTo.integrate.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.BlueToothUtils;
import com.QuareTo.integrate.utils.FileUtils;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.WriteUtils;
import com.QuareTo.integrate.utils.download.FileDownloadManager;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihhelmetcontrolmodule.bean.VersionBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihrtcmodule.IhRtcUtils;
import com.valdador.ihrtcmodule.bean.ImConfigBean;
import com.valdador.ihrtcmodule.bean.RtcConfigBean;
import com.valdador.ihrtcmodule.bean.RtcQualityBean;
import com.valdador.ihrtcmodule.bean.VoiceInfoBean;
import com.valdador.ihrtcmodule.interfaces.IMInterface;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started-only service: onCreate makes it foreground and registers the Bluetooth state receiver,
 * onStartCommand schedules alarms, and everything else is static so other classes can call it
 * without a service reference.
 */
public class BackService extends Service {
    private static final String TAG = "BackService";
    /**
     * Set to the application context in onCreate; stays null until the service has been created,
     * which getContextUtil handles.
     */
    public static Context context;
    /**
     * Flag sent to AlarmReceiver as the "data" extra; addRemind reads this field rather than its
     * own parameter, so it must be set before addRemind is called.
     */
    public static boolean data=true;
    /**
     * Alarm interval in seconds; the default of 60 gives a 60000 ms repeat once addRemind
     * multiplies by 1000.
     */
    public static int time=60;
    public static String orderId;
    public static String orderIdStatu;

    /**
     * Lets the static helpers below work even before onCreate has run, by falling back to the
     * Application's context when the service context is still null.
     */
    public static Context getContextUtil() {
        if(context!=null){
            return context;
        }
        return CommonApplication.getInstances().getApplicationContext();
    }
     /**
      * Static "user" store shared by the static alarm methods and the IM callbacks; holds data,
      * orderId, orderIdStatu, isSingle, userSig and userCode.
      */
     static MaintainDataUtil userdata=MaintainDataUtil.getInstance("user");
    MaintainDataUtil systemdata = MaintainDataUtil.getInstance("system");
    /**
     * Partial wake lock taken in onStartCommand and released either on the next start or in
     * onDestroy.
     */
    PowerManager.WakeLock wakeLock = null;
    @Override
    public void onCreate() {
        super.onCreate();
         // Stored before anything else so that getContextUtil returns this context from here on.
         context =getApplicationContext();
        BlueToothUtils.getInstance().registerBlueToothStateReceiver(this);
        // The version check runs only in the production environment and is asynchronous, so
        // onCreate does not wait for it.
        if(AppConfig.isProductEnv){
            checkVersion();
        }
        // 适配8.0服务
        NotificationManager manager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel, so one is created with CHANNEL_ID; this
        // works because instance field initializers run during construction, before onCreate, even
        // though CHANNEL_ID is declared further down.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "主服务", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true); //是否开启指示灯
            channel.setLightColor(Color.RED); //指示灯颜色
            channel.setShowBadge(true); //是否显示桌面角标
            channel.setDescription("ytzn");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
            Notification foregroundNotification=new Notification.Builder(this).setChannelId( CHANNEL_ID).setContentTitle("CRM")
                    .setContentText("运行中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .build();
            // startForeground rejects id 0, so a non-zero id is used; this branch uses 1 and the
            // pre-26 branch uses 110.
            startForeground(1, foregroundNotification);
        } else {
            // 低版本使用自定义布局的前台通知
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.list_item_service);
            Notification.Builder builder = new Notification.Builder(this.getApplicationContext())
                    .setContent(contentView);
            builder.setWhen(java.lang.System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher);
            // getNotification is the older name for build() and gives the same Notification.
            Notification notification =
                    builder.getNotification();
            startForeground(110, notification);

        }

    }


    /**
     * 初始化腾讯SDK
     */
    public static void initRtc() {

        // Both values default to an empty string when nothing is stored; they are used for the IM
        // config and for the login call below.
        userSig = MaintainDataUtil.getInstance("user").getString("userSig", "");
        userId = MaintainDataUtil.getInstance("user").getString("userCode", "");
        //初始化音视频信息
        IhRtcUtils.getInstance().init(BackService.getContextUtil());
        IhRtcUtils.getInstance().initRtc();
        ImConfigBean configBean = new ImConfigBean();
        // The IM cache directory goes under the external storage root.
        String str1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        configBean.setCachePath(str1 + "/examplecorp");
        configBean.setUserId(userId);
        configBean.setTimeout(60);
        configBean.setUserSign(userSig);
        configBean.setAppId(AppConfig.APPID);
        //初始化IM操作
        IhRtcUtils.getInstance().setImInterface(imInterface);
        IhRtcUtils.getInstance().initIm(configBean);
        //初始化蓝牙连接
        IhBlueToothUtils.getInstance().setControlListener(controlListener);
        Log.v(TAG, "重启了");
        // Login is asynchronous; both outcomes are only logged, and nothing retries or notifies
        // listeners on failure.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {               //登录
            @Override
            public void onError(int i, String s) {
                Log.v("devtag", s);
            }

            @Override
            public void onSuccess() {
                Log.v("devtag", "腾讯云登录成功");
            }
        });
        //设置音视频回调
        IhRtcUtils.getInstance().setRtcInterface(rtcInterface);
    }

    /**
     * Static RTC hub: every method relays its arguments unchanged to each RtcInterface returned by
     * InterfaceList at call time, after logging in some cases, so adding or removing a listener
     * there takes effect on the next event.
     */
    private static RtcInterface rtcInterface = new RtcInterface() {

        /**
         * 错误信息提醒
         */
        @Override
        public void onError(int errCode, String errMsg) {
            Log.d(TAG, "错误  onError  errCode " + errCode + " errMsg " + errMsg);
            // Listeners are called one after another in list order; an exception from one stops
            // the listeners after it.
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onError(errCode, errMsg);
            }
        }

        /**
         * rtc进入房间信息
         */
        @Override
        public void onEnterRoom(long result) {
            Log.d(TAG, " 进入房间房间 onEnterRoom  rst " + result);
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onEnterRoom(result);
            }
        }

        /**
         * 其他成员的摄像头状态变化
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.d(TAG, " 用户的摄像头发生变化 onUserVideoAvailable  userId " + userId + " available " + available);
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onUserVideoAvailable(userId, available);
            }
        }

        /**
         * 退出房间
         */
        @Override
        public void onExitRoom(int reason, String reasonMsg) {
            Log.d(TAG, "离开房间  onExitRoom  reason " + reason + " reasonMsg " + reasonMsg);
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onExitRoom(reason, reasonMsg);
            }
        }

        // Publishing start and stop results are relayed without logging.
        @Override
        public void onStopPublishing(int errCode, String errMsg) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onStopPublishing(errCode, errMsg);
            }
        }

        @Override
        public void onStartPublishing(int errCode, String errMsg) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onStartPublishing(errCode, errMsg);
            }
        }
//说话人音量通知回调
        @Override
        public void onUserVoiceVolume(List<VoiceInfoBean> voiceInfoBeanList) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onUserVoiceVolume(voiceInfoBeanList);
            }
        }

        /**
         * 用户在房间状态
         */
        @Override
        public void onRemoteUserRoom(String userId, boolean status) {
            Log.d(TAG, " 用户在房间状态 onRemoteUserRoom  userId " + userId + " enter " + status);
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onRemoteUserRoom(userId, status);
            }
        }

        /**
         * 服务器传过来的当期网路质量
         */
        @Override
        public void onNetworkQuality(RtcQualityBean localQuality, List<RtcQualityBean> remoteQuality) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        /**
         * 回去当前的视频数据
         */
        @Override
        public void onFrameData(byte[] imgData, int imgWidth, int imgHeight) {
            // Called for every video frame, so each registered listener does its work once per
            // frame.
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onFrameData(imgData, imgWidth, imgHeight);
            }
        }

        /**
         * 回去当前的音频数据
         */
        @Override
        public void onAudioData(byte[] imgData, int imgWidth, int imgHeight, long timestamp) {
            // The parameters keep the image-style names of the interface but carry audio data and
            // a timestamp, relayed as received.
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onAudioData(imgData, imgWidth, imgHeight, timestamp);
            }
        }

        @Override
        public void onShowView(View view, boolean bool) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onShowView(view, bool);
            }
        }

        @Override
        public void onMsg(String message) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onMsg(message);
            }
        }

        @Override
        public void handUp(String seatIndex, int code) {
            // The log labels seatIndex as userId and code as roomId; the values themselves are
            // relayed unchanged.
            Log.d(TAG, "会议结束通知 handUp   userId " + seatIndex + " roomId " + code);
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.handUp(seatIndex, code);
            }
        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
            for (RtcInterface rtcInterface : InterfaceList.getInstance().getRtcInterfaces()) {
                rtcInterface.onSnapshotComplete(bitmap);
            }
        }
    };
    /**
     * Shared with initRtc; onInviteeAccepted reloads it from the store before comparing, so it
     * picks up a userCode saved after login.
     */
    static String userId;
    static String userSig;
    /**
     * 聊天信令回调：  IM控制信令回调
     */
    private static IMInterface imInterface = new IMInterface() {
        /**
         * 错误
         */
        @Override
        public void onError(int code, String desc, String data) {
            // The IM hub works like the RTC hub, relaying every callback to each IMInterface in
            // InterfaceList, except that onReceiveNewInvitation also opens or rejects a call and
            // onInviteeAccepted may send a broadcast.
            Log.d(TAG, "错误提示  onError  " + code + "  " + desc + "  " + data);
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onError(code, desc, data);
            }

        }

        /**
         * 普通消息
         */
        @Override
        public void onMsg(String msg) {
            Log.d(TAG, "消息回调  onMsg  " + msg);
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onMsg(msg);
            }
        }

        /**
         * 链接成功
         */
        @Override
        public void onConnectSuccess() {
            Log.d(TAG, "连接IM成功  onConnectSuccess  ");
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onConnectSuccess();
            }
        }

        /**
         * 在线的时候同一账户在别处登陆
         */
        @Override
        public void onKickedOffline() {
            // Listeners get onUserSigExpired here, not onKickedOffline, so they handle a login
            // from elsewhere the same way as an expired signature.
            Log.d(TAG, "错误提示  onKickedOffline  ");
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onUserSigExpired();
            }
        }

        /**
         * 登录过期
         */
        @Override
        public void onUserSigExpired() {
            Log.d(TAG, "错误提示  onUserSigExpired  ");
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onUserSigExpired();
            }
        }

        /*****************************一下为音视频会话邀请信令**************************************/

        /**
         * 邀请以及全程
         */
        @Override
        public void onReceiveNewInvitation(String sponsorId, String inviter, String groupId, String content) {
          // If a CallingActivity is already on the stack, the new invitation is rejected;
          // otherwise the calling screen is opened for it. For example, when a second invitation
          // arrives during a call, it is rejected but listeners are still told about it.
          Log.d("CallingActivity BackService", "收到聊天信令邀请2222----"+sponsorId +"-----"+inviter+"-----"+groupId+"-----"+content);
            boolean isCall=false;
            for (Activity activityName : HNAppManager.getAppManager().returnActivityStack()) {
                // The match is a substring test on the local class name, so any activity whose
                // name contains "CallingActivity" counts as an active call.
                if (activityName.getLocalClassName().contains("CallingActivity")) {
                    isCall=true;
                    break;
                }
            }
            if(isCall){//已经在呼叫页面
                // The invitation content is passed back as the reject data; the result is only
                // logged.
                V2TIMManager.getSignalingManager().reject(sponsorId, content, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "reject  onSuccess");
                    }
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "reject onError " + code + "  desc " + desc);
                    }
                });
            }else{
                /**
                 *通话呼叫页面
                 */
                Intent intent = new Intent(BackService.getContextUtil(), CallingActivity.class);
                // 从非Activity的上下文启动页面需要FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CallingActivity gets isEngineer false, the invitation id as inviteID and the raw
                // content as data.
                intent.putExtra("isEngineer", false);
                intent.putExtra("inviteID", sponsorId);
                intent.putExtra("data", content);
                // 启动activity
                BackService.getContextUtil().startActivity(intent);
            }

            /**
             * 邀请回调
             */
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                // This runs in both branches, so listeners hear of every invitation whether it was
                // rejected or opened.
                imInterface.onReceiveNewInvitation(sponsorId, inviter, groupId, content);
            }
        }

        /**
         * 消息提醒
         * @param activity  所用的页面
         * @param cls  跳转到的页面
         * @param title 标题
         * @param text  提示语
         * @param notifyId 通知id
         */
        public void showMessage(Context activity,Class cls,String title,String text,int notifyId){
            // Request code 0 and flags 0 mean every call for the same target class reuses a
            // matching existing PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, cls), 0);
            // The channel id is the package name, a local that shadows the service's CHANNEL_ID
            // field.
            String CHANNEL_ID = activity.getPackageName();
            String CHANNEL_NAME = activity.getString(R.string.app_name);

            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            //Notification 构造器，确保版本兼容性
            android.app.Notification.Builder builderl = null;
            NotificationCompat.Builder builderr = null;
            android.app.Notification mNotification = null;
            //API 26 及以上需要先创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Creating a channel whose id already exists leaves it in place, so calling this
                // repeatedly is harmless; this channel has low importance.
                NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
                builderl = new android.app.Notification.Builder(activity)
                        .setChannelId(CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setDefaults(android.app.Notification.DEFAULT_ALL)
                        .setVisibility(android.app.Notification.VISIBILITY_PUBLIC);
                mNotification = builderl.build();

            } else {

                // Before API 26 the compat builder is used, with a vibration pattern of 1000 ms
                // delay, 1000 ms on, 2000 ms off, then 50 ms on.
                builderr = new NotificationCompat.Builder(activity)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher))
                        .setVibrate(new long[]{1000, 1000, 2000, 50}) //振动效果
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setVisibility(android.app.Notification.VISIBILITY_PUBLIC)
                        .setOngoing(true);
                mNotification = builderr.build();

            }

            // The notification is ongoing and does not auto-cancel, so it stays until destroy is
            // called with the same notifyId; notifying again with that id replaces it.
            mNotificationManager.notify(notifyId, mNotification);
        }

        /**
         * 消息销毁
         * @param activity
         */
        public void destroy(Context activity,int notifyId){
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the notification with this exact id is removed.
            mNotificationManager.cancel(notifyId);
        }

        /**
         * 接受链接
         */
        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            // The comparison uses the current stored userCode, so an acceptance by this same
            // account sends the cancel broadcast that closes the calling window.
            userId = MaintainDataUtil.getInstance("user").getString("userCode", "");
            Log.d("CallingActivity BackService", "被邀请者接受邀请  ----onInviteeAccepted invitee " + invitee + " inviteID " + inviteID + " userId " + userId);
            if(StringUtils.isNotBlank(userId) && userId.equals(invitee)){
                //需要发通知让呼叫窗口关闭
                Intent intent = new Intent("com.QuareTo.integrate.activity.CancelCallBroadcastReceiver");
                Bundle bundle = new Bundle();
                bundle.putString("invitee", invitee);
                intent.putExtras(bundle);
                // Ordered broadcast, so receivers get it one at a time by priority; the Bundle
                // carries the invitee id only.
                BackService.getContextUtil().sendOrderedBroadcast(intent, null);
            }
            // Listeners are told about every acceptance, whether or not the broadcast was sent.
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onInviteeAccepted(inviteID, invitee, data);
            }
        }

        /**
         * 拒绝链接
         */
        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            // Rejections, cancellations, timeouts and image URLs are relayed unchanged, with only
            // some of them logged.
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onInviteeRejected(inviteID, invitee, data);
            }
        }

        /**
         * 取消邀请
         */
        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            Log.d(TAG, "邀请取消  onInvitationCancelled  sendId " + inviter + "  inviteID " + inviteID + " data " + data);
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onInvitationCancelled(inviteID, inviter, data);
            }
        }

        /**
         * 邀请链接超时
         * @param inviteID
         * @param inviteeList
         */
        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            // The invitee list is logged in full before being relayed.
            Log.d(TAG, "    邀请超时  onInvitationTimeout  inviteID " + inviteID + " data " + Arrays.toString(inviteeList.toArray()));
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onInvitationTimeout(inviteID, inviteeList);
            }
        }

        @Override
        public void onImageUrl(String msgId, String IMUrl) {
            for (IMInterface imInterface : InterfaceList.getInstance().getImInterfaces()) {
                imInterface.onImageUrl(msgId, IMUrl);
            }
        }


    };


    /**
     * 蓝牙信令：  画面控制信令回调
     */
    static IhBlueToothUtils.ControlListener controlListener = new IhBlueToothUtils.ControlListener() {

        // The connected flag is set before listeners run, so a listener that reads HatConnectUtil
        // already sees the link as up.
        @Override
        public void onSocketConnected(BluetoothDevice device) {
            //蓝牙设备已连接
            HatConnectUtil.getInstance().setConnect(true);
            // Bluetooth events are also appended to a text log through WriteUtils.
            WriteUtils.getInstance().writeTexttoFile("蓝牙已连接  onSocketConnected " + device.getName());
            for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                controlListener.onSocketConnected(device);
            }
        }

        @Override
        public void onSocketConnectionFailed(SocketUnit.IOETag e) {
            //蓝牙连接失败
            HatConnectUtil.getInstance().setConnect(false);
            HatConnectUtil.getInstance().setBluetoothDataBean(null);
            // The log line reads the nested exception, the device name and the message from the
            // IOETag.
            WriteUtils.getInstance().writeTexttoFile("蓝牙  onSocketConnectionFailed " + e.e.toString() + "  " + e.device.getName() + "  " + e.getMessage());
            for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                controlListener.onSocketConnectionFailed(e);
            }

        }

        @Override
        public void receiveControl(BluetoothDataBean bluetoothDataBean) {
            //画面控制信令回调
            try {
                WriteUtils.getInstance().writeTexttoFile("蓝牙  receiveControl " + bluetoothDataBean.toString());
                if (!bluetoothDataBean.getDeviceIp().equals("0.0.0.0")) {
                    RtcConfigBean configBean = IhRtcUtils.getInstance().getRtcConfigBean();
                    if (configBean != null) {
                        configBean.setHelmetIp(bluetoothDataBean.getDeviceIp());
                    }
                }
                // Listeners run before the bean is stored below, so during their callback
                // HatConnectUtil still holds the previous bean; an exception from any of them
                // skips both setters.
                for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                    controlListener.receiveControl(bluetoothDataBean);
                }

                //设置当前控制信令
                HatConnectUtil.getInstance().setBluetoothDataBean(bluetoothDataBean);
                HatConnectUtil.getInstance().setBluetoothDataBeanUtils(bluetoothDataBean);
            } catch (Exception w) {
                w.printStackTrace();
            }
        }

        @Override
        public void onSendErrorControl(SocketUnit.IOETag e) {
            //蓝牙通讯失败
            WriteUtils.getInstance().writeTexttoFile("蓝牙  onSendErrorControl " + e.e.toString() + "  " + e.device.getName() + "  " + e.getMessage());
            for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                controlListener.onSendErrorControl(e);
            }
        }

        @Override
        public void prepareStatus(boolean isReady) {
            //设备准备状态信令回调

            WriteUtils.getInstance().writeTexttoFile("蓝牙  prepareStatus " + isReady);
            for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                controlListener.prepareStatus(isReady);
            }
        }

        @Override
        public void rtcCamera(boolean isOpen) {
            //rtc视频状态信令回调
            WriteUtils.getInstance().writeTexttoFile("蓝牙  rtcCamera " + isOpen);
            for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                controlListener.rtcCamera(isOpen);
            }
        }

        @Override
        public void localCamera(boolean isOpen) {
            //本地摄像头信令回调
            WriteUtils.getInstance().writeTexttoFile("蓝牙  localCamera " + isOpen);
            for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                controlListener.localCamera(isOpen);
            }
        }

        @Override
        public void livePath(String s) {
            // The live path is stored in HatConnectUtil before listeners run, so they can read it
            // from there.
            Log.d(TAG, "播放地址  " + s);
            //播放地址信令回调
            WriteUtils.getInstance().writeTexttoFile("蓝牙  livePath " + s);
            try {
                HatConnectUtil.getInstance().setLivePath(s);
                for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                    controlListener.livePath(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void versionInfo(VersionBean versionBean) {
            //蓝牙连接版本信息回调
            try {
                // The version fields are logged, then the bean is relayed; any exception is caught
                // and printed so it does not reach the Bluetooth module.
                WriteUtils.getInstance().writeTexttoFile("蓝牙  versionInfo " + versionBean.getVersionInfo() + "  " + versionBean.getVersionName() + "  " + versionBean.getType() + "  " + versionBean.getProgress() + "  " + versionBean.getVersionCode());
                for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                    controlListener.versionInfo(versionBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void versionImageInfo(VersionBean versionBean) {
            try {
                // Same handling as versionInfo, for the image version bean.
                WriteUtils.getInstance().writeTexttoFile("蓝牙  versionImageInfo " + versionBean.getVersionName() + "  " + versionBean.getVersionInfo() + "  " + versionBean.getProgress() + "  " + versionBean.getType() + "   " + versionBean.getVersionCode());
                for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                    controlListener.versionImageInfo(versionBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pushStatus(boolean isStart) {
            try {
                // Push status is logged and relayed inside a catch that prints any exception.
                WriteUtils.getInstance().writeTexttoFile("蓝牙  pushStatus " + isStart);
                for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                    controlListener.pushStatus(isStart);
                }
                //T推流状态信令回调
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceiveError(SocketUnit.IOETag e) {
            //接收信令失败
            try {
                // A receive failure is treated like a lost link: the bean is cleared and the
                // connected flag is reset before listeners run.
                HatConnectUtil.getInstance().setBluetoothDataBean(null);
                HatConnectUtil.getInstance().setConnect(false);
                e.getMessage();
                WriteUtils.getInstance().writeTexttoFile("蓝牙  onReceiveError " + e.e.toString() + "  " + e.device.getName() + "  " + e.getMessage());
                for (IhBlueToothUtils.ControlListener controlListener : InterfaceList.getInstance().getControlListeners()) {
                    controlListener.onReceiveError(e);
                }
            } catch (Exception i) {
                i.printStackTrace();
            }
        }
    };


    /**
     * 增加定时
     * @param time
     */
    static String Action = "ZLZK_CRM_RECEIVER";
    /**
     * Schedules a repeating broadcast to AlarmReceiver starting now, every time seconds. For
     * example, time 60 gives a period of 60000 ms. The product is an int, so values above 2147483
     * seconds overflow.
     */
    @SuppressLint("MissingPermission")
    public static void addRemind(int time,boolean data,String orderIdStatu) {
        Intent intent;
        AlarmManager am;
        PendingIntent sender;

        //设置闹钟从当前时间开始，每隔time秒执行一次

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());


//启动此闹钟，此闹钟会在时间到后发送一个广播
        intent = new Intent(BackService.getContextUtil(),AlarmReceiver.class);
        // The action and target class must match stopRemind, because cancelling matches on the
        // intent and request code, not on the extras.
        intent.setAction(Action);
        // The extra comes from the static field, not the data parameter, so callers such as
        // doResult assign BackService.data first.
        intent.putExtra("data",BackService.data);
        intent.putExtra("orderIdStatu",orderIdStatu);
        //闹钟触发时发送的广播
        sender = PendingIntent.getBroadcast(BackService.getContextUtil(), 0, intent, 0);

        //初始化闹钟服务
        am = (AlarmManager) BackService.getContextUtil().getSystemService(BackService.getContextUtil().ALARM_SERVICE);
        // RTC_WAKEUP wakes the device when the alarm fires; scheduling an alarm with an equal
        // PendingIntent replaces the earlier one instead of adding a second.
        am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),time*1000,  sender);//循环发送广播
    }

    /**
     * 停止定时
     */
    public static void stopRemind() {


        // Cancels only the request-code-0 alarm set by addRemind; the request-code-1 alarm from
        // addRemindNew uses a different PendingIntent and is not touched.
        Intent intent = new Intent(BackService.getContextUtil(),AlarmReceiver.class);
        // 与addRemind的Intent一致，才能匹配到已设置的闹钟
        intent.setAction(Action);

        PendingIntent sender = PendingIntent.getBroadcast(BackService.getContextUtil(), 0, intent, 0);

        AlarmManager am = (AlarmManager) BackService.getContextUtil().getSystemService(BackService.getContextUtil().ALARM_SERVICE);

        am.cancel(sender);

    }
    /**
     * 设置定时
     */
    public static void doResult(int time, boolean data,String orderId,String orderIdStatu) {
        // Cancels first, then sets BackService.data before addRemind reads it. For example,
        // doResult(30, false, "A", "1") stores "false", "A" and "1" and schedules a 30000 ms alarm
        // whose data extra is false.
        stopRemind();
        BackService.data=data;
        BackService. orderId=orderId;
        // AlarmReceiver reads the order and its status from the store, as the web bridge leaves them.
        userdata.putString("orderId", orderId);
        userdata.putString("orderIdStatu", orderIdStatu);
        // The flag is stored as the text "true" or "false", not as a boolean.
        if(BackService.data){
            userdata.putString("data","true");
        }else{
            userdata.putString("data","false");
        }
        BackService.time= time;
        addRemind(time,data,orderIdStatu);
    }


    /**
     * 新版本
     * @param time
     * @param data
     * @param orderId
     */
    public static void doResultNew(int time, boolean data,String orderId) {
        // Unlike doResult, this stores nothing in the user store and schedules only the
        // request-code-1 alarm, so after it the request-code-0 alarm is cancelled and not
        // replaced.
        stopRemind();
        BackService.data=data;
        BackService. orderId=orderId;

        BackService.time= time;
        addRemindNew(time,data);
    }

    //新版本
    @SuppressLint("MissingPermission")
    public static void addRemindNew(int time,boolean data) {
        Intent intent;
        AlarmManager am;
        PendingIntent sender;
        // The data flag is kept in the store as the boolean isSingle, not as an extra on the
        // intent.
        if(data){
            userdata.putBoolean("isSingle",true);
        }else{
            userdata.putBoolean("isSingle",false);
        }

        //启动此闹钟，此闹钟会在时间到后发送一个广播
        intent = new Intent(BackService.getContextUtil(),AlarmReceiver.class);
        intent.setAction(Action);
        // The only extra is isNew, so AlarmReceiver cannot tell this alarm apart by order fields
        // in the intent.
        intent.putExtra("isNew",true);

        //闹钟触发时发送的广播
        sender = PendingIntent.getBroadcast(BackService.getContextUtil(), 1, intent, 0);

        //初始化闹钟服务
        am = (AlarmManager) BackService.getContextUtil().getSystemService(BackService.getContextUtil().ALARM_SERVICE);

        // Request code 1 keeps this PendingIntent separate from addRemind's, so both alarms can
        // repeat at once, and a second addRemindNew replaces only its own alarm.
        am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),time*1000,  sender);//循环发送广播
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    /**
     * Runs only when an intent is delivered; a restart with a null intent changes nothing.
     * Example: time 120 and no stored orderIdNew give a 120000 ms alarm and a 300000 ms new-style
     * alarm.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            // 释放上一次获取的唤醒锁，避免重复启动时泄漏
            if (wakeLock != null && wakeLock.isHeld()) {
                // Releasing before taking a new lock keeps a single held wake lock across repeated
                // starts.
                wakeLock.release();
            }
            // 获取电源管理器对象
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
           wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, BackService.class.getName());
            if (wakeLock != null) {
                // Acquired without a timeout, so it stays held until the next start or onDestroy.
                wakeLock.acquire();
            }
            // Missing extras fall back to data true and time 60; orderIdStatu becomes null when it
            // is absent.
            data=intent.getBooleanExtra("data",true);
            time=intent.getIntExtra("time",60);
            orderIdStatu=intent.getStringExtra("orderIdStatu");
            if(data){
                userdata.putString("data","true");
            }else{
                userdata.putString("data","false");
            }
            // On every start with an intent, the settings screen opens again while GPS is off.
            openGPSSettings();
            // addRemind is given true, but the data extra it sends is the static value just read
            // from the intent.
            addRemind(time,true,orderIdStatu);
            // A non-blank stored orderIdNew shortens the new-style alarm period from 300 s to 60
            // s.
            if(StringUtils.isNotBlank(userdata.getString("orderIdNew", ""))){
                addRemindNew(60,true);
            }else{
                addRemindNew(300,true);
            }

        }

        // The base class's return value decides how the system restarts the service after it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing false leaves the foreground notification showing. The alarms set by addRemind
        // and addRemindNew are not cancelled here and keep firing after the service stops.
        stopForeground(false);
        BlueToothUtils.getInstance().unregisterBlueToothStateReceiver(this);
        // The lock is released once and the field cleared, so a later onDestroy call does not
        // release it again.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        super.onDestroy();
    }
    // 通知栏消息需要提供id、name，以及重要等级，才能正常使用
    private String CHANNEL_ID = "110";

    /**
     * 获取版本号
     */
    public void checkVersion() {
        // The request carries funId, an empty appVersion, the client type and the installed
        // versionName, and is posted asynchronously; a failure is ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "getVersionUpdateInfoService");
            jsonObject.put("appVersion", "");
            jsonObject.put("clientType", "APP_NORMAL");
            // 获取包管理器
            PackageManager pm = getPackageManager();
            // 获取包信息
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            jsonObject.put("currentVersion", packageInfo.versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a success reaches versionSubmitSuccess, which fills the fields and the "system"
        // store.
        new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject jsonResult) {
                versionSubmitSuccess(jsonResult);
            }

            @Override
            public void netFail(String reMsg) {
            }
        }).start();
    }
    private String forceUpdateFlag;//是否强制更新
    private String versionUrl;//更新地址
    /**
     * getString throws when a key is missing, so without forceUpdateFlag or versionUrl the store
     * is not updated at all.
     */
    private void versionSubmitSuccess(JSONObject jsonResult) {
        try {
            forceUpdateFlag = jsonResult.getString("forceUpdateFlag");
            versionUrl = jsonResult.getString("versionUrl");
            updateVersion(jsonResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void updateVersion(JSONObject jsonResult) {
        // Keys are written in order and the first missing one stops the rest. For example, without
        // versionDesc, currentVersion and versionDate are saved, but versionUrl and
        // forceUpdateFlag are not.
        systemdata = MaintainDataUtil.getInstance("system");
        try {
            systemdata.putString("currentVersion", jsonResult.getString("currentVersion"));
            systemdata.putString("versionDate", jsonResult.getString("versionDate"));
            systemdata.putString("versionDesc", jsonResult.getString("versionDesc"));
            systemdata.putString("versionUrl", versionUrl);
            systemdata.putString("forceUpdateFlag", forceUpdateFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Relative folder that downLoadFile clears before each download.
     */
    String path =  "/Android/data/com.QuareTo.integrate/.H5Plugin/downloads";
    String fileName = "build.js";

    /**
     * The downloaded file is named after the last '/' segment of the url; "a/b/c.js" gives "c.js",
     * and because split drops trailing empty parts, "a/b/" gives "b".
     */
    public void downLoadFile(String url){

        FileUtils.deleteFolderFile(path,false);
        String[] arr = url.split("/");
        String file = arr[arr.length-1];
        FileDownloadManager.getInstance(getContextUtil()).startDownload_js(getContextUtil(),
                url,
                "CRM" + "下载管理",
                "",
                file);
    }
    /**
     * 引导用户开定位
     */
    public void openGPSSettings() {
        // If GPS is off, the location settings screen is opened as a new task, and only when some
        // activity can handle that intent.
        Boolean gpsEnabled = false;
        LocationManager locationManager = ((LocationManager) BackService.getContextUtil().getSystemService(LOCATION_SERVICE));
        // 获取GPS状态
        gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // An enabled GPS provider needs nothing further.
        if (gpsEnabled) {//已开定位。
        } else {
            // 进入设置界面
            Context context = BackService.getContextUtil();
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The null check guards the fallback context, and resolveActivity avoids starting an
            // intent that no activity handles.
            if (context != null && myIntent.resolveActivity(context.getPackageManager()) != null) {
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(myIntent);
            }
        }

    }

}
