/*
 * Static handlers that a WebView page calls by name. Each takes the page's parameter and returns a
 * JSON string built by H5Result, either success or error. Handlers that touch the UI get a
 * SoftReference to the hosting BaseWebViewActivity. They first check that the activity still
 * exists and is not finishing, and return an error if it is. setItem and getItem share the
 * preferences file named by SP_H5. The navigation handlers build Intents for other WebView
 * activities, and most start them for a result so the host page can hear back.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.tinker.app.MyApplicationLike;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.DeviceUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.QuareTo.integrate.webview.model.SPData;
import com.QuareTo.integrate.webview.model.WebUrlData;
import com.QuareTo.integrate.webview.model.WebUrlNewData;
import com.alibaba.fastjson.JSON;
import com.obravik.expertrepository.ExpertRepositoryBuilder;
import com.obravik.expertrepository.bean.H5Result;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CommonJsApiImpl {
    /**
     * Preference file name used by both setItem and getItem; they must agree on it or stored
     * values can never be read back.
     */
    public static final String SP_H5 = "sharedpreference_h5";

    //在android中返回 android
    public static String mobileType(Object param) {
        return H5Result.getSuccess("mobileType", "android");
    }

    // "setItem": {"data00001": ["ABCD1", 123, "CC1", true]},
    // "setItem": {"data00002":{"account":123}}
    public static String setItem(Object param) {
        // The parameter's string form is parsed as a JSON object, and each top-level key becomes
        // its own preference entry, so one call can store several items; storing a key that
        // already exists replaces its old value.
        Map<String, Object> result = JSON.parseObject(param.toString(), Map.class);
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            // The try is per entry, so a failure on one entry skips only that entry, and the page
            // still receives success.
            try {
                String key_name = entry.getKey();
                SPData spData = new SPData();
                // Wrapping the value in SPData before serializing keeps its JSON type, so 123 is
                // stored as {"data":123} and getItem can tell a number from text.
                spData.data = entry.getValue();
                SPUtils.put(SP_H5, key_name, JSON.toJSONString(spData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return H5Result.getSuccess();
    }

    public static String getItem(Object param) {
        String id = (String) param;
        // The default is an empty string when the key is absent, so the blank check below means
        // the key was never stored.
        String filaName = (String) SPUtils.get(SP_H5, id, "");

        if (StringUtils.isBlank(filaName))
            return H5Result.getError("没有此数据");

        Map<String, Object> data = new HashMap<>();
        SPData spData = JSON.parseObject(filaName, SPData.class);
        Object object = spData.data;

        //{"result": "000000", "pool": {"item1": "ABCD1"}}
        //{ "result":"000000","pool":{"item1":["ABCD1",123]}}
        if (object instanceof Integer) {
            data.put(id, (Integer) object);
        } else if (object instanceof Boolean) {
            data.put(id, (Boolean) object);
        } else {
            data.put(id, object == null ? null : object.toString());
        }

        return H5Result.getSuccess(data);
    }

    public static String callPhone(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        // The parameter is appended to tel:, so 10086 becomes tel:10086; ACTION_CALL places the
        // call directly instead of opening the dialer, which is why the CALL_PHONE check comes
        // first.
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + param));
        // The permission is only checked, never requested here: without it the user sees a toast
        // and the page gets the same error text.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show("请开启电话权限");
            return H5Result.getError("请开启电话权限");
        } else {
            activity.startActivity(dialIntent);
            return H5Result.getSuccess();
        }
    }

    public static String getDeviceInfo(Object param) {
        return H5Result.getSuccess(DeviceUtils.getDeviceInfo());
    }

    //{"getDeviceToken": ""}
    public static String getDeviceToken(Object param) {
        // Returns whatever MyApplicationLike.device_token holds at call time; the parameter is
        // ignored.
        return H5Result.getSuccess("deviceToken", MyApplicationLike.device_token);
    }

    @Deprecated // 跳转页面使用jumpFrame
    public static String openFrame(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        //openFrame({"url":urlPath,"title":""});
        WebUrlData urlData = JSON.parseObject(param.toString(), WebUrlData.class);
        // Uses startActivity, not startActivityForResult, so unlike jumpFrame nothing is returned
        // to this page when the new page closes.
        Intent intent = new Intent(activity, ZlCommonWebViewActivity.class);
        intent.putExtra("url", urlData.url);
        intent.putExtra("title", urlData.title);
        intent.putExtra("isHiddenNavigate", urlData.isHiddenNavigate);
        activity.startActivity(intent);
        return H5Result.getSuccess();
    }

    //{"result": "000000", "data": { "item1": "ABCD1","item2": "ABCD2"}}
    public static String getParams(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        // The payload is whatever the host activity's getParams_2 returns.
        return H5Result.getSuccess(activity.getParams_2());
    }

    public static String closeViewImpl(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        activity.finish();
        // Clearing the reference after finish makes later handlers sharing it see null and return
        // the destroyed-page error instead of acting on a finishing activity.
        mActivity.clear();

        return H5Result.getSuccess();
    }

    // 状态栏、导航栏、tabBar 高度，单位为 px
    public static String getStatusHeight(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        Map<String, Object> data = new HashMap<>();
        // getStatusBarHeight is called again when the combined value is built, so both entries use
        // the same source.
        data.put("StatusBarHeight", DeviceUtils.getStatusBarHeight());
        int navBarHeight = 0;
        int tabBarHeight = 0;

        if (activity instanceof BaseWebViewActivity) {
            // 根据布局文件获取的导航栏和tabBar高度
            navBarHeight = activity.isHiddenNavigate() ? 0 : DensityUtils.dp2px(activity, 50);
            tabBarHeight = activity.isHiddenTabBar() ? 0 : DensityUtils.dp2px(activity, 49);
        }

        data.put("NavBarHeight", navBarHeight);
        data.put("NavBarAndStatusBarHeight", navBarHeight + DeviceUtils.getStatusBarHeight());
        data.put("TabBarHeight", tabBarHeight);
        data.put("NavAndTabHeight", navBarHeight + tabBarHeight);
        return H5Result.getSuccess(data);
    }

    public static String getWebInfo(Object param) {
        return H5Result.getSuccess();
    }

    public static String getWebAppUpdate(Object param) {
        return H5Result.getSuccess();
    }

    // 扫码
    public static String recognitionCode(Object param) {
        return H5Result.getSuccess();
    }

    public static String cleanCache(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        // All clearing work is done by the host activity's cleanCache.
        activity.cleanCache();
        return H5Result.getSuccess();
    }

    public static String getMobileImei(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        Activity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");
        //检查获取手机信息的权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return H5Result.getError("请开启电话权限");
        }
        String imei = "";
        try {
            // API 26 and above use getImei, older versions use getDeviceId; only a
            // SecurityException is turned into an error result, and other exceptions propagate to
            // the caller.
            if (Build.VERSION.SDK_INT >= 26) { //26 imei的获取方式改了
                imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } else {
                imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return H5Result.getError("无法获取imei");
        }

        return H5Result.getSuccess("imei", imei);
    }

    public static String jumpFrame(Object param, SoftReference<BaseWebViewActivity> mActivity) {
        final BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing())
            return H5Result.getError("界面已经被销毁");

        // 跳转到新界面 参数 {url(String),title(String),isHiddenNavigate(boolean),params(Map)}
        WebUrlNewData urlData = JSON.parseObject(param.toString(), WebUrlNewData.class);
        // A "pop" direction opens nothing. The parsed urlData goes back to the previous activity
        // with RESULT_OK, and this page finishes, so the caller's result handler receives it.
        if (StringUtils.isNotBlank(urlData.direction) && "pop".equals(urlData.direction)) {
            Intent itt = new Intent();
            itt.putExtra("urlData", urlData);
            activity.setResult(Activity.RESULT_OK, itt);
            activity.finish();
        } else {
            // The empty-URL check applies only to forward navigation; pop never reads url.
            if (StringUtils.isBlank(urlData.url)) {
                return H5Result.getError("跳转链接不能为空");
            }
            // Anything starting with "http", including https, is routed by URL content, and the
            // first matching check wins, so a URL matching both service and knowledge-base
            // patterns opens the service page.
            if (urlData.url.startsWith("http")) {
                if (urlData.url.contains(".vendor.example/csc/")
                        || urlData.url.contains(".vendor.example/zvoscsc")
                        || urlData.url.contains(".vendor.example/psc")) {
                    // 打开H5服务列表
                    Intent intent = new Intent(activity, ZlServeWebViewActivity.class);
                    intent.putExtra("url", urlData.url);
                    intent.putExtra("title", urlData.title);
                    intent.putExtra("params", urlData.params);
                    intent.putExtra("isHiddenNavigate", urlData.isHiddenNavigate);
                    activity.startActivityForResult(intent, 261);
                } else if (urlData.url.contains("203.0.113.10:3000/kb/hnt/")
                    || urlData.url.contains("kb.vendor.example:3000/kb/hnt/")) {
                    // 打开专家知识库
                    new ExpertRepositoryBuilder(activity)
                        .setDebug(AppConfig.isProductEnv)
                        .setMap(IntentUtil.getIntentMap())
                        .setUrl(urlData.url)
                        .build();
                } else {
                    // 打开网页
                    Intent intent = new Intent(activity, ZlCommonWebViewActivity.class);
                    intent.putExtra("url", urlData.url);
                    intent.putExtra("title", urlData.title);
                    intent.putExtra("isHiddenNavigate", urlData.isHiddenNavigate);
                    intent.putExtra("params", urlData.params);
                    activity.startActivityForResult(intent, 261);
                }
            } else {
                // 跳转到新的本地界面
                String pageName = urlData.url;
                Intent i = new Intent(activity, ZlCommonWebViewActivity.class);
                i.putExtra("url", "file:///android_asset/apps/H5Plugin/www/index.html");
                i.putExtra("pageName", pageName);
                i.putExtra("isHiddenNavigate", urlData.isHiddenNavigate);
                i.putExtra("params", urlData.params);
                activity.startActivityForResult(i, 261);
            }
        }
        // Success only means a page was launched or a pop result was set; it says nothing about
        // whether the target page later loaded.
        return H5Result.getSuccess();
    }
}
