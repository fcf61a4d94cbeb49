package com.QuareTo.integrate.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for replies of the legacy gateway (RestfulApiPostUtil). The reply is a JSON object;
 * status "1" means success and the whole object goes to netSuccess. Any other status goes to
 * otherStatus, which by default passes returnMsg to netFail. A reply that is no JSON object, and
 * no reply at all, go to netFail.
 */
public abstract class ObravikNetOperateHandler extends NetOperateHanler {
    Context context;

    public ObravikNetOperateHandler(Context context) {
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
        // optString turns a number 1 into "1", so both "1" and 1 count as success. A missing
        // status gives "" and goes to otherStatus.
        if ("1".equals(json.optString("status"))) {
            netSuccess(json);
        } else {
            otherStatus(json);
        }
    }

    public abstract void netSuccess(JSONObject json);

    /**
     * Called instead of netFail for a reply whose status is not "1".
     */
    public void otherStatus(JSONObject json) {
        netFail(json.optString("returnMsg"));
    }
}
