/*
 * Serializable navigation record with order details, start and end times, origin and destination
 * coordinates, a destination address, and strings for who created or updated it and when.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class LastNavi implements Serializable {
    private static final long serialVersionUID = -1405975716045031895L;

    public String id;
    public String orderId;
    public String orderType;
    public String coorType;
    public String startTime;
    public String endTime;
    /**
     * A long, so an unset value is 0 rather than the ending value 1.
     */
    public long isend;   //是否导航结束,1结束
    public String bindid;
    public String orgid;
    public String processdefid;
    public String originLongitude;
    public String originLatitude;
    public String destLongitude;
    public String destLatitude;
    public String destAddress;
    public String createuser;
    public String createdate;
    public String updateuser;
    public String updatedate;
}
