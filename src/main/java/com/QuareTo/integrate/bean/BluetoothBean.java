/*
 * Serializable state for one entry in a device choice list: found and chosen flags, an IP, a
 * display name, a connection-status string and an integer status. WifiAdapter reads isChoose,
 * getName and getIsConnect to draw each row.
 */
package com.QuareTo.integrate.bean;

import java.io.Serializable;

public class BluetoothBean implements Serializable {

    /**
     * Set to false explicitly; isChoose gets the same false default as an unset boolean field.
     */
    private boolean isFound = false; //是否已经被搜索到
    private boolean isChoose; //是否选中
    private String deviceIp;
    private String name;
    private String isConnect;
    /**
     * A plain int with no range check anywhere in this class; unset it is 0.
     */
    private int bluetoothStatus;

        public int getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(int bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsConnect() {
        return isConnect;
    }

    public void setIsConnect(String isConnect) {
        this.isConnect = isConnect;
    }

    public boolean isFound() {
        return isFound;
    }

    public void setFound(boolean found) {
        isFound = found;
    }
}
