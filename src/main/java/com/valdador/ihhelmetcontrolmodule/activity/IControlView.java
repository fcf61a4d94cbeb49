/*
 * Callbacks a Bluetooth helmet control screen implements to hear about the main stages of its
 * work. These are enabling Bluetooth, device discovery, the last connected device, socket
 * connection success or failure, and command send or receive errors. They also carry helmet status
 * updates such as volume, battery, GPS, laser, LED, Wi-Fi and data transfer, plus names, version
 * and model strings.
 */
package com.valdador.ihhelmetcontrolmodule.activity;

import android.bluetooth.BluetoothDevice;

import com.valdador.ihhelmetcontrolmodule.bean.FoundBTDeviceBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;

public interface IControlView {

    void waitForEnableBT();    //等待蓝牙打开
    void enableBTOKByUser();    //用户打开蓝牙 回调
    void enableBTFailedByUser();    //用户打开蓝牙失败 回调
    void onFoundFinish();    //找到所有符合过滤条件的设备
//    @param position : 指定位置的设备已经找到，或名字改变
//    @param position : -1 全部设备初始化加入
    void onFoundDevice(FoundBTDeviceBean devices,int position);
    void hadLastDevice(BluetoothDevice lastDevice);    //初始化 校验上次连接的设备 回调
    void setHelmetName(String name);
    void onSocketConnected();    //连接成功 回调
    void onSocketConnectionFailed(SocketUnit.IOETag tag);    //连接失败 回调
    void onReceiverIHVersion(String version);

    /// 指令发送失败
    void onSendError();

    void onChangeVolume(int volume);
    /**
     * Battery level and charging flag arrive together, so one call is enough to refresh both
     * indicators.
     */
    void onChangeBattery(int battery,boolean isCharge);
    void onChangeVoice(boolean isOn);
    void onChangeGPS(int gpsSignal);
    void onChangeLaser(boolean isOn);
    void onChangeLED(boolean isOpen,int red,int white);
    void onChangeWifi(int wifiSignal);
    void onChangeDataTransfer(int upload, int download);
    void onChangeWarnning(boolean isOn);
    void onWarnningVoiceSwitch(boolean isOn);
    void onChangeSwitchUser(boolean ishost);
    void setUserName(String name);
    void onReceiverModel(String model);



    ///接受指令失败
    void onReceiveError();

}
