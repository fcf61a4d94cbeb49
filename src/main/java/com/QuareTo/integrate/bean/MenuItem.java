/*
 * Holds one selectable module for a RecyclerView list as plain string fields filled through
 * setters, plus a boolean select flag. Being Serializable, it can be put into an Intent or Bundle,
 * and moduleId supplies the row's stable id.
 */
package com.QuareTo.integrate.bean;

import com.QuareTo.integrate.view.recyclerview.BaseRecyclerItem;

import java.io.Serializable;

/**
 * One module of the legacy module chooser (funId mainNavModule): its name, page, icon, group and
 * whether it is among the home page's modules.
 */
public class MenuItem implements BaseRecyclerItem, Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String moduleUrl;
    private String icon;
    private String canDelete;
    private String moduleId;
    private String dcType;
    private String group;
    private String hasSelected;
    /**
     * This boolean is separate from the string hasSelected: each is set through its own setter,
     * and nothing here keeps the two in step.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getDcType() {
        return dcType;
    }

    public void setDcType(String dcType) {
        this.dcType = dcType;
    }

    /** The type name of the module's group. */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(String hasSelected) {
        this.hasSelected = hasSelected;
    }

    /** Whether the module is among the chosen (home page) modules. */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public long getItemId() {
        // The row id is moduleId's hash, or 0 when moduleId is null, so modules whose ids hash
        // alike get the same row id.
        return moduleId == null ? 0 : moduleId.hashCode();
    }

    @Override
    public int getViewType() {
        // Every item uses the single view type 0.
        return 0;
    }
}
