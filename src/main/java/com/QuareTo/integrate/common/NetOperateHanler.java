package com.QuareTo.integrate.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.QuareTo.integrate.net.error.ExceptionHelper;
import com.QuareTo.integrate.utils.FinalData;

/**
 * Receives the reply of a request thread (RestfulApiPostUtil, RestfulApiHatUtil) on the main
 * thread: what 0 carries the reply text to netSuccess, what 1 means no reply and calls netFail
 * with a message for the user.
 */
public abstract class NetOperateHanler extends Handler {

    public NetOperateHanler() {
        // Replies arrive on the main thread, so subclasses may touch views in netSuccess and
        // netFail.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FinalData.GET_NET_RESULT) {
            netSuccess((String) msg.obj);
        } else if (msg.what == FinalData.HTTP_ERROR) {
            // obj holds the request body or "" here, which is no text for the user.
            if (ExceptionHelper.isNetworkConnected(CommonApplication.getInstances())) {
                netFail("网络请求失败，请稍后重试");
            } else {
                netFail("当前无网络，请检查你的网络设置");
            }
        }
    }

    /**
     * @param returnMsg 服务器返回的原始文本
     */
    public abstract void netSuccess(String returnMsg);

    /**
     * @param netFailMsg 失败提示
     */
    public abstract void netFail(String netFailMsg);
}
