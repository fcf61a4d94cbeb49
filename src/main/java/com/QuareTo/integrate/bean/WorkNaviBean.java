/*
 * Navigation job record with start, destination and middle points, each given as an address and
 * three coordinate strings. It also holds terminal, work order, status, route, service product and
 * track identifiers. Every value except navCount is a string.
 */
package com.QuareTo.integrate.bean;

public class WorkNaviBean {
    /**
     * 调度ID
     */
    public String departmentId;
    /**
     * 开始地址
     */
    public String setoutAddress;
    /**
     * 开始纬度
     */
    public String setoutLal;
    /**
     * 开始经度
     */
    public String setoutLat;
    /**
     * 开始坐标类型
     */
    public String setoutLon;
    /**
     * 目的地址
     */
    public String arriveAddress;
    /**
     * 目的纬度
     */
    public String arriveLal;
    /**
     * 目的经度
     */
    public String arriveLat;
    /**
     * 目的坐标类型
     */
    public String arriveLon;
    /**
     * 中间点地址
     */
    public String middleAddress;
    /**
     * 中间点纬度
     */
    public String middleLal;
    /**
     * 中间点经度
     */
    public String middleLat;
    /**
     * 中间点坐标类型
     */
    public String middleLon;
    /**
     * 终端id
     */
    public String terminalId;
    /**
     * 作业ID
     */
    public String workOrderId;
    /**
     * 服务产品代码
     */
    public String cklc;
    /**
     * 工单状态
     */
    public String woStatus;
    /**
     * 线路
     */
    public String node;


    /**
     * 服务产品描述
     */
    public String srvBpDesc;


    /**
     * trackId
     */
    public String trackId;

    /**
     * A boxed Integer, so navCount is null until set. Unboxing it while it is null throws
     * NullPointerException.
     */
    public Integer navCount;

}
