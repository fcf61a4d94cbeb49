/*
 * Holds one advertisement: every field is a string kept as received, set through setters and read
 * through getters with no checks or conversions.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

/**
 * One advertisement of the home page (funId showAdInfo): its picture, title, text, link and date.
 */
public class AdInfoBean implements Serializable {
    /**
     * A fixed version id, so serialized instances stay readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Shown as the cell title by AdMenuListAdapter.
     */
    private String adName;
    private String adDest;
    private String adLink;
    /**
     * The picture url that AdMenuListAdapter loads into the cell.
     */
    private String adUrl;
    private String remark;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdDest() {
        return adDest;
    }

    public void setAdDest(String adDest) {
        this.adDest = adDest;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
