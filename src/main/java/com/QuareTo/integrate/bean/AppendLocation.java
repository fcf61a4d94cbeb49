/*
 * Serializable record tying an order id to one longitude and latitude reading and its time, all
 * kept as strings and set together by the constructor.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class AppendLocation implements Serializable {
    private static final long serialVersionUID = -575437896654099710L;

    public String orderId;
    public String longitude;
    public String latitude;
    public String time;

    public AppendLocation(String orderId, String longitude, String latitude, String time) {
        this.orderId = orderId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
    }
}
