/*
 * Keeps a list of Bluetooth devices paired index by index with a state code, so bonded devices can
 * be seeded first and later marked as seen during discovery. Both lists always grow and clear
 * together, so callers read a device, its state and its name by the same index.
 */
package com.valdador.ihhelmetcontrolmodule.bean;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public class FoundBTDeviceBean {
    public static final int STATE_BOUND_NOT_FOUND = 0;
    public static final int STATE_BOUND_FOUND = 1;
    public static final int STATE_NOT_BOUND = 2;

    private ArrayList<BluetoothDevice> mLstDevice;

    /**
     * Parallel to mLstDevice, holding one STATE_ constant per device.
     */
    private ArrayList<Integer> mLstState;

    public FoundBTDeviceBean() {
        mLstDevice = new ArrayList<>();
        mLstState = new ArrayList<>();
    }

    public void clear() {
        mLstDevice.clear();
        mLstState.clear();
    }

    public void addBond(BluetoothDevice device) {
        mLstDevice.add(device);
        mLstState.add(STATE_BOUND_NOT_FOUND);
    }

    public int size() {
        return mLstDevice.size();
    }

    /**
     * Matches by device name, scanning from the end; a match keeps its slot and only its state
     * changes, otherwise the device is appended. Returns the affected index.
     */
    public int addFound(BluetoothDevice device) {
        boolean isBond = device.getBondState() == BluetoothDevice.BOND_BONDED;
        for (int i = mLstDevice.size() - 1; i >= 0; --i) {
            BluetoothDevice item = mLstDevice.get(i);
            if (item.getName().equals(device.getName())) {
                mLstState.set(i,isBond?STATE_BOUND_FOUND:STATE_NOT_BOUND);
                return i;
            }
        }
        mLstDevice.add(device);
        mLstState.add(isBond?STATE_BOUND_FOUND:STATE_NOT_BOUND);
        return mLstState.size() - 1;
    }

    /**
     * Appends the other bean's entries without merging same-named devices; null is ignored.
     */
    public void addAll(FoundBTDeviceBean tarBean) {
        if (tarBean == null) {
            return;
        }
        for (int i = 0; i < tarBean.size(); i++) {
            mLstDevice.add(tarBean.mLstDevice.get(i));
            mLstState.add(tarBean.mLstState.get(i));
        }
    }

    public BluetoothDevice getDevice(int index) {
        return mLstDevice.get(index);
    }

    public int getState(int index) {
        return mLstState.get(index);
    }

    public String getName(int index) {
        return mLstDevice.get(index).getName();
    }
}
