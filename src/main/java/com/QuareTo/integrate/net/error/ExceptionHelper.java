/*
 * Turns a network failure into a Chinese message for the user, and checks through Android's
 * ConnectivityManager whether the device has an active, available network. The message mapping
 * uses that check for unknown-host errors, to tell "no network at all" apart from "network present
 * but the server cannot be reached".
 */
package com.QuareTo.integrate.net.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.QuareTo.integrate.common.CommonApplication;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public class ExceptionHelper {
    /**
     * Generic, so any value is accepted. A value that is none of the four matched exception types,
     * including null, returns an empty string, so callers must treat an empty result as "no
     * message".
     */
    public static <T> String handleNetworkException(T throwable){
        String errorMessage = "";
        if (throwable instanceof UnknownHostException){
            if(!isNetworkConnected(CommonApplication.getInstances())){
                errorMessage = "当前无网络，请检查你的网络设置";
            } else{
                errorMessage = "网络连接不可用，请稍后重试！";
            }
        }else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
            errorMessage = "连接超时,请稍后再试！";
        } else if (throwable instanceof ConnectException) {
            errorMessage = "网络不给力，请稍候重试！";
        }
        return errorMessage;
    }

    /* *
     * @Method: isNetworkConnected
     * @Description: 检查是否连接网络
     * @Param: [context]
     * @Return: boolean
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false when the context is null or there is no active network. Otherwise the
        // result is whatever isAvailable reports for the active network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
