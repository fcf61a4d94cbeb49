/*
 * Room entity stored in table deviceRecordList, recording one read or unread status per device,
 * keyed by main frame code.
 */
package com.QuareTo.integrate.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "deviceRecordList")
public class OffDevice implements Serializable {

    public String deviceStatus;//0已读  1未读

    /**
     * Room requires a non-null primary key, so mainFrameCode must be set before the entity is
     * inserted.
     */
    @PrimaryKey
    @NonNull
    public String  mainFrameCode;

    public String getMainFrameCode() {
        return mainFrameCode;
    }

    public void setMainFrameCode(String mainFrameCode) {
        this.mainFrameCode = mainFrameCode;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
