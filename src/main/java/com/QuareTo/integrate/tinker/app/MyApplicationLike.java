package com.QuareTo.integrate.tinker.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.QuareTo.integrate.activity.ChangeServerAct;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The real application, loaded by Tinker from CommonApplication. It installs Tinker, restores the
 * environment chosen in SystemSettingsActivity, sets up RxHttp and registers for Umeng push.
 */
public class MyApplicationLike extends DefaultApplicationLike {

    /**
     * Set in onCreate.
     */
    public static PushAgent mPushAgent;

    /**
     * 友盟推送的设备token，注册成功前为""
     */
    public static String device_token = "";

    /**
     * 热更新补丁所在目录
     */
    public static String ZLFilePath = FinalData.FILE_PATH;

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Set before CommonApplication.onCreate: this class and the components that are created
        // with the app read prefs through it.
        CommonApplication.setInstance(getApplication());
        // TinkerUtil's loadPatch and cleanPatch need an installed Tinker, installed once a process.
        if (!Tinker.isTinkerInstalled()) {
            // Installing runs only when Tinker is not yet installed in this process.
            TinkerInstaller.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        // SystemSettingsActivity stores the chosen environment as "re" (".3", "Q", "P", "PRE";
        // "Q" when unset); production builds always use the production environment.
        if (AppConfig.isProductEnv) {
            // Mapping: ".3" is 1, "P" is 3, "PRE" is 4, anything else ("Q" included) is 2.
            AppConfig.RUNTIMEENVIRONMENT = 3;
        } else {
            String re = SPUtils.get(application, "re", "Q");
            if (".3".equals(re)) {
                AppConfig.RUNTIMEENVIRONMENT = 1;
            } else if ("P".equals(re)) {
                AppConfig.RUNTIMEENVIRONMENT = 3;
            } else if ("PRE".equals(re)) {
                AppConfig.RUNTIMEENVIRONMENT = 4;
            } else {
                // Any unknown stored value also falls back to 2.
                AppConfig.RUNTIMEENVIRONMENT = 2;
            }
        }
        // builds the server bases, with the server set in ChangeServerAct
        ChangeServerAct.applyServer(MaintainDataUtil.getInstance("system").getString("server", ""));

        // AMap's map, navigation, location and search run only after the privacy consent is given
        MapsInitializer.updatePrivacyShow(application, true, true);
        MapsInitializer.updatePrivacyAgree(application, true);
        AMapLocationClient.updatePrivacyShow(application, true, true);
        AMapLocationClient.updatePrivacyAgree(application, true);
        ServiceSettings.updatePrivacyShow(application, true, true);
        ServiceSettings.updatePrivacyAgree(application, true);

        // Umeng is initialised before the push agent is fetched and registered.
        UMConfigure.init(application, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        mPushAgent = PushAgent.getInstance(application);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Arrives asynchronously; readers before this see "".
                device_token = deviceToken;
            }

            // A failed registration leaves device_token as "".
            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
    }
}
