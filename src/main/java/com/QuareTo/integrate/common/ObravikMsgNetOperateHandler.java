package com.QuareTo.integrate.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for replies of the message centre (RestfulApiPostMsgUtil). The reply is {code, msg,
 * data}; code "0000" or "200" means success and the whole object goes to netSuccess, any other
 * code passes msg to netFail. A reply that is no JSON object goes to netFail.
 */
public abstract class ObravikMsgNetOperateHandler extends NetOperateHanler {
    Context context;

    public ObravikMsgNetOperateHandler(Context context) {
        this.context = context;
    }

    @Override
    public void netSuccess(String returnMsg) {
        JSONObject json;
        try {
            json = new JSONObject(returnMsg);
        } catch (JSONException e) {
            netFail("数据解析错误");
            return;
        }
        // optString gives "" for a missing code, so a reply without a code counts as a failure.
        String code = json.optString("code");
        if ("0000".equals(code) || "200".equals(code)) {
            // This calls the JSONObject overload, not this method again.
            netSuccess(json);
        } else {
            // A missing msg reaches netFail as "".
            netFail(json.optString("msg"));
        }
    }

    public abstract void netSuccess(JSONObject json);
}
