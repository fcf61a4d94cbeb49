/*
 * Four int error codes, 1 to 4, passed to IhBlueToothInterface.error.
 */
package com.valdador.ihhelmetcontrolmodule.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BluetoothErrorConfig {
    public static final int CAN_NOT_USE_BLUETOOTH = 1;//不能使用蓝牙
    public static final int NOT_OPEN_BLUETOOTH = 2;//没有打开蓝牙
    public static final int NOT_INIT_BLUETOOTH = 3;//没有初始化工具包
    public static final int CONNECT_FAIL_BLUETOOTH = 4;//连接失败

    /**
     * Source retention means the marker is dropped at compile time and cannot restrict runtime
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BluetoothError{}
}
