/*
 * Discovery listener: each found device with its rssi, the end of discovery, and a BluetoothError
 * code.
 */
package com.valdador.ihhelmetcontrolmodule.interfaces;

import com.valdador.ihhelmetcontrolmodule.bean.FoundBTDeviceBean;
import com.valdador.ihhelmetcontrolmodule.constant.BluetoothErrorConfig;

public interface IhBlueToothInterface {
    void onFound(FoundBTDeviceBean Device, int rssi);

    void onFoundFinish();

    void error(@BluetoothErrorConfig.BluetoothError int code);

}
