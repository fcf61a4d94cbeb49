/*
 * Plain holder of longitude, latitude, a systemDate string and an address.
 */
package com.QuareTo.integrate.bean;

public class EqLocationBean {
    public String longitude;
    public String latitude;
    public String systemDate;
    public String address;
}
