/*
 * Socket event hooks: connection success or failure, with an IOETag on failure; state changes;
 * send errors per dataType; receive errors; and the start and bytes of each received dataType.
 */
package com.valdador.ihhelmetcontrolmodule.interfaces;

import android.bluetooth.BluetoothDevice;

import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;

public interface Callback {

    void onSocketConnected(BluetoothDevice device);

    void onSocketConnectionFailed(SocketUnit.IOETag tag);

    void onSocketStateChanged(int prevState, int newState);

    void onSendError(int dataType, SocketUnit.IOETag tag);

    void onReceiveError(SocketUnit.IOETag tag);

    void receiveStart(int dataType);

    void receiveData(int dataType, byte[] data);
}
