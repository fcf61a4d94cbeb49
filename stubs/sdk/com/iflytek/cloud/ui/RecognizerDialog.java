/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served to this build and
 * needs iFlytek's cloud service. Written from the app's calls only: there is no recognizer here,
 * so the engine reports that it could not start and every show() ends in onError.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * Speech input dialog: show() would listen and hand the text to the listener.
 */
public class RecognizerDialog {
    /**
     * Init code for "no speech engine".
     */
    private static final int ENGINE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MESSAGE = "语音识别不可用";

    private final Context mContext;
    private RecognizerDialogListener mListener;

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
     * Tells the user, as the real dialog shows its errors, and reports the error to the listener.
     */
    public void show() {
        Toast.makeText(mContext, UNAVAILABLE_MESSAGE, Toast.LENGTH_SHORT).show();
        if (mListener != null) {
            mListener.onError(new SpeechError(UNAVAILABLE_MESSAGE));
        }
    }
}
