/*
 * Exposes page-callable methods marked @JavascriptInterface that forward to
 * ExpertRepositoryActivity and answer with H5Result JSON. The activity is held through a
 * SoftReference. startShortASR answers later through its CompletionHandler once a short result
 * arrives; the other methods return their reply immediately.
 */
package com.obravik.expertrepository.webview;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.obravik.expertrepository.activity.ExpertRepositoryActivity;
import com.obravik.expertrepository.bean.AIUrlBean;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.service.VoiceMonitorService;

import java.lang.ref.SoftReference;

public class ExpertApi {
    private SoftReference<ExpertRepositoryActivity> mActivity;

    public ExpertApi(ExpertRepositoryActivity activity) {
        mActivity = new SoftReference<>(activity);
    }

    /**
     * 开始移动短时声音识别
     */
    @JavascriptInterface
    public void startShortASR(Object msg, final CompletionHandler<String> handler) {
        // Each call registers a new short-mode callback; the recognized text, which may be null,
        // is sent back under the key "asrResult".
        mActivity.get().starShortAsr(new VoiceMonitorService.ASRCallback() {
            @Override
            public void getResult(String result) {
                handler.complete(H5Result.getSuccess("asrResult", result));
            }
        });
    }

    /**
     * 开始监听
     */
    @JavascriptInterface
    public String startLongASR(Object msg) {
        mActivity.get().starLongAsr();
        return H5Result.getSuccess();
    }

    /**
     * 停止监听
     */
    @JavascriptInterface
    public String stopASR(Object msg) {
        mActivity.get().stopAsr();
        return H5Result.getSuccess();
    }

    /**
     * 打开智能分析详情, 传入{title,url}
     */
    @JavascriptInterface
    public String openAIUrl(Object msg) {
        // msg is expected to be a JSON object with title and url fields, as the comment above
        // notes.
        AIUrlBean aiUrlBean = JSON.parseObject(msg.toString(), AIUrlBean.class);
        mActivity.get().openAIUrl(aiUrlBean);
        return H5Result.getSuccess();
    }


    /**
     * 获取传入的参数
     */
    @JavascriptInterface
    public String getParams(Object msg) {
        // Returns the map passed to the builder's setMap as the data of a success reply.
        return H5Result.getSuccess(mActivity.get().getOptions().maps);
    }

}
