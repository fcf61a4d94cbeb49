/*
 * Serializable home menu entry with icons, link, flags and an optional child list in
 * navDirectoryDTOList. Its selected and top states come from the int fields flagCommon and
 * flagTop, which the boolean accessors read and write.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;
import java.util.List;

public class HomeMenuMkt implements Serializable {
    private static final long serialVersionUID = -4749509702319335052L;

    public String id;
    public String directoryName;
    public String icon16;
    public String icon64;
    public String icon96;
    public String createDate;
    public String parentId;
    public String userId;
    public String linkUrl;
    public String linkTarget;
    public int flagCommon;   //是否已选中
    public int flagTop;   //是否是顶想功能
    /**
     * Boxed, so a missing value stays null rather than becoming 0.
     */
    public Integer flagHidden;   //flag_hidden=0 显示,  =1 不显示
    public Integer orderIndex;  //非常用显示顺序
    public String navDesc;  //描述
    public String notifier;  //通知人
    public Integer isActivity;  //是否有活动
    public String oldModule;
    public String ext1;
    public String ext2;
    public String client;
    public String systemId;  //物流20 帮客30

    public String updateDate;

    public String msgNum;  //消息数量
    public String appId;

    public boolean isSelected() {   //菜单编辑使用
        // Only the value 1 counts as selected; 0 or any other number reads as not selected.
        return flagCommon == 1;
    }

    /**
     * Writes only 0 or 1, so a later isSelected call returns the boolean passed in here.
     */
    public void setSelected(boolean value) {
        if (value) {
            flagCommon = 1;
        }
        else {
            flagCommon = 0;
        }
    }

    /**
     * Always returns false for this class.
     */
    public boolean isSpecial() {
        return false;
    }

    public boolean isTop() {   //顶想功能菜单使用，区别于菜单编辑
        // Uses the same rule as isSelected: only flagTop equal to 1 is true. This class has no
        // matching setter.
        return flagTop == 1;
    }

    /**
     * Child menus of the same type, so entries can form a tree; null when not set.
     */
    public List<HomeMenuMkt> navDirectoryDTOList;
}
