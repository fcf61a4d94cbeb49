package com.valdador.ihhelmetcontrolmodule.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth pairing calls made by reflection on the device's class, so a pairing request can be
 * answered without the system dialog.
 */
public class ClsUtils {

    /**
     * Confirms (or rejects) the pending pairing request of the device.
     *
     * @return the result of the device's setPairingConfirmation
     */
    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice device,
                                                 boolean isConfirm) throws Exception {
        // getMethod finds public methods only and throws NoSuchMethodException when none matches
        // that name and parameter type. Exceptions thrown by the call itself arrive wrapped in
        // InvocationTargetException.
        Method method = btClass.getMethod("setPairingConfirmation", boolean.class);
        return (Boolean) method.invoke(device, isConfirm);
    }

    /**
     * Answers the pending pairing request of the device with a PIN code.
     *
     * @return the result of the device's setPin
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin)
            throws Exception {
        Method method = btClass.getMethod("setPin", byte[].class);
        // The cast to Object passes the byte array as the one argument instead of spreading it
        // over invoke's varargs. getBytes uses the platform default charset, and a null pin throws
        // NullPointerException.
        return (Boolean) method.invoke(device, (Object) pin.getBytes());
    }
}
