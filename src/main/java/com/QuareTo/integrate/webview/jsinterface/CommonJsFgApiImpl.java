/*
 * Serves calls from a web page hosted in a fragment. Each static method takes the page's payload
 * as an Object and returns a result string built by H5Result. Methods that take a SoftReference to
 * the fragment first check that its host activity exists and is not finishing, and return an error
 * string if it is gone. setItem and getItem share one preferences file named by SP_H5, where each
 * value is wrapped in an SPData object before it is serialised. jumpFrame routes a navigation
 * request to one of several web view screens, and every one of them is started for result with the
 * same request code.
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
import com.QuareTo.integrate.fragment.MsgNew1Fragment;
import com.QuareTo.integrate.tinker.app.MyApplicationLike;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.DeviceUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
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
import java.util.Iterator;
import java.util.Map;

/**
 * Fragment 公用接口实现
 */
public class CommonJsFgApiImpl {
    /**
     * Name of the preferences file that setItem writes and getItem reads; changing it makes
     * previously stored page data unreachable.
     */
    public static final String SP_H5 = "sharedpreference_h5";

    /**
     * 手机类型
     *
     * @return
     */
    public static String mobileType(Object data) {
        // Always answers android as the single key/value pair, whatever data holds.
        return H5Result.getSuccess("mobileType","android");
    }

    /**
     * 存储数据
     *
     * @param data <String, Object>
     *             如：<"name","hex">
     * @return
     */
    public static String setItem(Object data) {
        // The payload's toString must be a JSON object, and each top-level entry becomes its own
        // preference, so {"name":"hex","n":1} stores two keys and overwrites any earlier values
        // under them. Wrapping each value in SPData before serialising keeps its JSON type, so
        // getItem can restore numbers and booleans.
        Map<String, Object> map = JSON.parseObject(data.toString(), Map.class);
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                String key = (String) entry.getKey();
                SPData spData = new SPData();
                spData.data = entry.getValue();
                SPUtils.put(SP_H5, key, JSON.toJSONString(spData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return H5Result.getSuccess();
    }

    /**
     * 获取本地存储的数据
     *
     * @param data 本地存储时绑定的key
     * @return
     */
    public static String getItem(Object data) {
        // data must be a String key; a missing or blank stored value produces the error result
        // rather than an empty success.
        String key = (String) data;
        String objStr = (String) SPUtils.get(SP_H5, key, "");
        if (StringUtils.isBlank(objStr)) {
            return H5Result.getError("没有此数据");
        } else {
            Map<String, Object> map = new HashMap<>();
            // Unwraps the SPData written by setItem. Integers and booleans keep their type in the
            // result map, a stored null stays null, and every other value is converted with
            // toString. For example, setItem {"n":1} followed by getItem "n" returns {n:1}, while
            // a nested object comes back as text.
            Object obj = JSON.parseObject(objStr, SPData.class).data;
            if (obj instanceof Integer) {
                map.put(key, (Integer) obj);
            } else if (obj instanceof Boolean) {
                map.put(key, (Boolean) obj);
            } else {
                map.put(key, obj == null ? null : obj.toString());
            }
            return H5Result.getSuccess(map);
        }
    }

    /**
     * 拨打电话
     *
     * @param data
     * @return
     */
    public static String callPhone(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        Activity activity = mFragment.get().getActivity();
        if (activity != null && !activity.isFinishing()) {
            // ACTION_CALL places the call directly and needs CALL_PHONE. The permission is checked
            // before startActivity, so a missing grant becomes a toast plus an error result
            // instead of a SecurityException. data is appended after tel: exactly as given.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("请开启电话权限");
                return H5Result.getError("请开启电话权限");
            } else {
                activity.startActivity(intent);
            }
            return H5Result.getSuccess();
        } else {
            return H5Result.getError("界面已经被销毁");
        }
    }

    /**
     * 获取硬件信息
     *
     * @param data
     * @return
     */
    public static String getDeviceInfo(Object data) {
        return H5Result.getSuccess(DeviceUtils.getDeviceInfo());
    }

    /**
     * 获取设备device_token
     */
    public static String getDeviceToken(Object data) {
        return H5Result.getSuccess("deviceToken",MyApplicationLike.device_token);
    }

    /**
     * 【已废弃】打开webview窗口,同window.open
     *
     * @param data {"url":"","title":"","isHiddenNavigate":""}
     *             url：远程url地址或本地页面名称，如：“detail.html”
     *             title：页面标题名称
     *             isHiddenNavigate：是否隐藏导航栏
     * @return 打开是否成功
     */
    @Deprecated
    public static String openFrame(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        Activity activity = mFragment.get().getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Parses {url,title,isHiddenNavigate} and uses a plain startActivity. jumpFrame, by
            // contrast, starts for result and also passes params.
            WebUrlData webUrlData = JSON.parseObject(data.toString(), WebUrlData.class);
            Intent intent = new Intent(activity, ZlCommonWebViewActivity.class);
            intent.putExtra("url", webUrlData.url);
            intent.putExtra("title", webUrlData.title);
            intent.putExtra("isHiddenNavigate", webUrlData.isHiddenNavigate);
            activity.startActivity(intent);
            return H5Result.getSuccess();
        } else {
            return H5Result.getError("界面已经被销毁");
        }
    }

    /**
     * getParams 获取页面打开时传入的参数
     */
    public static String getParams(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        MsgNew1Fragment fragment = mFragment.get();
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Returns whatever parameters the fragment holds for the page, unchanged.
            return H5Result.getSuccess(fragment.getParams());
        } else {
            return H5Result.getError("界面已经被销毁");
        }
    }

    /**
     * 关闭视图
     *
     * @param data
     * @return
     */
    public static String closeViewImpl(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        Activity activity = mFragment.get().getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Finishing the activity closes the page. Clearing the reference afterwards means
            // later calls made with this same SoftReference get null from get().
            activity.finish();
            mFragment.clear();
            return H5Result.getSuccess();
        } else {
            return H5Result.getError("界面已经被销毁");
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param data
     * @return
     */
    public static String getStatusHeight(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        MsgNew1Fragment fragment = mFragment.get();
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Map<String, Object> map = new HashMap<>();
            // All heights are in pixels. The nav bar is 50dp converted to px, and only when the
            // fragment shows its navigation bar. The tab bar is always 0 here, so NavAndTabHeight
            // equals NavBarHeight. Example: with a status bar of 72px and density 3, the nav bar
            // is 150 and NavBarAndStatusBarHeight is 222; with navigation hidden, both combined
            // values are 0 and 72.
            int statusBarHeight = DeviceUtils.getStatusBarHeight();
            int navBarHeight = 0;
            int tabBarHeight = 0;
            int navBarAndStatusBarHeight;
            int navAndTabHeight;
            if (!fragment.isHiddenNavigate()) {
                navBarHeight = DensityUtils.dp2px(fragment.getContext(), 50);
            }
            navBarAndStatusBarHeight = navBarHeight + statusBarHeight;
            navAndTabHeight = navBarHeight + tabBarHeight;
            map.put("StatusBarHeight", statusBarHeight);
            map.put("NavBarHeight", navBarHeight);
            map.put("NavBarAndStatusBarHeight", navBarAndStatusBarHeight);
            map.put("TabBarHeight", tabBarHeight);
            map.put("NavAndTabHeight", navAndTabHeight);
            return H5Result.getSuccess(map);
        } else {
            return H5Result.getError("界面已经被销毁");
        }
    }

    //========================自定义方法================================

    public static String getWebInfo(Object data) {
        // This and the next two methods always return a bare success without reading data.
        return H5Result.getSuccess();
    }

    public static String getWebAppUpdate(Object data) {
        return H5Result.getSuccess();
    }

    public static String recognitionCode(Object data) {
        return H5Result.getSuccess();
    }


    /**
     * 清除缓存
     *
     * @param data
     * @return
     */
    public static String cleanCache(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        MsgNew1Fragment fragment = mFragment.get();
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // The actual clearing is done by the fragment; this method only guards on the
            // activity's state.
            fragment.cleanCache();
            return H5Result.getSuccess();
        } else {
            return H5Result.getError("界面已经被销毁");
        }
    }

    /**
     * 获取手机imei号,用通讯状态权限
     */
    public static String getMobileImei(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        Activity activity = mFragment.get().getActivity();
        String imei = null;
        // Without READ_PHONE_STATE it returns the same error text that callPhone uses, before
        // touching TelephonyManager.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return H5Result.getError("请开启电话权限");
        }
        try {
            // getImei exists from API 26; older releases only offer getDeviceId. A
            // SecurityException from either becomes an error result, but a null imei is still
            // reported as success.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //（API level>=26）使用getImei
                imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } else {
                imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return H5Result.getError("无法获取imei");
        }
        return H5Result.getSuccess("imei",imei);
    }

    public static String accessNative(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        // Returns success without using data or the fragment.
        return H5Result.getSuccess();
    }

    /**
     * 工作台一级页面跳转/native/web项目
     * @param data
     * @param mFragment
     * @return
     */
    public static String jumpFrame(Object data, SoftReference<MsgNew1Fragment> mFragment) {
        MsgNew1Fragment fragment = mFragment.get();
        // Unlike the other fragment-bound methods, this one also tests the referenced fragment for
        // null, so a cleared reference yields the error result instead of failing.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return H5Result.getError("界面已经被销毁");
        }

        WebUrlNewData newData = JSON.parseObject(data.toString(), WebUrlNewData.class);
        // A direction of pop short-circuits to success before url is read, so a pop request needs
        // no url.
        if (StringUtils.isNotBlank(newData.direction) && "pop".equals(newData.direction)) {
            //直接强制resolve
            return H5Result.getSuccess();
        }
        // Any url starting with http, https included, is treated as a web address, and anything
        // else as a local page name. url must be non-null at this point.
        if(newData.url.startsWith("http")){
            //跳转web url
            final String skipUrl = newData.url;
            // Urls containing these service path fragments open in ZlServeWebViewActivity. Every
            // launch in this method uses request code 261, so the host activity's onActivityResult
            // sees the same code whichever screen was opened.
            if (skipUrl.contains(".corp.example/csc/")
                    || skipUrl.contains(".corp.example/zvoscsc")
                    || skipUrl.contains(".corp.example/psc")) {
                Intent intent = new Intent(fragment.getActivity(), ZlServeWebViewActivity.class);
                intent.putExtra("url", newData.url);
                intent.putExtra("title", newData.title);
                intent.putExtra("params", newData.params);
                intent.putExtra("isHiddenNavigate", newData.isHiddenNavigate);
                fragment.getActivity().startActivityForResult(intent, 261);
            } else if (newData.url.contains("203.0.113.10:3000/kb/hnt/")
                    || newData.url.contains("zsk.corp.example:3000/kb/hnt/")) {

                // Knowledge-base urls are handed to the builder together with the activity,
                // AppConfig.isProductEnv, IntentUtil's map and the url, and then build() is
                // called. No intent is started from this branch.
                new ExpertRepositoryBuilder(fragment.getActivity())
                        .setDebug(AppConfig.isProductEnv)
                        .setMap(IntentUtil.getIntentMap())
                        .setUrl(newData.url)
                        .build();

            } else {
                // Any other web url opens in the generic web view with the same extras that
                // service pages receive.
                Intent intent = new Intent(fragment.getActivity(), ZlCommonWebViewActivity.class);
                intent.putExtra("url", newData.url);
                intent.putExtra("title", newData.title);
                intent.putExtra("isHiddenNavigate", newData.isHiddenNavigate);
                intent.putExtra("params", newData.params);
                fragment.getActivity().startActivityForResult(intent, 261);
            }
        } else {
            //跳转自定义页面
            String pageName = newData.url;
            Intent intent = new Intent(fragment.getActivity(), ZlCommonWebViewActivity.class);
            // A non-http url is a page name: the bundled index.html is loaded and the name is
            // passed as the pageName extra. For example, url "detail" opens index.html with
            // pageName "detail".
            intent.putExtra("url", "file:///android_asset/apps/H5Plugin/www/index.html");
            intent.putExtra("pageName", pageName);
            intent.putExtra("isHiddenNavigate", newData.isHiddenNavigate);
            intent.putExtra("params", newData.params);
            fragment.getActivity().startActivityForResult(intent, 261);
        }
        // Success means the launch was requested, not that the target page loaded or returned a
        // result.
        return H5Result.getSuccess();
    }
}
