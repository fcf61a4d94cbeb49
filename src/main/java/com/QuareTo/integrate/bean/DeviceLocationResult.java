/*
 * A BaseResult that adds longitude, latitude and address strings for a device location.
 */
package com.QuareTo.integrate.bean;

public class DeviceLocationResult extends BaseResult {
    private static final long serialVersionUID = 922037133868155601L;

    public String longitude;
    public String latitude;
    public String address;
}
