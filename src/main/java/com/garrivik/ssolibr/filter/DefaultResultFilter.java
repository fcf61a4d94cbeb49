/*
 * Result filter that detects responses signalling a missing or expired login and sends the user to
 * an external login screen.
 */
package com.garrivik.ssolibr.filter;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.garrivik.ssolibr.application.OApplication;

public class DefaultResultFilter implements IResultFilter {
    OApplication application;

    public DefaultResultFilter(OApplication application) {
        this.application = application;
    }

    @Override
    public boolean chian(String result) {
        boolean shouldFilter = false;
        if (result != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                Integer code = jsonObject.getInteger("code");
                if (code != null) {
                    // Matches when the JSON "code" field is 300100 or 0; null input, unparseable
                    // JSON or a missing code leaves the result false.
                    shouldFilter = code == 300100 || code == 0;
                }
            } catch (Exception e) {
            }
        }
        return shouldFilter;
    }

    @Override
    public void doFilter(Context context) {
        application.Alert("未登录或票据已失效，请重新登录");
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SSOLOGIN", "SSOLOGIN");
        intent.setClassName("com.garrivik_work.cjdb.dlrsj", "com.garrivik_work.cjdb.dlrsj.activity.DL_LoginActivity");
        context.startActivity(intent);
    }
}
