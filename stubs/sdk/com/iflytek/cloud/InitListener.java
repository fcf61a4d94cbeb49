/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served to this build and
 * needs iFlytek's cloud service. Written from the app's calls only.
 */
package com.iflytek.cloud;

/**
 * Told the result of starting the speech engine: 0 when ready, another code when not.
 */
public interface InitListener {
    void onInit(int code);
}
