/*
 * Room entity for table offLineList holding one dispatch work order for offline use: vehicle
 * plate, customer and contact, device model and type, service details, and dispatch and verify
 * times, all stored as strings. dispatchId is the primary key, so two beans with the same
 * dispatchId describe the same row. Every field is public and also has a getter and setter, and
 * both give access to the same value.
 */
package com.QuareTo.integrate.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "offLineList")
public class OffLineBean implements Serializable {

    /**
     * carPlate : string
     * customerName : string
     * deviceModle : string
     * dispatchId : string
     * dispatchStartTime : yyyy-MM-dd HH:mm:ss
     * dispatchStatus : 0
     * linkMobile : string
     * linkman : string
     * mainFrameCode : string
     * mainFrameType : string
     * serviceContent : string
     * serviceId : string
     * verifyTime : yyyy-MM-dd HH:mm:ss
     * serviceType :
     */
    public String serviceType;
    public String carPlate;
    public String customerName;
    /**
     * By default Room takes column names from field names. Renaming any field here, including
     * deviceModle, changes the table schema and needs a database migration.
     */
    public String deviceModle;
    /**
     * Room requires a non-null primary key. Set dispatchId before inserting, since it is the only
     * value that tells rows apart.
     */
    @PrimaryKey
    @NonNull
    public String dispatchId;
    public String dispatchStartTime;
    /**
     * Holds the status as text. No value is checked or converted in this class.
     */
    public String dispatchStatus;
    public String linkMobile;
    public String linkman;
    public String mainFrameCode;
    public String mainFrameType;
    public String serviceContent;
    public String serviceId;
    /**
     * A separate column from dispatchStatus. Nothing in this class keeps the two in step, so each
     * must be set on its own.
     */
    public String undispatchStatus;//0：待派工  1 ：已派工

    public String getUndispatchStatus() {
        return undispatchStatus;
    }

    public void setUndispatchStatus(String undispatchStatus) {
        this.undispatchStatus = undispatchStatus;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Declared below the accessors, but still mapped to a column like the other public fields.
     */
    public String verifyTime;

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDeviceModle() {
        return deviceModle;
    }

    public void setDeviceModle(String deviceModle) {
        this.deviceModle = deviceModle;
    }

    public String getDispatchId() {
        return dispatchId;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public String getDispatchStartTime() {
        return dispatchStartTime;
    }

    public void setDispatchStartTime(String dispatchStartTime) {
        this.dispatchStartTime = dispatchStartTime;
    }

    public String getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(String dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMainFrameCode() {
        return mainFrameCode;
    }

    public void setMainFrameCode(String mainFrameCode) {
        this.mainFrameCode = mainFrameCode;
    }

    public String getMainFrameType() {
        return mainFrameType;
    }

    public void setMainFrameType(String mainFrameType) {
        this.mainFrameType = mainFrameType;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }
}
