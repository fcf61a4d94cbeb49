/*
 * Acts as one shared gateway between the app and a helmet reached over Bluetooth. It checks the
 * adapter, creates pairing and socket units, and routes their callbacks to the listeners the app
 * registers. Most outgoing commands go through sendData, which writes a byte payload tagged with a
 * numeric channel type; simple switches travel on channel 1 as "type,value;" text. Incoming
 * payloads reach blueToothaCallback and are dispatched by channel: channel 1 text is parsed into
 * one long-lived BluetoothDataBean, version and error channels are decoded as JSON or an integer,
 * and WiFi bytes pass through raw. Call init, or onEnableBTResultOK, before any device operation;
 * onFinish stops the units, and init must then run again.
 */
package com.valdador.ihhelmetcontrolmodule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdador.ihhelmetcontrolmodule.activity.IWifiSettingView;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihhelmetcontrolmodule.bean.FoundBTDeviceBean;
import com.valdador.ihhelmetcontrolmodule.bean.OrderBean;
import com.valdador.ihhelmetcontrolmodule.bean.VersionBean;
import com.valdador.ihhelmetcontrolmodule.bean.WifiBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.PairUnit;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihhelmetcontrolmodule.interfaces.Callback;
import com.valdador.ihhelmetcontrolmodule.interfaces.IhBlueToothInterface;
import com.valdador.ihhelmetcontrolmodule.interfaces.PairCallback;
import com.valdador.ihhelmetcontrolmodule.presenter.WifiPresenter;
import com.valdador.ihhelmetcontrolmodule.util.ToastUtil;
import com.valdador.ihhelmetcontrolmodule.util.pause;

import java.io.UnsupportedEncodingException;

public class IhBlueToothUtils {
    /**
     * Shared by the listeners below; when the socket reports a receive error, onReceiveError is
     * fired on both the control and the WiFi listener if they are set.
     */
    private interface BaseListener {
        void onReceiveError(final SocketUnit.IOETag tag);
    }

    /**
     * Receives socket connection events and everything parsed from channels 1, 21 and 37; the
     * rtcCamera, prepareStatus and localCamera callbacks fire only when the reported state
     * changes.
     */
    public interface ControlListener extends BaseListener {
        void onSocketConnected(BluetoothDevice device);
        void onSocketConnectionFailed(SocketUnit.IOETag tag);
        void onSendErrorControl(SocketUnit.IOETag tag);
        void receiveControl(BluetoothDataBean bluetoothDataBean);
        void versionInfo(VersionBean versionBean);
        void versionImageInfo(VersionBean versionBean);
        void rtcCamera(boolean sta);
        void prepareStatus(boolean sta);
        void localCamera(boolean sta);
        void livePath(String path);
        void pushStatus(boolean sta);
    }
    /**
     * Gets the raw, undecoded bytes of every channel 17 payload.
     */
    public interface WifiListener extends BaseListener {
        void receiveData(byte[] type);
    }
    public interface FKeyListener extends BaseListener {
        void receiveFKey(byte[] type);
        void submitFKeyResult(byte[] type);
        void onSendErrorAction(SocketUnit.IOETag tag);
    }
    /**
     * Receives the integer parsed from a channel 38 payload; payloads that are not an integer
     * after trimming are logged and dropped.
     */
    public interface ErrorMsgListener {
        void onError(int errorCode);
    }

    public void initFKey(FKeyListener fKeyListener) {

    }

    /**
     * Returns true at once if the units already exist. On failure nothing is initialised: a
     * missing adapter shows a toast, and a disabled adapter reports error 2 through
     * ihBlueToothInterface, which must therefore be set before this call.
     */
    public boolean init() {
        if(hadInit) {
            return true;
        }
        // The bean is created before the adapter checks, so it already exists if init fails on a
        // disabled adapter and the units are created later through onEnableBTResultOK.
        bluetoothDataBean = new BluetoothDataBean();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.shorT("蓝牙设备不可用");
            return false;
        }
        boolean enable = bluetoothAdapter.isEnabled();
        if (!enable) {
            Log.d(TAG, "蓝牙未打开");
            ihBlueToothInterface.error(2);
            return false;
        }
        initUnit();
        return true;
    }

    public void setiWifiSettingView(IWifiSettingView iWifiSettingView) {
        this.iWifiSettingView = iWifiSettingView;
    }
    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }
    public void setErrorMsgListener(ErrorMsgListener errorMsgListener) {
        this.errorMsgListener = errorMsgListener;
    }
    public void setIhBlueToothInterface(IhBlueToothInterface ihBlueToothInterface) {
        this.ihBlueToothInterface = ihBlueToothInterface;
    }
    /**
     * Only stores the listener; channel 17 payloads reach it through
     * blueToothaCallback.receiveData.
     */
    public void initWifiSetting(WifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    /**
     * The presenter is built lazily on the first rescan and then kept; setWifi, connectWifi and
     * delWifi do nothing until this has run once with a view set.
     */
    public void reScan() {
        if (iWifiSettingView == null) {
            Log.d(TAG, "请先设置WIFI回调");
            return;
        }
        if (wifiPresenter == null) {
            wifiPresenter = new WifiPresenter(iWifiSettingView);
        }
        wifiPresenter.reScan();
    }

    public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 0x8;
    private static final String TAG = IhBlueToothUtils.class.getSimpleName();

    private ControlListener controlListener;
    private SocketUnit socketUnit;
    private PairUnit pairUnit;
    private ErrorMsgListener errorMsgListener;
    private IhBlueToothInterface ihBlueToothInterface;
    /**
     * True from initUnit until onFinish; every guarded device operation checks it and reports
     * error 3 (a toast in disconnect) when it is false.
     */
    private boolean hadInit = false;
    private WifiPresenter wifiPresenter;
    private IWifiSettingView iWifiSettingView;
    private WifiListener wifiListener;
    /**
     * Together with the next two fields, these hold the last camera, local-video and prepare
     * states seen on channel 1, so their listener callbacks fire only on a change; all start
     * false.
     */
    private boolean txCamera;
    private boolean localCamera;
    private boolean prepare;

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class InnerClass {
        static IhBlueToothUtils ihBlueToothUtils = new IhBlueToothUtils();
    }

    public static IhBlueToothUtils getInstance() {
        return InnerClass.ihBlueToothUtils;
    }

    /**
     * Skips the adapter checks in init and creates the units directly; because initUnit does not
     * look at hadInit, each call builds new units.
     */
    public void onEnableBTResultOK() {
        initUnit();
    }

    /**
     * Stops both units and clears hadInit, so later device calls fail with error 3 until init runs
     * again; the WiFi presenter is released separately by onDestroy.
     */
    public void onFinish() {
        if (hadInit) {
            hadInit = false;
            pairUnit.onStop();
            socketUnit.onStop();
        }

    }

    /**
     * Reports error 3 and returns null when not initialised; otherwise the result comes from
     * pairUnit.
     */
    public BluetoothDevice findByAddress(String address) {
        if (!hadInit) {
            ihBlueToothInterface.error(3);
            return null;
        }
        return pairUnit.findByAddress(address);
    }

    public void cancelConnectWaiting() {
        if (!hadInit) {
            ihBlueToothInterface.error(3);
            return;
        }
        socketUnit.cancelConnectWaiting();
    }

    public void doSearch() {
        if (!hadInit) {
            ihBlueToothInterface.error(3);
            return;
        }
        pairUnit.doSearch();
    }

    /**
     * Unlike the other guarded calls, this reports no error when not initialised and simply
     * answers false.
     */
    public boolean isSearching() {
        if (!hadInit) {

            return false;
        }
        return pairUnit.isSearching();
    }

    /**
     * Starts pairing and, if the device is already bonded, connects at once; otherwise the socket
     * is opened later by pairCallback.onLastPairResult once bonding succeeds. A null device throws
     * on the log line.
     */
    public void doConnect(BluetoothDevice mBTDevice5) {
        if (!hadInit) {
            ihBlueToothInterface.error(3);
            return;
        }
        pause.e(TAG, "pairTo     ", mBTDevice5.getAddress(), mBTDevice5.getName(), mBTDevice5.getBondState());
        pairUnit.tryToPair(mBTDevice5);
        if (mBTDevice5.getBondState() == BluetoothDevice.BOND_BONDED) {
            socketUnit.connectToPaired(mBTDevice5);
        }
    }

    /**
     * When not initialised, this shows a toast instead of reporting error 3.
     */
    public void disconnect() {
        if (!hadInit) {
            ToastUtil.shorT("设备不可用");
            return;
        }
        socketUnit.disconnect();
    }

    /**
     * SocketUnit reports its events here, and they are forwarded to whichever listeners are set;
     * with no listener set, an event is a no-op.
     */
    private Callback blueToothaCallback = new Callback() {
        @Override
        public void onSocketConnected(BluetoothDevice device) {
            if (controlListener != null) {
                controlListener.onSocketConnected(device);
            }

        }

        @Override
        public void onSocketConnectionFailed(SocketUnit.IOETag tag) {
            if (controlListener != null) {
                controlListener.onSocketConnectionFailed(tag);
            }
        }

        @Override
        public void onSendError(int type, SocketUnit.IOETag eTag) {
            // Only send errors on channel 1 are reported; failures on other channels are dropped.
            switch (type) {
                case 1: {
                    if (controlListener != null) {
                        controlListener.onSendErrorControl(eTag);
                    }
                    break;
                }
                default: {
                    break;
                }
            }

        }

        @Override
        public void receiveStart(int type) {

        }

        @Override
        public void receiveData(int type, byte[] bytes) {
            // Decoded with the platform default charset for logging and for the text channels; the
            // handlers for channels 1 and 17 receive the original bytes.
            String state = new String(bytes);
            Log.d(TAG, state);
            switch (type) {
                case 1: {
                    dealBluetoothData(bytes);
                    break;
                }
                // Version replies on channels 21 and 37 are parsed into the same VersionBean class
                // that the version requests serialise.
                case 21: {
                    dealAppVersionData(state);
                    break;
                }
                case 37: {
                    dealImageVersionData(state);
                    break;
                }
                // The text is trimmed first, so a payload of 5 followed by a newline yields error
                // code 5; anything non-numeric is logged and ignored.
                case 38: {
                    if (errorMsgListener != null) {
                        try {
                            errorMsgListener.onError(Integer.parseInt(state.trim()));
                        } catch (NumberFormatException e) {
                            Log.d(TAG, e.toString());
                        }
                    }
                    break;
                }
                case 17: {
                    if (wifiListener != null) {
                        wifiListener.receiveData(bytes);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onReceiveError(SocketUnit.IOETag tag) {
            if (controlListener != null) {
                controlListener.onReceiveError(tag);
            }
            if (wifiListener != null) {
                wifiListener.onReceiveError(tag);
            }
        }

        @Override
        public void onSocketStateChanged(int type, int state) {

        }


    };
    /**
     * PairUnit reports pairing events here; onFound and onFoundFinish forward to
     * ihBlueToothInterface without a null check, so it must be set before a search.
     */
    private PairCallback pairCallback = new PairCallback() {

        @Override
        public void onFoundFinish() {
            ihBlueToothInterface.onFoundFinish();
        }

        // Completes doConnect for devices that were not yet bonded: a bonded result opens the
        // socket, and any other state reports error 4.
        @Override
        public void onLastPairResult(BluetoothDevice result) {
            if (result.getBondState() == BluetoothDevice.BOND_BONDED) {
                Log.d(TAG, "开始连接蓝牙");
                socketUnit.connectToPaired(result);
            } else {
                Log.d(TAG, "目标设备拒绝匹配");
                ihBlueToothInterface.error(4);
            }
        }

        @Override
        public boolean onFilter(BluetoothDevice remoteDevice) {

            // Names either contain "ZLZK" in any case or "HW" in exact case. A device with a null
            // name is not matched.
            String name = remoteDevice.getName();
            return name != null && (name.toUpperCase().contains("ZLZK")
                    || name.contains("HW"));
        }

        @Override
        public void onFound(FoundBTDeviceBean mBTDevice5, int bond) {
            ihBlueToothInterface.onFound(mBTDevice5, bond);
        }

    };

    /**
     * Sets hadInit and creates new pairing and socket units wired to the two callbacks above.
     */
    private void initUnit() {
        hadInit = true;
        pairUnit = new PairUnit(pairCallback);
        socketUnit = new SocketUnit(blueToothaCallback);
    }

    /**
     * Channel 1 carries the control text; sendStrategySetting writes to the same channel.
     */
    public void sendControl(byte[] message) {
        sendData(1, message);
    }

    public void sendWifiAction(byte[] message) {
        sendData(17, message);
    }

    public void sendOrderAction(byte[] message) {
        sendData(27, message);
    }

    public void sendReBandUser(byte[] message) {
        sendData(28, message);
    }

    public void sendStrategySetting(byte[] message) {
        sendData(1, message);
    }

    /**
     * 发送数据
     */
    private void sendData(int type, byte[] message) {
        if (!hadInit) {
            ihBlueToothInterface.error(3);
            return;
        }
        socketUnit.writeData(type, message);
    }

    /**
     * controlListener is called without a null check here and in dealAppVersionData, so it must be
     * set before a version reply arrives.
     */
    private void dealImageVersionData(String state) {
        VersionBean versionBean = JSON.parseObject(state, VersionBean.class);
        controlListener.versionImageInfo(versionBean);
    }

    private void dealAppVersionData(String state) {

        VersionBean versionBean = JSON.parseObject(state, VersionBean.class);
        controlListener.versionInfo(versionBean);
    }

    /**
     * 保存wifi
     *
     * @param name 设置名字
     * @param pwd  设置密码
     */
    public void setWifi(String name, String pwd) {
        if (wifiPresenter != null) {
            Log.d(TAG, "设置WIFI");
            WifiBean wifiBean = new WifiBean();
            wifiBean.setPwd(pwd);
            wifiBean.setName(name);
            wifiBean.setType(3);
            wifiPresenter.doSubmitAction(wifiBean);
        }
    }

    /**
     * 连接wifi
     *
     * @param name 连接名字
     * @param pwd  连接密码
     */
    public void connectWifi(String name, String pwd) {
        if (wifiPresenter != null) {
            Log.d(TAG, "连接WIFI");
            WifiBean wifiBean = new WifiBean();
            wifiBean.setPwd(pwd);
            wifiBean.setName(name);
            wifiBean.setType(4);
            wifiPresenter.doSubmitAction(wifiBean);
        }
    }

    /**
     * 删除wifi
     *
     * @param name 删除名字
     * @param pwd  删除密码
     */
    public void delWifi(String name, String pwd) {
        if (wifiPresenter != null) {
            WifiBean wifiBean = new WifiBean();
            Log.d(TAG, "删除WIFI");
            wifiBean.setPwd(pwd);
            wifiBean.setName(name);
            wifiBean.setType(1);
            wifiPresenter.doSubmitAction(wifiBean);
        }
    }

    /**
     * Boolean settings on their own channels send a one-character payload, "1" for true and "0"
     * for false, rather than the "type,value;" text used on channel 1.
     */
    public void setOrderStatus(boolean status) {
        sendData(30, (status ? "1" : "0").getBytes());
    }

    /**
     * The version requests differ only in the VersionBean type: 0 here, 1 in getNewVersion, 2 in
     * startDownApk and 5 in installApk; the image variants send the same types on channel 37.
     */
    public void getVersion() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(0);
        sendData(21, JSON.toJSONString(versionBean).getBytes());
    }

    public void getNewVersion() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(1);
        sendData(21, JSON.toJSONString(versionBean).getBytes());
    }

    public void startDownApk() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(2);
        sendData(21, JSON.toJSONString(versionBean).getBytes());
    }

    public void installApk() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(5);
        sendData(21, JSON.toJSONString(versionBean).getBytes());
    }

    public void getImageVersion() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(0);
        sendData(37, JSON.toJSONString(versionBean).getBytes());
    }

    public void getImageNewVersion() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(1);
        sendData(37, JSON.toJSONString(versionBean).getBytes());
    }

    public void startImageDownApk() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(2);
        sendData(37, JSON.toJSONString(versionBean).getBytes());
    }

    public void installImageApk() {
        VersionBean versionBean = new VersionBean();
        versionBean.setType(5);
        sendData(37, JSON.toJSONString(versionBean).getBytes());
    }

    public void setVideoSaveAll(boolean status) {
        sendData(31, (status ? "1" : "0").getBytes());
    }

    public void setLocalPreviewAll(boolean status) {
        sendData(36, (status ? "1" : "0").getBytes());
    }

    public void prepareOrder(boolean status) {
        sendData(32, (status ? "1" : "0").getBytes());
    }

    public void openCamera(boolean status) {
        sendData(33, (status ? "1" : "0").getBytes());
    }

    public void muteVideoStatus(boolean status) {
        sendData(34, (status ? "1" : "0").getBytes());
    }

    public void liveVideoStatus(boolean status) {
        sendData(35, (status ? "1" : "0").getBytes());
    }

    /**
     * Sent as decimal text, so room 1024 becomes the four bytes of "1024".
     */
    public void setRoomId(int roomId) {
        sendData(29, (String.valueOf(roomId)).getBytes());
    }

    /**
     * Fills an OrderBean from the parts and sends its JSON on channel 27; the overload below sends
     * a bean the caller has built in the same way.
     */
    public void setOrderInfo(String orderId, String deviceId, String userId, boolean allPush) {
        OrderBean orderBean = new OrderBean();
        Log.d(TAG, "发送工单");
        orderBean.setDeviceId(deviceId);
        orderBean.setOrderId(orderId);
        orderBean.setUserId(userId);
        orderBean.setAllPush(allPush);
        sendOrderAction(JSONObject.toJSONString(orderBean).getBytes());
    }

    public void setOrderInfo(OrderBean orderBean) {
        sendOrderAction(JSONObject.toJSONString(orderBean).getBytes());
    }

    public void reBindUser() {
        sendReBandUser("".getBytes());
    }

    /**
     * Parses "key,value;key,value" text. For example, "0,85;12,1;48,x" sets battery to 85 and
     * laser on, passes x to livePath, then calls receiveControl once with the whole bean. The same
     * bean instance is reused, so fields absent from a message keep their earlier values.
     */
    private void dealBluetoothData(byte[] bytes) {
        boolean ok = false;
        String str = new String(bytes);
        String[] strings = str.split(";");
        for (String str1 : strings) {
            String[] strings1 = str1.split(",");
            // Entries without a comma, including the single empty piece from an empty message, are
            // skipped; a non-numeric key is logged and skipped.
            if (strings1.length < 2) {
                continue;
            }
            boolean on;
            int type1;
            try {
                type1 = Integer.parseInt(strings1[0]);
            } catch (NumberFormatException e) {
                Log.d(TAG, e.toString());
                continue;
            }
            int data = -1;
            // Only the exact text "1" counts as on; "0", "true" or " 1" are all off.
            on = strings1[1].equals("1");
            switch (type1) {
                // Keys 5 and 0 both carry the battery level; a bad number shows a toast and leaves
                // ok unchanged for this entry.
                case 5:
                case 0:
                    try {
                        data = Integer.parseInt(strings1[1]);
                        bluetoothDataBean.setBattery(data);
                    } catch (NumberFormatException e) {
                        ToastUtil.shorT("电量信息错误");
                        break;
                    }
                    ok = true;
                    break;
                case 1:
                    try {
                        bluetoothDataBean.setGps(Integer.parseInt(strings1[1]));
                    } catch (NumberFormatException e) {
                        Log.d(TAG, e.toString());
                        break;
                    }
                    ok = true;
                    break;
                case 12:
                    bluetoothDataBean.setLaser(on);
                    ok = true;
                    break;
                case 19:
                    try {
                        bluetoothDataBean.setLedLight(Integer.parseInt(strings1[1]));
                    } catch (NumberFormatException e) {
                        Log.d(TAG, e.toString());
                        break;
                    }
                    ok = true;
                    break;
                case 25:
                    bluetoothDataBean.setWarnMode(on);
                    ok = true;
                    break;
                case 15:
                    try {
                        bluetoothDataBean.setWifi(Integer.parseInt(strings1[1]));
                    } catch (NumberFormatException e) {
                        Log.d(TAG, e.toString());
                        break;
                    }
                    ok = true;
                    break;
                case -2:
                    bluetoothDataBean.setHelmetId((strings1[1]));
                    ok = true;
                    break;
                case -1:
                    bluetoothDataBean.setUserName((strings1[1]));
                    ok = true;
                    break;
                case 33:
                    try {
                        bluetoothDataBean.setSwitchUser(Integer.parseInt(strings1[1]));
                    } catch (NumberFormatException e) {
                        Log.d(TAG, e.toString());
                        break;
                    }
                    ok = true;
                    break;
                case 34:
                    bluetoothDataBean.setOrderId((strings1[1]));
                    ok = true;
                    break;
                case 35:
                    bluetoothDataBean.setDeviceId((strings1[1]));
                    ok = true;
                    break;
                case 36:
                    bluetoothDataBean.setDeviceIp((strings1[1]));
                    ok = true;
                    break;
                // Takes everything after the first comma so that a value containing commas is kept
                // whole: "37,a,b" yields "a,b", where strings1[1] would give only "a".
                case 37:
                    String substring;
                    try {
                        substring = str1.substring(str1.indexOf(",") + 1);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                        substring = "";
                    }
                    bluetoothDataBean.setAddress(substring);

                    ok = true;
                    break;
                case 38:
                    bluetoothDataBean.setRoomId((strings1[1]));
                    ok = true;
                    break;
                case 39:
                    bluetoothDataBean.setOrderStatus(on);
                    ok = true;
                    break;
                case 41:
                    bluetoothDataBean.setVideoSaveAll(on);
                    ok = true;
                    break;
                case 45:
                    bluetoothDataBean.setMuteLocalVideoStatus(on);
                    ok = true;
                    break;
                case 46:
                    bluetoothDataBean.setLiveVideoStatus(on);
                    ok = true;
                    break;
                // rtcCamera fires only when the value differs from the last one seen, and the
                // stored state is updated even when no listener is set.
                case 43:
                    if (txCamera != on && controlListener != null) {
                        controlListener.rtcCamera(on);
                    }
                    txCamera = on;
                    bluetoothDataBean.setCameraStatus(on);
                    ok = true;
                    break;
                case 44:
                    if (prepare != on && controlListener != null) {
                        controlListener.prepareStatus(on);
                    }
                    prepare = on;
                    bluetoothDataBean.setOrderPrepareStatus(on);
                    ok = true;
                    break;
                case 47:
                    if (localCamera != on && controlListener != null) {
                        controlListener.localCamera(on);
                    }
                    localCamera = on;
                    bluetoothDataBean.setLocalVideo(on);
                    ok = true;
                    break;
                // Forwards the raw value but does not set ok, so a message holding only a 48 entry
                // triggers no receiveControl.
                case 48:
                    if (controlListener != null) {
                        controlListener.livePath(strings1[1]);
                    }
                    break;
                // Like the other cases, this calls controlListener only when it is set.
                case 49:
                    if (controlListener != null) {
                        controlListener.pushStatus(on);
                    }
                    ok = true;
                    break;
                case 42:
                    bluetoothDataBean.setUserId((strings1[1]));
                    ok = true;
                    break;

            }
        }
        // receiveControl fires once per message, and only if at least one entry was applied to the
        // bean.
        if (controlListener != null && ok) {
            controlListener.receiveControl(bluetoothDataBean);
        }

    }

    /**
     * The switch setters share sendOperation, which writes to channel 1 with the same keys
     * dealBluetoothData reads; setLedStatus(true) sends "19,1;".
     */
    public void setWifiStatus(boolean status) {
        sendOperation(15, status);
    }

    public void setLedStatus(boolean status) {
        sendOperation(19, status);
    }

    public void setLaserStatus(boolean status) {
        sendOperation(12, status);
    }

    public void setGpsStatus(boolean status) {
        sendOperation(1, status);
    }

    public void setWarnStatus(boolean status) {
        sendOperation(25, status);
    }


    private void sendOperation(int type, boolean status) {
        sendState(type, status ? "1" : "0");
    }

    /**
     * The text is encoded as UTF-8 by name; if that charset is unavailable, a toast is shown and
     * nothing is sent.
     */
    private void sendState(int type, String status) {
        String message = type + "," + status + ";";
        try {
            sendControl(message.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            ToastUtil.shorT("发送操作格式错误");
            e.printStackTrace();
        }
    }

    private BluetoothDataBean bluetoothDataBean;

    /**
     * Releases only the WiFi presenter; the Bluetooth units are stopped by onFinish.
     */
    public void onDestroy() {
        if (wifiPresenter != null) {
            wifiPresenter.onFinish();
        }
    }
}
