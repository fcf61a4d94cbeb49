/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served to this build and
 * needs iFlytek's cloud service. Written from the app's calls only.
 */
package com.iflytek.cloud;

/**
 * One piece of recognized speech as JSON text.
 */
public class RecognizerResult {
    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
