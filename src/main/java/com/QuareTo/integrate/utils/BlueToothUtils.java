/*
 * Lazy singleton that listens for Bluetooth adapter state changes through a BlueToothStateReceiver
 * registered on a caller's Context. Most state changes are only logged. When the adapter turns off
 * while HatConnectUtil is pushing an order, it reports a helmet status through
 * CallingUtils.addStatusMsg. Call registerBlueToothStateReceiver and
 * unregisterBlueToothStateReceiver in pairs on the same Context.
 */
package com.QuareTo.integrate.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.QuareTo.integrate.service.BlueToothStateReceiver;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;

public class BlueToothUtils {
    BlueToothStateReceiver blueToothStateReceiver;
    private static BlueToothUtils INSTANCE = null;//单例模式的私有变量

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one instance.
     */
    public synchronized static BlueToothUtils getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new BlueToothUtils();
        }
        return INSTANCE;
    }

    /**
     * Each call builds a new receiver and overwrites the field, so unregister before registering
     * again; the field keeps only the latest receiver.
     */
    public void registerBlueToothStateReceiver(final Context activity) {
        blueToothStateReceiver = new BlueToothStateReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(blueToothStateReceiver, filter);
        blueToothStateReceiver.setOnBlueToothStateListener(new BlueToothStateReceiver.OnBlueToothStateListener() {
            @Override
            public void onStateOn() {
                Log.v("shiy", "蓝牙已开启");
            }

            @Override
            public void onStateOff() {
                Log.v("shiy", "蓝牙已关闭");
                HatConnectUtil hatConnectUtil = HatConnectUtil.getInstance();
                BluetoothDataBean bluetoothDataBean = hatConnectUtil.getBluetoothDataBeanUtils();
                // A status report is sent only when helmet data is being pushed and the bean
                // carries an order id.
                if (null != hatConnectUtil && hatConnectUtil.isPush() && bluetoothDataBean.getOrderId() != null) {
                    String userSig = MaintainDataUtil.getInstance("user").getString("userCode", "");
                    String orderId = bluetoothDataBean.getOrderId();
                    String helmetId = bluetoothDataBean.getHelmetId();
                    // The stored user code goes in the userBp slot, and deviceType, monitorType
                    // and status are all the fixed value "2" for this event.
                    CallingUtils.addStatusMsg(activity, helmetId, userSig, "2", orderId, "2", "2");
                }
            }

            @Override
            public void onStateTurningOn() {
                Log.v("shiy", "蓝牙正在打开");
            }

            @Override
            public void onStateTurningOff() {
                Log.v("shiy", "蓝牙正在关闭");
            }
        });
    }

    public void unregisterBlueToothStateReceiver(Context context) {
        // Android throws IllegalArgumentException for a receiver that is not registered; catching
        // it lets this be called even if registration never happened.
        try {
            context.unregisterReceiver(blueToothStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
