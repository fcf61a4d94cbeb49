/*
 * A mutable data holder for a service work order with private fields and paired getters and
 * setters. Every String getter turns a null field into an empty string, so callers can show or
 * compare values without null checks. Setters store exactly what they are given, null included.
 * The empty-string mapping happens only on read, and the one boolean field has no null case.
 */
package com.valdador.ihhelmetcontrolmodule.bean;

public class OrderBean {
    private String dispatchBillId;// 服务工单ID
    private String servBillId;// 服务申请单ID
    private String prdLnBp;// 服务产品线
    private String prdLnDesc;// 表示产品线描述
    private String servOrgBp;// 服务组织ID
    private String servOrgDesc;// 服务组织描述
    /**
     * These four fields follow the same rule as the rest: stored as given, read back as "" when
     * null.
     */
    private String servPrincId;
    private String servPrincName;
    private String servContentDesc;
    /**
     * Kept as a plain String; no date parsing or format check is done here.
     */
    private String dispatchCrtdTm;
    /**
     * A primitive boolean, so it starts as false and isAllPush can never report a missing value.
     */
    private boolean allPush;

    /**
     * The user, order and device IDs are separate from the dispatch fields above but use the same
     * null-to-empty getter rule.
     */
    private String userId;
    private String orderId;
    private String deviceId;

    /**
     * For example, before setDispatchBillId is called, or after setDispatchBillId(null), this
     * returns "" rather than null.
     */
    public String getDispatchBillId() {
        return dispatchBillId == null ? "" : dispatchBillId;
    }

    public void setDispatchBillId(String dispatchBillId) {
        this.dispatchBillId = dispatchBillId;
    }

    public String getServBillId() {
        return servBillId == null ? "" : servBillId;
    }

    public void setServBillId(String servBillId) {
        this.servBillId = servBillId;
    }

    public String getPrdLnBp() {
        return prdLnBp == null ? "" :prdLnBp;
    }

    public void setPrdLnBp(String prdLnBp) {
        this.prdLnBp = prdLnBp;
    }

    public String getPrdLnDesc() {
        return prdLnDesc == null ? "" : prdLnDesc;
    }

    public void setPrdLnDesc(String prdLnDesc) {
        this.prdLnDesc = prdLnDesc;
    }

    public String getServOrgBp() {
        return servOrgBp == null ? "" : servOrgBp;
    }

    public void setServOrgBp(String servOrgBp) {
        this.servOrgBp = servOrgBp;
    }

    public String getServOrgDesc() {
        return servOrgDesc == null ? "" : servOrgDesc;
    }

    public void setServOrgDesc(String servOrgDesc) {
        this.servOrgDesc = servOrgDesc;
    }

    public String getServPrincId() {
        return servPrincId == null ? "" : servPrincId;
    }

    public void setServPrincId(String servPrincId) {
        this.servPrincId = servPrincId;
    }

    public String getServPrincName() {
        return servPrincName == null ? "" : servPrincName;
    }

    public void setServPrincName(String servPrincName) {
        this.servPrincName = servPrincName;
    }

    public String getServContentDesc() {
        return servContentDesc == null ? "" : servContentDesc;
    }

    public void setServContentDesc(String servContentDesc) {
        this.servContentDesc = servContentDesc;
    }

    public String getDispatchCrtdTm() {
        return dispatchCrtdTm == null ? "" : dispatchCrtdTm;
    }

    public void setDispatchCrtdTm(String dispatchCrtdTm) {
        this.dispatchCrtdTm = dispatchCrtdTm;
    }

    /**
     * Plain accessor with no default mapping needed, because the field cannot be null.
     */
    public boolean isAllPush() {
        return allPush;
    }

    public void setAllPush(boolean allPush) {
        this.allPush = allPush;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Passing null clears the value; getDeviceId then returns "" again.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
