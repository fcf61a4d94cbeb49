/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served to this build and
 * needs iFlytek's cloud service. Written from the app's calls only.
 */
package com.iflytek.cloud;

/**
 * Why recognition failed.
 */
public class SpeechError {
    private final String mDescription;

    public SpeechError(String description) {
        mDescription = description;
    }

    public String getErrorDescription() {
        return mDescription;
    }
}
