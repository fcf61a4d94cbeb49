/*
 * Connects a JavaScript request for speech recognition to the hosting BaseWebViewActivity, which
 * runs recognition with a dialog listener built here around the JavaScript handler. Each partial
 * result is stored under its "sn" value, and the full text is rebuilt from all stored parts on
 * every result. The handler completes only on the last result. The parts live in a field shared
 * across sessions, so startRecognize clears it before starting.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.QuareTo.integrate.utils.JsonParser;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.webview.CompletionHandler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音使用
 */
public class IFlyJsApi {
    /**
     * The LinkedHashMap keeps parts in arrival order, and a repeated sn replaces its text in
     * place. For example, sn "1" with "Hello" followed by sn "2" with " world" rebuilds "Hello
     * world".
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private SoftReference<BaseWebViewActivity> mActivity;

    public IFlyJsApi(BaseWebViewActivity activity) {
        mActivity = new SoftReference<>(activity);
    }

    /**
     * 开始语音识别
     *
     * @param data
     * @param handler
     */
    @JavascriptInterface
    public void startRecognize(Object data, final CompletionHandler<String> handler) {
        // Clearing first keeps text from an earlier session out of this transcript.
        mIatResults.clear();
        mActivity.get().startRecognize(new MyRecognizerDialogListener(handler));
    }

    class MyRecognizerDialogListener implements RecognizerDialogListener {
        private CompletionHandler<String> completionHandler;

        public MyRecognizerDialogListener(CompletionHandler<String> handler) {
            completionHandler = handler;
        }


        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());

            String sn = null;
            // 读取json结果中的sn字段
            try {
                // If the result JSON does not parse, sn stays null, which the map still accepts as
                // a key.
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mIatResults.put(sn, text);

            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            // Intermediate results only update the map. JavaScript receives the whole transcript
            // once, under "recognizerResult".
            if (isLast) {
                //语音输入结束后直接 回调
                completionHandler.complete(H5Result.getSuccess("recognizerResult", resultBuffer.toString()));
            }

        }

        /**
         * Errors are ignored, so after a failure the handler is never completed.
         */
        @Override
        public void onError(SpeechError error) {
        }

    }

}
