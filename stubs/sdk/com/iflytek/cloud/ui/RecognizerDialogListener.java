/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served to this build and
 * needs iFlytek's cloud service. Written from the app's calls only.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Receives the recognition results (isLast marks the final piece) or the error.
 */
public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
