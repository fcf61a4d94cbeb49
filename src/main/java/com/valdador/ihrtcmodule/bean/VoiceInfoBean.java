/*
 * Pairs a user id with that user's volume reading through plain getters and setters; nothing
 * checks that the volume stays in range.
 */
package com.valdador.ihrtcmodule.bean;

/**
 * Speaking volume (0-100) of one user in the room.
 */
public class VoiceInfoBean {

    private String userId;
    private int volume;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
