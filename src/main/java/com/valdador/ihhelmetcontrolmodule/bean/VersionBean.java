package com.valdador.ihhelmetcontrolmodule.bean;

/**
 * Helmet app or image version request and reply, exchanged as JSON over Bluetooth. type codes:
 * 0 current, 1 newest, 2 start download, 5 install; replies also carry the version and the
 * download progress.
 */
public class VersionBean {

    /**
     * fastjson maps fields to JSON keys through the getter and setter names, so renaming a
     * property changes the message format the helmet sees.
     */
    private int type;
    private int versionCode;
    private String versionName;
    private String versionInfo;
    /**
     * 0 in requests, since an int starts at 0 and the class comment names progress as part of
     * replies.
     */
    private int progress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
