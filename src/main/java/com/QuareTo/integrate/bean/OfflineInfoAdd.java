/*
 * Serializable record of one item added during offline work, with vehicle and plate identifiers
 * and numeric mileage, hours and work-area readings.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 离线操作  新增项
 */
public class OfflineInfoAdd implements Serializable {
    private static final long serialVersionUID = -5469639129476956004L;

    /**
     * id
     */
    public String id;
    /**
     * 车辆识别码
     */
    public String vin;
    /**
     * 车牌号
     */
    public String lpno;
    /**
     * 没有识别到的车牌号
     */
    public String lpnoTemp;
    /**
     * 里程数
     */
    public long kilometers;

    /**
     * 使用时间
     */
    public int engDpHours;

    /**
     * 工作平方
     */
    public long workSquare;

    /**
     * Stored as a long, while engDpHours is an int, so the two have different ranges.
     */
    public long engUpHours;
}
