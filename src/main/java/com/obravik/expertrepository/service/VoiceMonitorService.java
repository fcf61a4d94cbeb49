/*
 * Bound service that runs speech recognition through one SpeechManager in two modes sharing one
 * engine. Long mode is kept alive by a handler heartbeat (message 1) that cancels and restarts the
 * long session every 60000 ms. Short mode stops that heartbeat for a single utterance, and its
 * result immediately restarts the long loop. Each result is flattened to plain text by
 * getAsrResult and handed to the callback of the current mode. Clients bind, reach the service
 * through MyBinder.getService() to set callbacks, then call startLong, startShort or stop on the
 * binder.
 */
package com.obravik.expertrepository.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.jd.ai.manager.EngineType;
import com.jd.ai.manager.SpeechEvent;
import com.jd.ai.manager.SpeechListener;
import com.jd.ai.manager.SpeechManager;
import com.jd.ai.manager.SpeechUtility;
import com.obravik.expertrepository.bean.AsrResult;
import com.obravik.expertrepository.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoiceMonitorService extends Service implements SpeechListener {
    private SpeechManager mSpeechManager;
    private Map<String, Object> mLongMap = new HashMap<>();
    private Map<String, Object> mShortMap = new HashMap<>();
    private ASRCallback mShortASRCallback;
    private ASRCallback mLongASRCallback;
    /**
     * Chooses which callback receives the next result and whether a result resumes the long loop.
     */
    private boolean isShort = false;
    public MyBinder mBinder;
    /**
     * Created without a looper, so it runs on the thread that built the service. Message 1 is the
     * heartbeat: it re-creates the engine if onDestroy cleared it, restarts long recognition and
     * schedules itself again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mSpeechManager == null) {
                    initSpeech();
                }
                Log.e("asr", "=========================");
                // restart long recognition every minute
                startLongRecord();
                sendEmptyMessageDelayed(1, 60000);
            }
        }
    };

    @Override
    public void onCreate() {
        mBinder = new MyBinder();
        initSpeech();
    }

    /**
     * Both maps carry the same engine settings; only the long map adds LONG_SPEECH. RECORD_TIMEOUT
     * is 120 * 1000 = 120000 ms. Repeated calls overwrite the same keys, so the maps do not grow.
     */
    private void initSpeech() {
        mSpeechManager = SpeechUtility.create(this, EngineType.ASR);
        mSpeechManager.setListener(this);

        mLongMap.put("SAMPLE_RATE", 16000);
        mLongMap.put("APPID", Constant.APP_ID);
        mLongMap.put("APPKEY", Constant.APP_KEY);
        mLongMap.put("SECRETKEY", Constant.SECRET_KEY);
        mLongMap.put("VAD_RES", Constant.VAD_RES);
        mLongMap.put("LONG_SPEECH", true);
        mLongMap.put("URL", Constant.URL);
        mLongMap.put("RECORD_TIMEOUT", 120 * 1000);

        mShortMap.put("SAMPLE_RATE", 16000);
        mShortMap.put("APPID", Constant.APP_ID);
        mShortMap.put("APPKEY", Constant.APP_KEY);
        mShortMap.put("SECRETKEY", Constant.SECRET_KEY);
        mShortMap.put("VAD_RES", Constant.VAD_RES);
        mShortMap.put("URL", Constant.URL);
        mShortMap.put("RECORD_TIMEOUT", 120 * 1000);
    }

    /**
     * The running session is cancelled before starting so two sessions never overlap, and isShort
     * is cleared first so results go to the long callback.
     */
    private void startLongRecord() {
        if (mSpeechManager != null) {
            isShort = false;
            mSpeechManager.send("ASR.CANCEL", null);
            mSpeechManager.send("ASR.START", new JSONObject(mLongMap).toString());
        }
    }

    /**
     * The pending heartbeat is removed so the minute timer cannot cancel the short session and
     * switch back to long mode.
     */
    private void startShortRecord() {
        if (mSpeechManager != null) {
            isShort = true;
            mHandler.removeMessages(1);
            mSpeechManager.send("ASR.CANCEL", null);
            mSpeechManager.send("ASR.START", new JSONObject(mShortMap).toString());
        }
    }

    private void stopRecord() {
        if (mSpeechManager != null) {
            mSpeechManager.send("ASR.CANCEL", null);
        }
    }

    private void initHeartAwaken() {
        mHandler.sendEmptyMessage(1);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onEvent(SpeechEvent event, String throwable, byte[] bytes) {
        // Only SPEECH_RESULT is acted on; every other engine event is ignored.
        switch (event) {
            case SPEECH_RESULT:
                Log.e("asr", throwable);
                if (isShort) {
                    // Removing before sending keeps a single heartbeat chain; the message at once
                    // restarts long mode, which also resets isShort.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                    if (mShortASRCallback != null)
                        mShortASRCallback.getResult(getAsrResult(throwable));
                } else {
                    if (mLongASRCallback != null)
                        mLongASRCallback.getResult(getAsrResult(throwable));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates the content texts, e.g. [{"text":"ab"},{"text":"c"}] gives "abc". Returns null
     * when parsing yields nothing or there is no content list; an empty list gives "".
     */
    private String getAsrResult(String result) {
        AsrResult asrResult = JSON.parseObject(result, AsrResult.class);
        StringBuffer buffer = new StringBuffer();
        if (asrResult != null && asrResult.content != null) {
            for (AsrResult.ContentBean bean : asrResult.content) {
                buffer.append(bean.text);
            }
            return buffer.toString();
        }
        return null;
    }

    public void setShortASRCallback(ASRCallback asrCallback) {
        mShortASRCallback = asrCallback;
    }

    public void setLongASRCallback(ASRCallback asrCallback) {
        mLongASRCallback = asrCallback;
    }

    public class MyBinder extends Binder {

        public VoiceMonitorService getService() {
            return VoiceMonitorService.this;
        }

        public void stop() {
            // The heartbeat is cleared first, otherwise it would restart long recognition within a
            // minute of stopping.
            mHandler.removeMessages(1);
            VoiceMonitorService.this.stopRecord();
        }

        public void startLong() {
            // Clears any scheduled heartbeat before starting a new one so only one restart chain
            // runs.
            mHandler.removeMessages(1);
            VoiceMonitorService.this.mHandler.sendEmptyMessage(1);
        }

        public void startShort() {
            VoiceMonitorService.this.startShortRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("asr", "service destroy");
        if (mSpeechManager != null) {
            mSpeechManager.send("ASR.CANCEL", null);
            mSpeechManager.send("ASR.STOP", null);
            mSpeechManager = null;
        }

        // Clearing queued messages keeps a pending heartbeat from re-creating the engine through
        // initSpeech after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface ASRCallback {
        void getResult(String result);
    }
}
