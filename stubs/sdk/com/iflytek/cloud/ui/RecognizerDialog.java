/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served to this build and
 * needs iFlytek's cloud service. Written from the app's calls only: there is no recognizer here,
 * so the engine reports at init that it has none. The device's microphone is heard(text): show()
 * hands what was heard to the listener as the recognized text; with nothing heard, show() ends in
 * onError.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech input dialog: show() listens and hands the text to the listener.
 */
public class RecognizerDialog {
    /**
     * Init code for "no speech engine".
     */
    private static final int ENGINE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MESSAGE = "语音识别不可用";

    /**
     * What the microphone heard and no show() has taken yet.
     */
    private static String sHeard;

    private final Context mContext;
    private RecognizerDialogListener mListener;

    /**
     * The microphone: text is what the next show() hears.
     */
    public static void heard(String text) {
        sHeard = text;
    }

    public RecognizerDialog(Context context, final InitListener listener) {
        mContext = context;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ENGINE_UNAVAILABLE);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    /**
     * Hands what was heard to the listener as one last result, in the engine's JSON:
     * {"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}. With nothing heard, tells the user, as the
     * real dialog shows its errors, and reports the error to the listener.
     */
    public void show() {
        // No dialog is drawn, and the listener is called before show() returns, unlike the real
        // dialog, which reports after the user has spoken.
        String text = sHeard;
        sHeard = null;
        if (text != null) {
            if (mListener != null) {
                mListener.onResult(new RecognizerResult(result(text)), true);
            }
            return;
        }
        Toast.makeText(mContext, UNAVAILABLE_MESSAGE, Toast.LENGTH_SHORT).show();
        if (mListener != null) {
            mListener.onError(new SpeechError(UNAVAILABLE_MESSAGE));
        }
    }

    private static String result(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true)
                    .put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e); // fixed keys: not thrown
        }
    }
}
