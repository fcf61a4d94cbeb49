package com.valdador.ihhelmetcontrolmodule.bean;

/**
 * Last known helmet state, filled record by record from the helmet's Bluetooth packets
 * ("type,value;"). Values not in a packet keep what earlier packets set.
 */
public class BluetoothDataBean {

    /**
     * Until a packet sets them, numbers read 0, flags false and strings null. A reported 0 or
     * false can't be told from one never reported.
     */
    private int battery; //电量, from type 5 or 0
    private int gps; //GPS state, type 1
    private boolean laser; //激光, type 12
    private int ledLight; //照明灯, type 19
    private boolean warnMode; //报警模式, type 25
    private int wifi; //WIFI state, type 15
    /**
     * Strings are stored as received, with no trimming or null check.
     */
    private String helmetId; //头盔编号, type -2
    private String userName; //bound user name, type -1
    private int switchUser; //user switch state, type 33
    private String orderId; //current work order, type 34
    private String deviceId; //type 35
    private String deviceIp; //helmet IP address, type 36
    private String address; //type 37; may contain commas
    private String roomId; //RTC room id, type 38
    private boolean orderStatus; //type 39
    private boolean videoSaveAll; //type 41
    private String userId; //type 42
    private boolean cameraStatus; //RTC camera on, type 43
    private boolean orderPrepareStatus; //work order prepared, type 44
    private boolean muteLocalVideoStatus; //local video muted, type 45
    private boolean liveVideoStatus; //live video on, type 46
    private boolean localVideo; //local camera on, type 47

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public boolean isLaser() {
        return laser;
    }

    public void setLaser(boolean laser) {
        this.laser = laser;
    }

    public int getLedLight() {
        return ledLight;
    }

    public void setLedLight(int ledLight) {
        this.ledLight = ledLight;
    }

    public boolean isWarnMode() {
        return warnMode;
    }

    public void setWarnMode(boolean warnMode) {
        this.warnMode = warnMode;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public String getHelmetId() {
        return helmetId;
    }

    public void setHelmetId(String helmetId) {
        this.helmetId = helmetId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSwitchUser(int switchUser) {
        this.switchUser = switchUser;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOrderStatus(boolean orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setVideoSaveAll(boolean videoSaveAll) {
        this.videoSaveAll = videoSaveAll;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(boolean cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public boolean isOrderPrepareStatus() {
        return orderPrepareStatus;
    }

    public void setOrderPrepareStatus(boolean orderPrepareStatus) {
        this.orderPrepareStatus = orderPrepareStatus;
    }

    public boolean isMuteLocalVideoStatus() {
        return muteLocalVideoStatus;
    }

    public void setMuteLocalVideoStatus(boolean muteLocalVideoStatus) {
        this.muteLocalVideoStatus = muteLocalVideoStatus;
    }

    public boolean isLiveVideoStatus() {
        return liveVideoStatus;
    }

    public void setLiveVideoStatus(boolean liveVideoStatus) {
        this.liveVideoStatus = liveVideoStatus;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }
}
