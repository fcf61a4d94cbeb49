/*
 * Parses a network reply as JSON: state "0" goes to the subclass's netSuccess(JSONObject), while
 * any other state runs otherStatus and then netFail with the reply's "returnMsg". Replies that
 * fail to parse report a fixed message. Failures appear as short Toasts on the stored context.
 */
package com.QuareTo.integrate.common;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObravikHatOperateHandler extends NetOperateHanler{
    Context context ;
    public ObravikHatOperateHandler(Context context){
        this.context = context ;
    }

    @Override
    public void netFail(String netFailMsg) {
        // Empty messages show nothing.
        if(!netFailMsg.equals("")){
            Toast.makeText(context, netFailMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void netSuccess(String returnMsg) {
        // state "0" means success
        try {
            JSONObject json = new JSONObject(returnMsg);
            if("0".equals(json.getString("state"))){
                netSuccess(json);
            }else{
                otherStatus(json);
                // A missing "returnMsg" throws here, so the catch reports the fixed message after
                // otherStatus has already run.
                netFail(json.getString("returnMsg")) ;
            }
        } catch (JSONException e) {
            netFail("错误");
        }
    }

    public abstract void netSuccess(JSONObject json);
    public void otherStatus(JSONObject json){};

    public void fail(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
