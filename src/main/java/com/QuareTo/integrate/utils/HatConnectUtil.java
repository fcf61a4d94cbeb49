/*
 * Process-wide singleton holding helmet call and connection state: call and push flags, room id,
 * call count, user signature, connection flag, two BluetoothDataBean slots and a live path. Each
 * field has a plain getter and setter with no checks. Values last until they are overwritten.
 * Numbers start at 0, booleans at false and references at null until a setter runs.
 */
package com.QuareTo.integrate.utils;

import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;

public class HatConnectUtil {
    private static HatConnectUtil instance;

    private boolean toCalling = false;

    private boolean isPush = false;
    private int roomId;
    private int callCount;
    private String userSig;

    private boolean isConnect = false;

    private BluetoothDataBean bluetoothDataBean;
    private BluetoothDataBean bluetoothDataBeanUtils;

    private  String livePath;

    public String getLivePath() {
        return livePath;
    }

    public void setLivePath(String livePath) {
        this.livePath = livePath;
    }

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private HatConnectUtil() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; after that every call
     * returns the same object.
     */
    public static synchronized HatConnectUtil getInstance() {
        if (instance == null) {
            instance = new HatConnectUtil();
        }
        return instance;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public boolean isToCalling() {
        return toCalling;
    }

    public void setToCalling(boolean toCalling) {
        this.toCalling = toCalling;
    }

    public int getCallCount() {
        return callCount;
    }

    public void setCallCount(int callCount) {
        this.callCount = callCount;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public BluetoothDataBean getBluetoothDataBean() {
        return bluetoothDataBean;
    }

    public void setBluetoothDataBean(BluetoothDataBean bluetoothDataBean) {
        this.bluetoothDataBean = bluetoothDataBean;
    }

    public BluetoothDataBean getBluetoothDataBeanUtils() {
        return bluetoothDataBeanUtils;
    }

    public void setBluetoothDataBeanUtils(BluetoothDataBean bluetoothDataBeanUtils) {
        this.bluetoothDataBeanUtils = bluetoothDataBeanUtils;
    }
}
