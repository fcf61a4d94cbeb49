/*
 * Like IhBlueToothInterface, with a last-pair result and a boolean filter called for each device.
 */
package com.valdador.ihhelmetcontrolmodule.interfaces;

import android.bluetooth.BluetoothDevice;

import com.valdador.ihhelmetcontrolmodule.bean.FoundBTDeviceBean;

public interface PairCallback {

    public void onFound(FoundBTDeviceBean device, int rssi);

    public void onFoundFinish();

    public void onLastPairResult(BluetoothDevice device);

    public boolean onFilter(BluetoothDevice device);
}
