/*
 * Polling response holding a total count and a list of package entries.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

/**
 * 套餐轮询 接收
 */
public class PollingConfig {

    /**
     * total : 数据总数
     */

    public String total;
    public List<PollingConfigList> PollingConfigList;

}
