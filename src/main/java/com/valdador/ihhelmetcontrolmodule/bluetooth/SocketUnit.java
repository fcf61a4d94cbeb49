/*
 * Keeps one Bluetooth RFCOMM link to a device and turns its traffic into Callback calls.
 * connectToPaired starts a ConnectThread that opens an insecure socket with
 * BTConstant.SOCKET_UUID. On success, onConnected swaps in a ConnectedThread, which reads framed
 * packets; writeData sends packets through the same thread's stream. Every state change, packet
 * and error is posted as a Message to MyHandler, which calls the matching Callback method on the
 * handler's looper thread. mState, mConnectThread and mConnectedThread are shared by caller and
 * worker threads, and each worker clears its own field under the SocketUnit lock.
 */
package com.valdador.ihhelmetcontrolmodule.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdador.ihhelmetcontrolmodule.constant.BTConstant;
import com.valdador.ihhelmetcontrolmodule.interfaces.Callback;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * 蓝牙传输处理单元
 */

public class SocketUnit {
    private static final String TAG = "SocketUnit";
    private static final boolean D = false;

    /**
     * Message codes for MyHandler; each code maps to exactly one Callback method in handleMessage.
     */
    private static final int WHAT_STATE_CHANGED = 0;
    private static final int WHAT_CONNECTED = 1;
    private static final int WHAT_CONNECTION_FAILED = 2;
    private static final int WHAT_RECEIVE_START = 3;
    private static final int WHAT_RECEIVE_DATA = 5;
    private static final int WHAT_RECEIVE_ERROR = 6;
    private static final int WHAT_SEND_ERROR = 7;

    /**
     * States reported through onSocketStateChanged; writeData only sends while the state is
     * STATE_CONNECTED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * Changed only by setState, after the change message is queued, so the message can carry the
     * previous value.
     */
    private int mState = STATE_NONE;
    private final Callback callback;
    private MyHandler handler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so every callback
     * runs there; constructing without a Looper makes Handler throw.
     */
    public SocketUnit(Callback callback) {
        this.callback = callback;
        handler = new MyHandler();
    }

    /**
     * Closes both sockets, which unblocks any pending connect or read, then reports STATE_NONE.
     */
    public void onStop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Drops any attempt or link in progress, then connects in the background; the outcome arrives
     * as onSocketConnected or onSocketConnectionFailed.
     */
    public void connectToPaired(BluetoothDevice device) {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        mConnectThread = new ConnectThread(device);
        mConnectThread.start();

        setState(STATE_CONNECTING);
    }

    /**
     * Sends one packet of the given type, or drops it silently when not connected; write failures
     * come back through onSendError with the same type.
     */
    public void writeData(int type, byte[] out) {
        ConnectedThread r;

        synchronized (this) {
            // disconnect() or cancelConnectWaiting() can clear the connection thread while the state
            // is still CONNECTED, so a null thread is skipped; the write itself runs outside the lock
            // so a slow socket does not block other callers.
            if (mState != STATE_CONNECTED || mConnectedThread == null) return;
            r = mConnectedThread;
        }

        r.writeData(type, out);
    }

    /**
     * Closes both sockets without calling setState; the worker whose blocking call then fails
     * reports it. For example, a cancelled attempt finds mConnectThread null, is not treated as
     * replaced, and so reports STATE_NONE and a connection failure.
     */
    public void cancelConnectWaiting() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Only the link is closed; its reader then fails and reports STATE_NONE plus onReceiveError.
     */
    public void disconnect() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Runs on the ConnectThread. It returns false when the streams could not be opened; in that
     * case the ConnectedThread constructor has already set STATE_NONE and posted the failure.
     */
    private boolean onConnected(BluetoothSocket socket, BluetoothDevice device) {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        mConnectedThread = new ConnectedThread(socket, device);
        if (mConnectedThread.dataInputStream == null || mConnectedThread.dataOutputStream == null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
            return false;
        }
        mConnectedThread.start();

        setState(STATE_CONNECTED);
        return true;
    }

    /**
     * Posts new state as arg1 and old state as arg2 before storing it; going from CONNECTING to
     * CONNECTED, the callback receives (3, 2).
     */
    private void setState(int state) {
        Message msg = handler.obtainMessage(WHAT_STATE_CHANGED);
        msg.arg1 = state;
        msg.arg2 = mState;
        handler.sendMessage(msg);
        mState = state;
    }

    /**
     * Callable from any thread; the handler delivers on its own looper.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * arg1 carries the packet type for received data and for send errors.
     */
    private void sendMessage(int what, Object obj, int arg1) {
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * Casts msg.obj according to the what code; for WHAT_RECEIVE_START it is the boxed payload
     * length.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_STATE_CHANGED:
                    callback.onSocketStateChanged(msg.arg1, msg.arg2);
                    break;

                case WHAT_CONNECTED:
                    callback.onSocketConnected((BluetoothDevice) msg.obj);
                    break;

                case WHAT_CONNECTION_FAILED:
                    callback.onSocketConnectionFailed((IOETag) msg.obj);
                    break;

                case WHAT_SEND_ERROR:
                    callback.onSendError(msg.arg1, (IOETag) msg.obj);
                    break;

                case WHAT_RECEIVE_START:
                    callback.receiveStart((Integer) msg.obj);
                    break;

                case WHAT_RECEIVE_DATA:
                    callback.receiveData(msg.arg1, (byte[]) msg.obj);
                    break;

                case WHAT_RECEIVE_ERROR:
                    callback.onReceiveError((IOETag) msg.obj);
                    break;

            }
        }
    }


    /**
     * The socket is created on the thread that calls connectToPaired. If creation fails,
     * STATE_NONE is set and the socket stays null, so run only clears the field.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket bluetoothSocket;

        private ConnectThread(BluetoothDevice device) {
            this.device = device;

            BluetoothSocket tmp = null;
            try {
                tmp = device.createInsecureRfcommSocketToServiceRecord(BTConstant.SOCKET_UUID);
            } catch (IOException e) {
                setState(STATE_NONE);
                Log.e(TAG, "create socket failed", e);
            }
            bluetoothSocket = tmp;
        }

        @Override
        public void run() {
            if (bluetoothSocket == null) {
                synchronized (SocketUnit.this) {
                    mConnectThread = null;
                }
                return;
            }

            setName(ConnectThread.class.getSimpleName());
            try {
                bluetoothSocket.connect();
            } catch (IOException e) {
                boolean replaced;
                synchronized (SocketUnit.this) {
                    // True only when a newer attempt has taken the field; that stale attempt stays
                    // silent.
                    replaced = mConnectThread != null && mConnectThread != this;
                }
                // Report the failure and close the socket
                if (!replaced) {
                    setState(STATE_NONE);
                    sendMessage(WHAT_CONNECTION_FAILED, new IOETag(e, device));
                }
                try {
                    bluetoothSocket.close();
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() socket during connection failure", e2);
                }
                synchronized (SocketUnit.this) {
                    // Only clears the field if it still points here, so a newer attempt's
                    // reference survives.
                    if (mConnectThread == this) mConnectThread = null;
                }
                return;
            }

            synchronized (SocketUnit.this) {
                // Cleared before onConnected, which otherwise would cancel this thread and close
                // the socket it just connected.
                mConnectThread = null;
            }

            // Start the connected thread; a failure to open its streams has been reported already
            if (!onConnected(bluetoothSocket, device)) {
                return;
            }

            // The connected message is queued once STATE_CONNECTED is set inside onConnected, so
            // what the callback writes goes out.
            sendMessage(WHAT_CONNECTED, device);
        }

        private void cancel() {
            try {
                if (bluetoothSocket != null) bluetoothSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }

    /**
     * Owns the connected socket: run reads packets until an error, and writeData writes packets
     * from caller threads.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;
        private DataInputStream dataInputStream;
        private DataOutputStream dataOutputStream;

        private ConnectedThread(BluetoothSocket socket, BluetoothDevice device) {
            this.socket = socket;
            this.device = device;

            try {
                dataInputStream = new DataInputStream(socket.getInputStream());
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                setState(STATE_NONE);
                sendMessage(WHAT_CONNECTION_FAILED, new IOETag(e, device));
                Log.e(TAG, "temp sockets not created", e);
            }
        }

        @Override
        public void run() {
            // Stream setup failed and was reported in the constructor, so the thread just clears
            // its field.
            if (dataInputStream == null || dataOutputStream == null) {
                synchronized (SocketUnit.this) {
                    mConnectedThread = null;
                }
                return;
            }

            // Each packet: int type, int length, then length bytes of payload
            while (true) {
                try {
                    int dataType = dataInputStream.readInt();
                    int len = dataInputStream.readInt();
                    // A negative length ends the loop the same way any read error does.
                    if (len < 0) {
                        throw new IOException("Invalid packet length: " + len);
                    }
                    // receiveStart gets the declared length before the payload bytes are read.
                    sendMessage(WHAT_RECEIVE_START, len);
                    byte[] bytes = readPayload(len);
                    sendMessage(WHAT_RECEIVE_DATA, bytes, dataType);
                } catch (IOException e) {
                    // Any failure ends the thread, including end of stream or a socket closed by
                    // cancel.
                    setState(STATE_NONE);
                    sendMessage(WHAT_RECEIVE_ERROR, new IOETag(e, device));
                    break;
                }
            }
        }

        /**
         * Reads exactly len bytes in chunks of at most 8192; for len 20000 the reads ask for 8192,
         * 8192 and 3616 bytes, each possibly getting fewer. The initial capacity min(len, 8192)
         * avoids preallocating a huge declared length, and len 0 returns an empty array.
         */
        private byte[] readPayload(int len) throws IOException {
            byte[] chunk = new byte[8192];
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, chunk.length));
            int remaining = len;
            while (remaining > 0) {
                int n = dataInputStream.read(chunk, 0, Math.min(remaining, chunk.length));
                if (n < 0) {
                    // The stream ended before len bytes arrived.
                    throw new EOFException();
                }
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }

        private void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }

        private void writeData(int type, byte[] buffer) {
            try {
                // Locking the stream keeps the header and payload of concurrent packets from
                // interleaving.
                synchronized (dataOutputStream) {
                    dataOutputStream.writeInt(type);
                    dataOutputStream.writeInt(buffer.length);
                    dataOutputStream.write(buffer);
                }
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
                sendMessage(WHAT_SEND_ERROR, new IOETag(e, device), type);
            }
        }

    }

    /**
     * Pairs a failure with the device it concerns. The constructor prints the stack trace when the
     * tag is created.
     */
    public class IOETag {
        public IOException e;
        public BluetoothDevice device;

        private IOETag(IOException e, BluetoothDevice device) {
            this.e = e;
            this.device = device;
            e.printStackTrace();
        }

        public void printStackTrace() {
            e.printStackTrace();
        }

        public String getMessage() {
            return e.getMessage();
        }
    }

}
