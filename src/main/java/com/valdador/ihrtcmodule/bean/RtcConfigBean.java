package com.valdador.ihrtcmodule.bean;

/**
 * Settings for joining an RTC room. userRole picks the mode: 1 watches the helmet stream, 4 takes
 * local frames through listeners, other values show remote video in a view. Order and device id
 * start empty so the call pages can test whether they were given.
 */
public class RtcConfigBean {

    private int appId;
    /**
     * Compared as a plain int against the role values in the class comment. 0, the unset value,
     * falls under "other values".
     */
    private int userRole;
    private String userId;
    private String sign;
    private int roomId;
    /**
     * These start as "" so the pages can test isEmpty without a null check. The setters store what
     * they are given, and null included, which would bring that check back.
     */
    private String orderId = "";
    private String deviceId = "";
    private String userBp = "";
    /**
     * 1 records the room's stream.
     */
    private int videoStatus;
    private String helmetIp;
    /**
     * Seconds.
     */
    private int timeout;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserBp() {
        return userBp;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setHelmetIp(String helmetIp) {
        this.helmetIp = helmetIp;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
