package com.valdador.ihtxrtcmodule.bean;

/**
 * What IhTentRtcUtils needs to enter a TRTC room. businessInfo starts empty, and an empty value
 * keeps whatever an earlier room set.
 */
public class TentRtcBean {

    private int appId;
    /**
     * An int, while invitations carry the room as a string. Callers convert it, as the tests do
     * with getIntValue.
     */
    private int roomId;
    private String userId;
    /**
     * Left null by the test phones, which enter rooms with only the room and user id set.
     */
    private String userSig;
    private String businessInfo = "";

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }
}
