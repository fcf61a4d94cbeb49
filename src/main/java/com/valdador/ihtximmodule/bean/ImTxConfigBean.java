package com.valdador.ihtximmodule.bean;

/**
 * IM settings: the app id to initialise the SDK with, the user and signature to log in with, the
 * local cache directory and the signalling timeout in seconds.
 */
public class ImTxConfigBean {

    /**
     * The SDK is initialised with this id, so it must be set before init.
     */
    private int appId;
    private String userId;
    private String userSign;
    /**
     * Must be set before use; "" means the default IM folder under external storage.
     */
    private String cachePath;
    /**
     * Seconds. An unset value is 0, since an int starts at 0. The calling tests set 60 and expect
     * an unanswered invitation to end after 60 s.
     */
    private int timeout;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
