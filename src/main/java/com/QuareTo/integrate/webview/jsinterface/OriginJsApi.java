/*
 * Turns a JavaScript call from a web page into native navigation. The page passes a JSON
 * description, which is parsed into New2Origin, and its otherParams query string is turned into a
 * map. If the request is an old-module one and the user has no stored position, the role chooser
 * opens. Otherwise a common web view opens with a bundled page. An H5Result string is returned to
 * the page.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.QuareTo.integrate.webview.model.New2Origin;
import com.alibaba.fastjson.JSON;
import com.obravik.expertrepository.bean.H5Result;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * app层分发接口 OriginJsApi
 */
public class OriginJsApi {
    /**
     * Held softly so the bridge does not keep the activity alive, which means get() may yield
     * null; newToOriginModule checks for this before navigating.
     */
    private SoftReference<BaseWebViewActivity> mActivity;
    public OriginJsApi(BaseWebViewActivity activity) {
        mActivity = new SoftReference<>(activity);
    }
    @JavascriptInterface
    public String newToOriginModule(Object obj) {
        BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return H5Result.getError("界面已经被销毁");
        }
        New2Origin new2Origin = JSON.parseObject(obj.toString(), New2Origin.class);
        HashMap<String, Object> maps = getParams(new2Origin.otherParams);
        // Only old-module requests from a user whose stored position is blank go to role
        // selection, and they carry the whole parsed request plus the map as extras.
        if (new2Origin.oldModule && StringUtils.isBlank(MaintainDataUtil.getInstance("user").getString("position", ""))) {
            Intent intent = new Intent(activity, ChooseRoleActivity.class);
            intent.putExtra("new2Origin", new2Origin);
            if (maps != null && maps.size() > 0) {
                intent.putExtra("new2OriginMaps", maps);
            }
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ZlCommonWebViewActivity.class);
            intent.putExtra("url", "file:///android_asset/apps/H5Plugin/www/index.html");
            intent.putExtra("pageName", new2Origin.pageName);
            if (maps != null && maps.size() > 0) {
                intent.putExtra("params", maps);
            }
            activity.startActivity(intent);
        }
        return H5Result.getSuccess();
    }
    private HashMap<String,Object> getParams(String params) {
        if (StringUtils.isBlank(params)) {
            return null;
        }
        HashMap<String,Object> paramsHashMap = new HashMap<>();
        String[] split = params.split("&");
        try {
            if (split.length > 1) {
                // The loop starts at index 1, so the first segment is skipped. For example,
                // "a=1&b=2&c" gives {b=2}: "c" has no '=' and is dropped, as is a segment like
                // "k=v=w".
                for(int i = 1; i < split.length; i++) {
                    String[] temStr = split[i].split("=");
                    if (temStr != null && temStr.length == 2) {
                        paramsHashMap.put(temStr[0], temStr[1]);
                    }
                }
            }
            return paramsHashMap;
        } catch (Exception e) {
            return null;
        }
    }
}
