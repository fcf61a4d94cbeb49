/*
 * A BaseResult adding coordinates, a type, start and stop time strings, a name and a hasNavi
 * string.
 */
package com.QuareTo.integrate.bean;

public class LastNaviResult extends BaseResult {
    private static final long serialVersionUID = 3887878507262313409L;

    public String longitude;
    public String latitude;
    public String type;   //名称
    public String startTimeMillis;  //时间
    public String stopTimeMillis;
    public String name;   //车牌
    public String hasNavi;
}
