/*
 * Result object extending BaseResult that adds the two identifiers returned for a navigation
 * track.
 */
package com.QuareTo.integrate.bean;

public class NaviTrackResult extends BaseResult {
    private static final long serialVersionUID = 922037133868155601L;

    /**
     * 作业定位ID
     */
    public String trid;
    /**
     * 终端Tid
     */
    public String tid;
}
