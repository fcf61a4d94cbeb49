package com.QuareTo.integrate.bean;

/**
 * One cached location row of the local "location" table, uploaded in batches by AlarmReceiver.
 */
public class LocationPosition {

    /**
     * Every column is held as a string, coordinates and time included. This class does not parse,
     * convert or check any of them.
     */
    private String time;
    private String serverBP;
    private String longitude;
    private String latitude;
    private String orderId;
    /**
     * Upload status code of the point; null is sent as "01".
     */
    private String error;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServerBP() {
        return serverBP;
    }

    public void setServerBP(String serverBP) {
        this.serverBP = serverBP;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
