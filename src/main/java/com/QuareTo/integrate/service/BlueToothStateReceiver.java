/*
 * Turns Bluetooth adapter state-change broadcasts into calls on a registered listener, and writes
 * a matching line through WriteUtils for each of the four known states. A caller creates the
 * receiver, sets the listener with setOnBlueToothStateListener and registers it for the adapter
 * state action. Any other action is ignored, and an unknown or missing state only logs an error.
 */
package com.QuareTo.integrate.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.QuareTo.integrate.utils.WriteUtils;

public class BlueToothStateReceiver extends BroadcastReceiver {
    public OnBlueToothStateListener onBlueToothStateListener;
    /**
     * Fallback for a missing state extra. 1000 matches none of the adapter state constants, so
     * such an intent falls to the default branch and is only logged.
     */
    public static int DEFAULT_VALUE_BULUETOOTH = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The listener must be set before a state broadcast arrives, because each known state
        // calls it without a null check.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, DEFAULT_VALUE_BULUETOOTH);
            switch (intExtra) {
                case BluetoothAdapter.STATE_OFF://手机蓝牙关闭状态
                        onBlueToothStateListener.onStateOff();
                        WriteUtils.getInstance().writeTexttoFile("蓝牙已关闭");
                    break;
                case BluetoothAdapter.STATE_ON:// 手机蓝牙开启状态
                        onBlueToothStateListener.onStateOn();
                        WriteUtils.getInstance().writeTexttoFile("蓝牙已开启");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF://手机蓝牙关闭中状态
                        onBlueToothStateListener.onStateTurningOff();
                        WriteUtils.getInstance().writeTexttoFile("蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON://手机蓝牙开启中状态
                        onBlueToothStateListener.onStateTurningOn();
                        WriteUtils.getInstance().writeTexttoFile("蓝牙正在打开");
                    break;
                default:
                    Log.e("BlueToothError", "蓝牙状态未知");
                    break;
            }
        }
    }

    public void setOnBlueToothStateListener(OnBlueToothStateListener onBlueToothStateListener) {
        this.onBlueToothStateListener = onBlueToothStateListener;
    }

    public interface OnBlueToothStateListener {
        void onStateOff();

        void onStateOn();

        void onStateTurningOn();

        void onStateTurningOff();
    }
}
