package com.QuareTo.integrate.bean;

/**
 * State of one resumable update download: where it comes from, where it goes (path + name), how
 * many bytes it has and has so far, and whether it is a hot-fix patch rather than a full APK.
 */
public class DownTaskInfo {

    private String url;
    private String path;
    private String name;
    private long contentLen;
    private long completedLen;
    private boolean hotfix;
    private boolean fail;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * 0 until the size has been read from the server.
     */
    public long getContentLen() {
        return contentLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }

    /**
     * Progress is completedLen / contentLen. For example, 512 of 2048 bytes is 25%. Check for a
     * contentLen of 0 before dividing.
     */
    public long getCompletedLen() {
        return completedLen;
    }

    public void setCompletedLen(long completedLen) {
        this.completedLen = completedLen;
    }

    public boolean isHotfix() {
        return hotfix;
    }

    /**
     * The fail flag has no getter in this class.
     */
    public void setFail(boolean fail) {
        this.fail = fail;
    }
}
