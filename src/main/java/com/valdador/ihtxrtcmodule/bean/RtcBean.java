package com.valdador.ihtxrtcmodule.bean;

/**
 * Room parameters for the helmet room: besides the TentRtcBean fields, the stream name to
 * publish under and, when videoStatus is 1, the ids that make up the recording id. The string
 * fields hold "" instead of null, since enterRoom tests them with isEmpty.
 */
public class RtcBean extends TentRtcBean {

    private String streamName = "";
    /**
     * 1 records the stream.
     */
    private int videoStatus;
    private String userBp = "";
    private String orderId = "";
    private String deviceId = "";

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        // Null becomes "" here, as in the other string setters, so the isEmpty tests in enterRoom
        // never meet null.
        this.streamName = streamName == null ? "" : streamName;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    /**
     * Only 1 turns recording on, and any other value leaves it off. The recording id is built from
     * userBp, orderId and deviceId.
     */
    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getUserBp() {
        return userBp;
    }

    public void setUserBp(String userBp) {
        this.userBp = userBp == null ? "" : userBp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId == null ? "" : orderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }
}
