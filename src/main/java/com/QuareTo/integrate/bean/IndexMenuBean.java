/*
 * Serializable menu item that mixes private fields reached through accessors with public fields.
 * funIndex, picUrl, moduleId, menuName and menuDesc are private. hasSelected, canDelete, dcType
 * and dcNumFlag are public and also have getters and setters. imgUrl, isChoose and canChoose are
 * plain public fields with no accessors. hasSelected and canDelete are strings rather than
 * booleans, so callers compare their text.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class IndexMenuBean implements Serializable {

    private String funIndex;
    private String picUrl;
    private String moduleId;
    private String menuName;
    private String menuDesc;
    public String imgUrl;
    public String hasSelected;
    public String canDelete;   //1一直显示  0可删除
    public String dcType;  ///并行处理单据类型  查询详情需要使用
    public String dcNumFlag;  //并不需要显示数字的并行处理单据
    /**
     * Both flags start false and can only be changed through the fields themselves.
     */
    public boolean isChoose = false;  //多选时使用的
    public boolean canChoose = false;  //多选时使用的

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getFunIndex() {
        return funIndex;
    }

    public void setFunIndex(String funIndex) {
        this.funIndex = funIndex;
    }

    public String getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(String hasSelected) {
        this.hasSelected = hasSelected;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getDcNumFlag() {
        return dcNumFlag;
    }

    public void setDcNumFlag(String dcNumFlag) {
        this.dcNumFlag = dcNumFlag;
    }

    public String getDcType() {
        return dcType;
    }

    public void setDcType(String dcType) {
        this.dcType = dcType;
    }
}
