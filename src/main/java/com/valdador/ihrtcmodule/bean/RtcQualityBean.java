package com.valdador.ihrtcmodule.bean;

/**
 * Network quality of one user in the room, as the TRTC quality level (0 unknown, 1 best ...
 * 6 down).
 */
public class RtcQualityBean {

    private String userId;
    /**
     * The SDK's level as an int. 0 means unknown, not best, and higher numbers are worse, so it
     * can't be compared as a plain score.
     */
    private int quality;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
