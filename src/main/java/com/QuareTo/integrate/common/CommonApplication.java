/*
 * Application entry that, through Tinker, hands its lifecycle to a delegate class, keeps a
 * process-wide Context and instance, and installs a crash handler. onCreate records the context
 * first, then wraps the previous default uncaught-exception handler so that a crash on any thread
 * goes through restartApp. restartApp tears down hat, RTC and BackService state, relaunches
 * MainFragmentActivity and ends the process.
 */
package com.QuareTo.integrate.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.navi.track.TrackQuerySingle;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.valdador.ihrtcmodule.IhRtcUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

public class CommonApplication extends TinkerApplication {
    private static Context mContext;
    public static CommonApplication instance;
    private Thread.UncaughtExceptionHandler oldHandler;
    public boolean isQihooTrafficFreeValidate = true;

    public CommonApplication() {
        //指定TinkerApplicationLike的实现类
        super(5, "com.QuareTo.integrate.tinker.app.MyApplicationLike");
    }
    public static Context getInstances(){
        return mContext;
    }
    public static Context getInstance(){
        return mContext;
    }

    /**
     * Only the first context ever passed is kept; later calls leave mContext unchanged.
     */
    public static void setInstance(Context context){
        if(mContext == null)
            mContext = context;
    }

    public static CommonApplication self() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(getApplicationContext());
        instance = this;
        //注册全局异常类
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
                restartApp(thread,throwable);
            }
        });

        // Calls restart on the track query with the stored token only when both the access token
        // and the saved dispatch order id are non-empty in the user store.
        String token= MaintainDataUtil.getInstance("user").getString("accessToken","");
        String orderid=MaintainDataUtil.getInstance("user").getString("map_navi_dispatch_order",null);
        if(!TextUtils.isEmpty(orderid)&&!TextUtils.isEmpty(token)){
            TrackQuerySingle.getInstance().restart(token);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    //重启App
    public void restartApp(Thread thread, final Throwable exception){
        HatConnectUtil.getInstance().setBluetoothDataBean(null);
        HatConnectUtil.getInstance().setConnect(false);
        // Any exception from the RTC teardown is caught so the service stop and relaunch below
        // still run during a crash.
        try {
            IhRtcUtils.getInstance().onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent hatService = new Intent(mContext, BackService.class);
        mContext.stopService(hatService);
        Intent mStartActivity = new Intent(getApplicationContext(), MainFragmentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context rather than from an Activity.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mStartActivity);
        // The crash is still passed to the handler that was the default before onCreate replaced
        // it, ahead of the process being killed.
        oldHandler.uncaughtException(thread, exception);
        //退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }





}
