/*
 * Wraps the default BluetoothAdapter to find, filter and pair devices, reporting results through a
 * PairCallback. The constructor registers a receiver for found, discovery-finished,
 * pairing-request and bond-state broadcasts on the shared context, and onStop cancels discovery
 * and unregisters it. doSearch clears the shared device list, reports bonded devices that pass the
 * filter at position -1, then starts discovery; later matches arrive one by one through the
 * receiver. tryToPair records the target device, and the receiver uses that record to accept only
 * that device's pairing request and report only its bond result.
 */
package com.valdador.ihhelmetcontrolmodule.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.valdador.ihhelmetcontrolmodule.bean.FoundBTDeviceBean;
import com.valdador.ihhelmetcontrolmodule.interfaces.PairCallback;
import com.valdador.ihhelmetcontrolmodule.util.ContextUtils;
import com.valdador.ihhelmetcontrolmodule.util.StringHelper;

import java.util.Set;

public class PairUnit {
    private static final String TAG = PairUnit.class.getSimpleName();
    private static final boolean D = false;

    private final BluetoothAdapter mBluetoothAdapter;

    private final PairRecaiver mPairRecaiver;
    private final PairCallback mPairCallback;


    /**
     * One instance is reused for the whole life of the object and handed to every onFound call, so
     * callers see it change; doSearch empties it each time.
     */
    private FoundBTDeviceBean mFoundDevices;

    /**
     * Compared by MAC address in the receiver. It stays null until tryToPair runs, and until then
     * every pairing request is declined.
     */
    private BluetoothDevice mLastAttemptToConnect;


    public PairUnit(PairCallback pairCallback) {
        mPairCallback = pairCallback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The highest priority lets this receiver see the ordered pairing-request broadcast early,
        // so abortBroadcast can stop it from reaching other receivers.
        filter.setPriority(Integer.MAX_VALUE);
        mPairRecaiver = new PairRecaiver();

        // Registered on the shared context here; onStop must be called to unregister it, and
        // unregistering the same receiver twice throws.
        ContextUtils.getContext().registerReceiver(mPairRecaiver, filter);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mFoundDevices = new FoundBTDeviceBean();
    }

    public void onStop() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        ContextUtils.getContext().unregisterReceiver(mPairRecaiver);
    }

    /**
     * Looks only at bonded devices and needs an exact address string match. A device seen in
     * discovery but not yet bonded gives null, and so does an empty bonded set.
     */
    public BluetoothDevice findByAddress(String mac) {
        Set<BluetoothDevice> boundedDevices = mBluetoothAdapter.getBondedDevices();
        if (boundedDevices == null || boundedDevices.size() == 0) {
            return null;
        }
        for (BluetoothDevice device : boundedDevices) {
            if (device.getAddress().equals(mac)) {
                return device;
            }
        }
        return null;
    }

    public boolean isSearching() {
        return mBluetoothAdapter.isDiscovering();
    }

    /**
     * Any running scan is cancelled first, so the list is emptied and rebuilt before a fresh
     * discovery starts.
     */
    public void doSearch() {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        mFoundDevices.clear();
        Set<BluetoothDevice> boundedDevices = mBluetoothAdapter.getBondedDevices();
        if (boundedDevices != null && boundedDevices.size() != 0) {
            for (BluetoothDevice device : boundedDevices) {
                if (!mPairCallback.onFilter(device)) {
                    continue;
                }
                mFoundDevices.addBond(device);
            }
            // The -1 initial report is sent only when at least one bonded device passed the
            // filter; otherwise no call is made here.
            if (mFoundDevices.size() > 0) {
                mPairCallback.onFound(mFoundDevices, -1);
            }
        }
        mBluetoothAdapter.startDiscovery();
    }


    /**
     * Discovery is cancelled before pairing. The method returns the bond state read before
     * createBond: an unbonded device starts bonding but still returns BOND_NONE, while a bonded
     * device is returned as BOND_BONDED with no further action.
     */
    public int tryToPair(BluetoothDevice device) {
        if (mBluetoothAdapter.isDiscovering()) {
            Log.d(TAG, "取消搜索");
            mBluetoothAdapter.cancelDiscovery();
        }
        mLastAttemptToConnect = device;
        int state = device.getBondState();
        if (state == BluetoothDevice.BOND_NONE) {
            pairToNotBond(device);
        }
        return state;
    }

    public void pairToNotBond(BluetoothDevice device) {
        device.createBond();
    }

    private class PairRecaiver extends BroadcastReceiver {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothDevice.ACTION_FOUND: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Unnamed devices are dropped before the filter is even asked.
                    if (StringHelper.isNullOrEmpty(device.getName())) {
                        break;
                    }
                    if (!mPairCallback.onFilter(device)) {
                        break;
                    }
                    // The position returned by addFound is passed straight to onFound, so the
                    // callback can update a single entry.
                    int pos = mFoundDevices.addFound(device);
                    mPairCallback.onFound(mFoundDevices, pos);
                }
                break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    mPairCallback.onFoundFinish();
                }
                break;
                case "android.bluetooth.device.action.PAIRING_REQUEST":
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A request from any device other than the last pairing target is declined and
                    // aborted, so no system pairing prompt appears for it.
                    if (mLastAttemptToConnect == null || !device.getAddress().equals(mLastAttemptToConnect.getAddress())) {
                        Log.e(TAG, "收到 非本机请求的匹配 name:" + device.getName());
                        device.setPairingConfirmation(false);
                        abortBroadcast();
                        break;
                    }
                    try {
                        // For the expected device, pairing is confirmed and a fixed PIN is set
                        // through ClsUtils. Exceptions are only printed, so a failure here sends
                        // no callback.
                        ClsUtils.setPairingConfirmation(device.getClass(), device, true);
                        abortBroadcast();
                        ClsUtils.setPin(device.getClass(), device, "1234");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice curDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // The intermediate bonding state is skipped, so onLastPairResult sees only a
                    // later state, such as bonded or none, and reads it from curDevice.
                    if (curDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                        break;
                    }
                    boolean isCusLast = (mLastAttemptToConnect != null && curDevice.getAddress().equals(mLastAttemptToConnect.getAddress()));
                    if (isCusLast) {
                        mPairCallback.onLastPairResult(curDevice);
                    } else {
                        // Bond changes for devices this object did not try to pair are only
                        // logged.
                        Log.e(TAG, "收到 非主动匹配的设备 name,state:" + curDevice.getName() + ", " + curDevice.getBondState());
                    }
                    break;
            }
        }

    }
}
