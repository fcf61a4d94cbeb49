/*
 * Serializable user-added menu entry that can be converted into a HomeMenuMkt.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * 自定义微应用菜单
 */
public class HomeAddedMenu implements Serializable {
    private static final long serialVersionUID = -8179250797410427954L;

    public String id;
    public String userId;
    public String directoryName;
    public String directoryUrl;
    public String imgUrl;

    /**
     * Each call builds a new HomeMenuMkt. It copies id, name and user id, and maps imgUrl to
     * icon64 and directoryUrl to linkUrl. Other fields stay at their defaults, so flagCommon is 0
     * and isSelected returns false.
     */
    public HomeMenuMkt getHomeMenuMkt() {
        HomeMenuMkt homeMenuMkt = new HomeMenuMkt();
        homeMenuMkt.id = this.id;
        homeMenuMkt.directoryName = this.directoryName;
        homeMenuMkt.icon64 = this.imgUrl;
        homeMenuMkt.linkUrl = this.directoryUrl;
        homeMenuMkt.userId = this.userId;
        return homeMenuMkt;
    }
}
