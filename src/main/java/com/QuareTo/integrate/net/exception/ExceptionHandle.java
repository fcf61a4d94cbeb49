/*
 * Classifies one Throwable at a time into a code and a user-facing message held in mutable fields.
 * Call handle before getCode and getMsg; otherwise they report UNKNOWN with an empty message.
 * Reusing an instance overwrites both fields.
 */
package com.QuareTo.integrate.net.exception;

import android.text.TextUtils;

import com.QuareTo.integrate.net.error.ExceptionHelper;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 把请求过程中的异常转换成错误码和提示信息。
 * HTTP错误使用HTTP状态码，其他错误使用下面的固定码
 */
public class ExceptionHandle {

    /** 未知错误 */
    private static final int UNKNOWN = 1000;
    /** 数据解析错误 */
    private static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    private static final int NETWORK_ERROR = 1002;

    private int code = UNKNOWN;
    private String msg = "";

    public void handle(Throwable throwable) {
        if (throwable instanceof HttpException) {
            // Checked first, so an HTTP status becomes the code itself: a 404 response gives code
            // 404 and a message that contains 404.
            code = ((HttpException) throwable).code();
            msg = "服务器异常(" + code + ")，请稍后重试";
            return;
        }
        if (throwable instanceof JsonParseException || throwable instanceof JSONException) {
            code = PARSE_ERROR;
            msg = "数据解析错误";
            return;
        }
        // ExceptionHelper is consulted before the IOException fallback, so a non-empty message
        // from it wins for any throwable type. A null or empty result falls through.
        String networkMsg = ExceptionHelper.handleNetworkException(throwable);
        if (!TextUtils.isEmpty(networkMsg)) {
            code = NETWORK_ERROR;
            msg = networkMsg;
        } else if (throwable instanceof IOException) {
            code = NETWORK_ERROR;
            msg = "网络请求失败，请稍后重试";
        } else {
            code = UNKNOWN;
            msg = "未知错误";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
