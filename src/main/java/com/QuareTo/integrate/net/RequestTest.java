/*
 * Sends one reset-code request for a phone number through RxRequest and logs the result; it shows
 * how an endpoint, a lifecycle owner and a callback fit together.
 */
package com.QuareTo.integrate.net;

import android.util.Log;

import com.QuareTo.integrate.bean.ResetCode;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.RequestUtils;
import com.google.gson.JsonObject;

public class RequestTest {

    /**
     * 请求重置验证码
     *
     * @param mContext RxLife
     * @param phone    手机号
     */
    public static void test(RxLife mContext, String phone) {
        // The body holds only the phone number.
        JsonObject jsonObject = RequestUtils.builder()
                .add("phone", phone)
                .getRequestJson(false);
        // Uses the default-base-URL service; the RxLife object passed in is given to autoLife
        // before the callback is attached.
        RxRequest.create(RequestApi.api().getResetCode(jsonObject))
                .autoLife(mContext)
                .request(new RxRequest.ResultCallback<ResetCode>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String message, Response<ResetCode> response) {
                        // Logs only when the returned guid is present.
                        if (response.data.guid != null) {
                            Log.e("request", "success, " + response.data.guid);
                        }
                    }

                    @Override
                    public void onFailed(String error, String message) {
                        // Failures are only logged with the message; nothing is retried.
                        Log.e("request", "error" + message);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
