/*
 * Response bean reporting whether fingerprint and gesture unlocking are enabled. Gson maps the
 * JSON keys isFingerPrintOpen and isGestureOpen onto fields with different names.
 */
package com.QuareTo.integrate.net.bean.login;

import com.QuareTo.integrate.net.bean.OldResponse;
import com.google.gson.annotations.SerializedName;

public class LockState extends OldResponse {

    /**
     * If the key is absent, the primitive field keeps its default of false.
     */
    @SerializedName("isFingerPrintOpen")
    private boolean fingerLock;

    @SerializedName("isGestureOpen")
    private boolean gestureLock;

    public boolean isFingerLock() {
        return fingerLock;
    }

    public void setFingerLock(boolean fingerLock) {
        this.fingerLock = fingerLock;
    }

    public boolean isGestureLock() {
        return gestureLock;
    }

    public void setGestureLock(boolean gestureLock) {
        this.gestureLock = gestureLock;
    }
}
