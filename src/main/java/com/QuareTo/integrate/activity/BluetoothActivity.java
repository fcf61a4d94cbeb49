/*
 * Lists the helmets found by a Bluetooth search, connects to the one the user taps, and after the
 * socket connects reports that helmet to the backend and offers the Wi-Fi step. initView registers
 * this activity as the helmet callback, then starts the search. onFound rebuilds the row list from
 * the FoundBTDeviceBean, and item clicks index both by the same position. onSocketConnected marks
 * the row connected, sends the power-on time, and fetches helmet details; when those details come
 * back with data, it binds the helmet to the stored user code. A RESULT_OK from the Wi-Fi screen
 * is passed back to the caller and this screen closes.
 */
package com.QuareTo.integrate.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.BluetoothWifiAdapter;
import com.QuareTo.integrate.bean.BluetoothBean;
import com.QuareTo.integrate.bean.HelmetInfo;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.CallingUtils;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.UserSignCallback;
import com.QuareTo.integrate.utils.WriteUtils;
import com.google.gson.JsonObject;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihhelmetcontrolmodule.bean.FoundBTDeviceBean;
import com.valdador.ihhelmetcontrolmodule.bean.VersionBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihhelmetcontrolmodule.interfaces.IhBlueToothInterface;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BluetoothActivity extends BaseActivity implements IhBlueToothInterface, IhBlueToothUtils.ControlListener {
    /**
     * Values compared with BluetoothBean.getBluetoothStatus, which onFound fills from
     * foundBTDeviceBean.getState(i); of the three, only STATE_BOUND_NOT_FOUND is tested in this
     * class.
     */
    public static final int STATE_BOUND_NOT_FOUND = 0;
    public static final int STATE_BOUND_FOUND = 1;
    public static final int STATE_NOT_BOUND = 2;
    /**
     * Request code for ConnectWififActivity; onActivityResult acts only when the result carries
     * this code.
     */
    private static final int requestHatCode = 0x70;
    ListView bluetoothList;
    TextView cancelBluetooth;
    ImageView imgBluetooth;
    LinearLayout liner_bluetooth;
    Button next_wifi_btn;
    /**
     * Rows shown by the adapter, rebuilt in onFound in the same order as foundBTDeviceBean, so a
     * list position also indexes the found device.
     */
    ArrayList<BluetoothBean> bluetoothArrayList;
    BluetoothWifiAdapter bluetoothWifiAdapter;
    boolean isInspect = false;
    String orderType;
    boolean isVideoSave = false;
    boolean backGround = false;
    /**
     * Raw string from the "jsonObject" extra, forwarded to the Wi-Fi step under the key
     * "hatInformation".
     */
    String hatInformation;
    HatConnectUtil hatConnectUtil;
    ProgressBar progress_loading;
    /**
     * Latest search result; it stays null until the first onFound, and the click handler reads
     * getDevice(position) from it.
     */
    FoundBTDeviceBean foundBTDeviceBean;
    SimpleDateFormat sdf;
    String userId;
    /**
     * Shared "user" store; onSocketConnected reads "userCode" from it for the bind request.
     */
    MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");

    /**
     * Passed to CallingUtils.getUserSig in onCreate; both methods are empty, so the signature or
     * error is not used here.
     */
    UserSignCallback userSignCallback = new UserSignCallback() {
        @Override
        public void getSign(String sign) {

        }

        @Override
        public void err(String msg) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_layout);
        initView();
        MaintainDataUtil dataUtil = MaintainDataUtil.getInstance("user");
        // Requests the user signature for the stored "userCode", which defaults to an empty string
        // when nothing is stored.
        CallingUtils.getUserSig(BluetoothActivity.this,userSignCallback,dataUtil.getString("userCode",""));
    }

    @Override
    public void initView() {
        // Day resolution, the date SafeHatJsApi.getConnectCount compares with today.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // These extras are not used on this screen except to be copied unchanged into the Wi-Fi
        // intent.
        backGround = getIntent().getBooleanExtra("backGround", false);
        isInspect = getIntent().getBooleanExtra("isInspect", false);
        orderType = getIntent().getStringExtra("orderType");
        isVideoSave = getIntent().getBooleanExtra("isVideoSave", false);
        userId = MaintainDataUtil.getInstance("user").getString("userCode", "");
        hatInformation = getIntent().getStringExtra("jsonObject");
        cancelBluetooth = (TextView) findViewById(R.id.cancel_bluetooth);
        cancelBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgBluetooth = (ImageView) findViewById(R.id.img_bluetooth);
        bluetoothList = (ListView) findViewById(R.id.bluetooth_list);
        liner_bluetooth = (LinearLayout) findViewById(R.id.liner_bluetooth);
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);
        bluetoothArrayList = new ArrayList<>();
        hatConnectUtil = HatConnectUtil.getInstance();
        bluetoothWifiAdapter = new BluetoothWifiAdapter(bluetoothArrayList, this);
        bluetoothList.setAdapter(bluetoothWifiAdapter);
        bluetoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets every row first, so that after the refresh only the tapped row shows as
                // chosen and "连接中".
                for (BluetoothBean bluetoothBean : bluetoothArrayList) {
                    bluetoothBean.setIsConnect("未连接");
                    bluetoothBean.setChoose(false);
                }
                BluetoothBean bluetoothBean = bluetoothArrayList.get(position);
                // A bound helmet that was not found still gets a connect attempt; the toast only
                // asks the user to check that the helmet is powered on.
                if (bluetoothBean.getBluetoothStatus() == STATE_BOUND_NOT_FOUND) {
                    Toast.makeText(BluetoothActivity.this, "请确定安全帽是否开机", Toast.LENGTH_LONG).show();
                }
                bluetoothArrayList.get(position).setChoose(true);
                bluetoothArrayList.get(position).setIsConnect("连接中");
                bluetoothWifiAdapter.notifyDataSetChanged();
                // Uses the same position in foundBTDeviceBean as in bluetoothArrayList, which
                // holds because onFound builds the list by walking the found devices in order.
                IhBlueToothUtils.getInstance().doConnect(foundBTDeviceBean.getDevice(position));
                WriteUtils.getInstance().writeTexttoFile("发送蓝牙连接中" + foundBTDeviceBean.getDevice(position) + "   " +
                        bluetoothBean.getBluetoothStatus() + "  " + bluetoothBean.getName());

                // Counts today's connect taps; the first tap of a new day starts again at 1.
                String nowTime = sdf.format(new Date());
                MaintainDataUtil dataUtil = MaintainDataUtil.getInstance("user");
                String connetTime = dataUtil.getString("blueToothConnect", "");
                int bluetoothCount = dataUtil.getInt("blueToothConnectCount", 0);
                // Example: if the stored date equals today and the count is 3, then 4 is stored;
                // if the stored date is another day or empty, the count restarts at 1. The date is
                // then overwritten with today in either case.
                if (connetTime.equals(nowTime)) {
                    dataUtil.putInt("blueToothConnectCount", ++bluetoothCount);
                } else {
                    dataUtil.putInt("blueToothConnectCount", 1);
                }
                dataUtil.putString("blueToothConnect", nowTime);
            }
        });
        next_wifi_btn = (Button) findViewById(R.id.next_wifi_btn);
        next_wifi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteUtils.getInstance().writeTexttoFile("发送蓝牙连接下一步");
                MobclickAgent.onEvent(BluetoothActivity.this, "connectionBluetooth");
                // All received extras are forwarded. The activity is started for a result so that
                // a RESULT_OK can travel back through this screen.
                Intent nextWifiIntent = new Intent(BluetoothActivity.this, ConnectWififActivity.class);
                nextWifiIntent.putExtra("isInspect", isInspect);
                nextWifiIntent.putExtra("backGround", backGround);
                nextWifiIntent.putExtra("orderType", orderType);
                nextWifiIntent.putExtra("isVideoSave", isVideoSave);
                nextWifiIntent.putExtra("hatInformation", hatInformation);
                startActivityForResult(nextWifiIntent, requestHatCode);
            }
        });
        //设置头盔回调
        IhBlueToothUtils.getInstance().setIhBlueToothInterface(this);
        //初始化头盔连接工具
        IhBlueToothUtils.getInstance().init();
        //查找头盔
        IhBlueToothUtils.getInstance().doSearch();
        // Registered as a control listener here and removed in onDestroy, so the two calls stay
        // paired over the activity's life.
        InterfaceList.getInstance().addControlListeners(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; it is passed to this activity's caller and this screen closes,
        // so returning from Wi-Fi does not land back on the Bluetooth list.
        if (requestCode == requestHatCode && resultCode == -1) {
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterfaceList.getInstance().removeControlListeners(this);
    }

    @Override
    public void onSocketConnected(final BluetoothDevice bluetoothDevice) {
        // Shows the next-step button and switches the icon and background to the connected look.
        next_wifi_btn.setVisibility(View.VISIBLE);
        imgBluetooth.setBackgroundResource(R.drawable.bluetooth_icon);
        liner_bluetooth.setBackgroundResource(R.drawable.bg_connect_blue);
        for (BluetoothBean bluetoothBean : bluetoothArrayList) {
            // Rows are matched by device name, so every row whose name equals the connected
            // device's name is marked "已连接".
            if (bluetoothBean.getName().equals(bluetoothDevice.getName())) {
                bluetoothBean.setIsConnect("已连接");
                WriteUtils.getInstance().writeTexttoFile("蓝牙已连接" + bluetoothDevice.getName());
            }
        }
        // Records the helmet name against the user id that initView read from the "userCode"
        // entry.
        CallingUtils.updateUserHelmet(this,bluetoothDevice.getName(),userId);
        IhBlueToothUtils.getInstance().reBindUser();

        // The list refresh is posted to the UI thread rather than called directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bluetoothWifiAdapter.notifyDataSetChanged();
            }
        });
        // The same map, holding only the helmet name as helmetId, is sent to both
        // updatePowerOnTime and getCscHelmetInfoDetail.
        Map<String, Object> dataMap = new HashMap<>();
        final String helmetId = bluetoothDevice.getName();
        dataMap.put("helmetId", helmetId);
        // Every callback is empty, so the outcome of the power-on time update is ignored.
        RxHttp.request(RequestApi.cscSrvwork().updatePowerOnTime(dataMap), null, new RxRequest.ResultCallback<String>() {
            @Override
            public void onSuccess(String requestCodeString, Response<String> updateTimeResult) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(String requestCodeString, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
        // Only a response with non-null data leads to the bind request; a failure is only logged.
        RxHttp.request(RequestApi.cscSrvwork().getCscHelmetInfoDetail(dataMap), null, new RxRequest.ResultCallback<HelmetInfo>() {
                    @Override
                    public void onSuccess(String requestCodeString, Response<HelmetInfo> helmetInfoResponse) {
                        if (helmetInfoResponse != null) {
                            if (helmetInfoResponse.data != null) {
                                String useBP = userdata.getString("sybbp", "");

                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("helmetId", helmetId);
                                // userBp is filled from the stored "userCode", with an empty
                                // string if none is stored.
                                jsonObject.addProperty("userBp", userdata.getString("userCode",""));

                                RxHttp.request(RequestApi.cscSrvwork().bindHelmetWithUser(jsonObject), null, new RxRequest.ResultCallback<String>() {

                                    @Override
                                    public void onSuccess(String requestCodeString, Response<String> stringResponse) {
                                        if (stringResponse != null) {
                                            String msg = stringResponse.data;
                                        }
                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onFailed(String requestCodeString, String message) {
                                        android.util.Log.v("shiy", message);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }

                                });
                            }
                        }

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailed(String requestCodeString, String message) {
                        android.util.Log.v("shiy", message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onSocketConnectionFailed(SocketUnit.IOETag errorTag) {
        // Only logs the error; the tapped row keeps its "连接中" label, and the next button stays as
        // it was.
        android.util.Log.e("BluetoothActivity", "onSocketConnectionFailed  " + errorTag.getMessage() + "  " +
                errorTag.device.getName());
    }

    @Override
    public void onReceiveError(SocketUnit.IOETag errorTag) {
        android.util.Log.e("BluetoothActivity", "onReceiveError  " + errorTag.getMessage() + "  " + errorTag.device.getName());
    }

    /**
     * Error and version callbacks are left empty, so helmet errors and version reports have no
     * effect on this screen.
     */
    @Override
    public void error(int code) {

    }

    @Override
    public void versionInfo(VersionBean version) {

    }

    @Override
    public void versionImageInfo(VersionBean version) {

    }

    @Override
    public void onFound(final FoundBTDeviceBean foundDevicesDao, int masterHelmetId) {
        // Each search result replaces the whole list rather than adding to it.
        bluetoothArrayList.clear();

        // The loading spinner is hidden once the first result arrives.
        progress_loading.setVisibility(View.GONE);
        foundBTDeviceBean = foundDevicesDao;
        for (int i = 0; i < foundBTDeviceBean.size(); i++) {
            String deviceName = foundBTDeviceBean.getName(i);
            BluetoothBean bluetoothBean = new BluetoothBean();
            bluetoothBean.setChoose(false);
            bluetoothBean.setName(deviceName);
            bluetoothBean.setIsConnect("未连接");
            bluetoothBean.setBluetoothStatus(foundBTDeviceBean.getState(i));
            bluetoothArrayList.add(bluetoothBean);
        }
        // If a helmet is already connected, its row is preselected and shown as "已连接", matched by
        // comparing the row name with the stored helmetId.
        if (hatConnectUtil.isConnect() && (hatConnectUtil.getBluetoothDataBean()) != null) {
            for (BluetoothBean bluetoothBean : bluetoothArrayList) {
                if (bluetoothBean.getName().equals(hatConnectUtil.getBluetoothDataBean().getHelmetId())) {
                    bluetoothBean.setChoose(true);
                    bluetoothBean.setIsConnect("已连接");
                }
            }
        }
        bluetoothWifiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFoundFinish() {

    }

    /**
     * Control, camera and push callbacks are empty on this screen.
     */
    @Override
    public void receiveControl(BluetoothDataBean message) {

    }

    @Override
    public void onSendErrorControl(SocketUnit.IOETag errorTag) {

    }

    @Override
    public void livePath(String message) {

    }

    @Override
    public void localCamera(boolean isLocal) {

    }

    @Override
    public void rtcCamera(boolean isRTC) {

    }

    @Override
    public void prepareStatus(boolean isPrepare) {

    }

    @Override
    public void pushStatus(boolean isPush) {

    }






}
