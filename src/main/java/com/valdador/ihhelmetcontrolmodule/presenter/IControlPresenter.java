/*
 * Presenter contract for helmet control: switches and levels for volume, GPS, data, laser, LED
 * brightness and auto-off span, Wi-Fi and warning modes; getters for LED, battery and time; device
 * refresh and connect; system control; user switch; and the result of enabling Bluetooth.
 */
package com.valdador.ihhelmetcontrolmodule.presenter;

import android.bluetooth.BluetoothDevice;

public interface IControlPresenter {
    void changeVolume(int state);

    void switchGPS(boolean open);

    void switchData(boolean open);

    void switchLaser(boolean open);

    void changeLed(boolean open, int value);

    void setLedValue(boolean open, int value);

    void setLedReadSpan(int value);

    int getLedValue(boolean open);

    int getLedAutoOffSpan();

    int getBatteryValue();

    long getTime();

    void onFinish();

    void doRefreshDevice();

    void doConnect(BluetoothDevice device);

    void cancelConnectLast();

    void switchWifi(boolean flag);

    void switchWarnning(boolean flag);

    void switchWarnningVoice(boolean flag);

    void controlSystem(String type);

    void switchLoginUser();

    void onEnableBTResult(int resultCode);
}
