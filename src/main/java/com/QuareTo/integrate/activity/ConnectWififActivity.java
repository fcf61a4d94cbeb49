/*
 * Three pieces of state come from the helmet at different times: the scan list, the saved list and
 * the current network, each set by its own callback. Each of these callbacks moves onto the UI
 * thread, replaces its piece and calls showList. showList merges all three into the rows the
 * adapter draws. The screen registers itself with MyWifiSettingViewCallback before the first scan
 * and unregisters in onDestroy. Each connect request also updates a per-day counter in the user
 * store.
 */
package com.QuareTo.integrate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.WifiAdapter;
import com.QuareTo.integrate.bean.BluetoothBean;
import com.QuareTo.integrate.detection.MyWifiSettingViewCallback;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.view.HeadView;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.activity.IWifiSettingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 安全帽WIFI设置
 * Lists the networks the connected helmet scanned and has saved, connects it to the one tapped
 * (password asked for) and deletes a saved one on a long press. Requests go through
 * IhBlueToothUtils, replies come back through MyWifiSettingViewCallback. "完成" returns RESULT_OK;
 * when opened for an inspection (isInspect) it first opens InspectionAIActivity with the order
 * extras handed over by BluetoothActivity.
 */
public class ConnectWififActivity extends BaseActivity implements IWifiSettingView {
    private ListView wifiListView;
    private TextView currentWifiText;
    private ProgressBar progressLoading;
    /**
     * The rows the adapter draws. showList clears and refills this list in place rather than
     * replacing it.
     */
    private ArrayList<BluetoothBean> wifiArrayList = new ArrayList<>();
    private WifiAdapter wifiAdapter;
    /**
     * Networks the helmet has saved, and the one it is connected to ("" when none).
     */
    private List<String> savedWifiList = new ArrayList<>();
    /**
     * Replaced by reference in onReceiverScanList, so it holds whatever list the helmet callback
     * handed over.
     */
    private List<String> scanWifiList = new ArrayList<>();
    /**
     * Never null: onReceiverConnectWifi turns a null reply into "", which showList treats as not
     * connected.
     */
    private String currentWifi = "";

    /**
     * This screen does not use these extras itself; they are only passed on to
     * InspectionAIActivity.
     */
    private boolean isInspect;
    private boolean backGround;
    private String orderType;
    private boolean isVideoSave;
    private String hatInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        initView();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        isInspect = intent.getBooleanExtra("isInspect", false);
        backGround = intent.getBooleanExtra("backGround", false);
        orderType = intent.getStringExtra("orderType");
        isVideoSave = intent.getBooleanExtra("isVideoSave", false);
        hatInformation = intent.getStringExtra("hatInformation");

        ((HeadView) findViewById(R.id.header)).setTitle("安全帽WIFI设置");
        currentWifiText = findViewById(R.id.txt_current_wifi);
        progressLoading = findViewById(R.id.progress_loading);
        wifiListView = findViewById(R.id.wifi_list);
        wifiAdapter = new WifiAdapter(wifiArrayList, this);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row, the connected one included, opens the password prompt.
                showPasswordDialog(wifiArrayList.get(position).getName());
            }
        });
        wifiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String name = wifiArrayList.get(position).getName();
                // Only saved networks can be deleted. A long press on any other row opens nothing
                // and is not consumed.
                if (!savedWifiList.contains(name)) {
                    return false;
                }
                new AlertDialog.Builder(ConnectWififActivity.this)
                        .setMessage("删除已保存的网络 " + name + "？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is removed locally at once, without waiting for the
                                // helmet's answer, because onReceiverDelete does nothing.
                                IhBlueToothUtils.getInstance().delWifi(name, "");
                                savedWifiList.remove(name);
                                showList();
                            }
                        }).show();
                return true;
            }
        });
        findViewById(R.id.btn_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        Button finishButton = findViewById(R.id.btn_finish);
        finishButton.setText(isInspect ? "开始巡检" : "完成");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set in both modes. In inspection mode the next screen is started
                // before this one finishes.
                if (isInspect) {
                    Intent inspectIntent = new Intent(ConnectWififActivity.this, InspectionAIActivity.class);
                    inspectIntent.putExtra("orderType", orderType);
                    inspectIntent.putExtra("backGround", backGround);
                    inspectIntent.putExtra("isVideoSave", isVideoSave);
                    if (hatInformation != null) {
                        inspectIntent.putExtra("jsonObject", hatInformation);
                    }
                    startActivity(inspectIntent);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        // Registered before the scan so that the replies to reScan reach this screen.
        MyWifiSettingViewCallback.getInstance().setIWifiSettingView(this);
        scan();
    }

    /**
     * Asks the helmet for its saved networks and a fresh scan.
     */
    private void scan() {
        // The spinner is hidden by the scan list reply or by an error; the saved list reply leaves
        // it as it is.
        progressLoading.setVisibility(View.VISIBLE);
        IhBlueToothUtils.getInstance().reScan();
    }

    private void showPasswordDialog(final String name) {
        final EditText pwdEdit = new EditText(this);
        // The input is masked as a password.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdEdit.setHint("请输入WIFI密码");
        new AlertDialog.Builder(this)
                .setTitle(name)
                .setView(pwdEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("连接", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The password is sent as typed, an empty one included.
                        connect(name, pwdEdit.getText().toString());
                    }
                }).show();
    }

    private void connect(String name, String pwd) {
        IhBlueToothUtils.getInstance().connectWifi(name, pwd);
        // Today's Wi-Fi connect count, read back by SafeHatJsApi.getConnectCount.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        MaintainDataUtil dataUtil = MaintainDataUtil.getInstance("user");
        // Counts requests sent, not connections made. With a stored count of 3 and a stored day
        // equal to today, the count becomes 4; any other stored day resets it to 1.
        int count = dataUtil.getInt("wifiConnectCount", 0);
        if (today.equals(dataUtil.getString("wifiConnectTime", ""))) {
            dataUtil.putInt("wifiConnectCount", count + 1);
        } else {
            dataUtil.putInt("wifiConnectCount", 1);
        }
        dataUtil.putString("wifiConnectTime", today);
        // Only the tapped row becomes chosen and shows "连接中". The other rows lose the chosen flag
        // but keep their status text, so an old "已连接" stays until the next showList.
        for (BluetoothBean bean : wifiArrayList) {
            boolean chosen = bean.getName().equals(name);
            bean.setChoose(chosen);
            if (chosen) {
                bean.setIsConnect("连接中");
            }
        }
        wifiAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows: the connected network first, then saved ones, then the rest of the scan.
     */
    private void showList() {
        // Example: current "A", saved ["B", "A"] and scan ["C", "", "B"] give rows A (已连接), B
        // (已保存) and C with no status. Each duplicate is kept at its first place.
        wifiArrayList.clear();
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(currentWifi)) {
            names.add(currentWifi);
        }
        for (String name : savedWifiList) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        for (String name : scanWifiList) {
            // Empty names are skipped only in the scan list; the saved list is added as it came.
            if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                names.add(name);
            }
        }
        for (String name : names) {
            BluetoothBean bean = new BluetoothBean();
            bean.setName(name);
            if (name.equals(currentWifi)) {
                bean.setChoose(true);
                bean.setIsConnect("已连接");
            } else if (savedWifiList.contains(name)) {
                bean.setIsConnect("已保存");
            } else {
                bean.setIsConnect("");
            }
            wifiArrayList.add(bean);
        }
        wifiAdapter.notifyDataSetChanged();
        currentWifiText.setText(TextUtils.isEmpty(currentWifi) ? "当前未连接WIFI" : "当前WIFI：" + currentWifi);
    }

    @Override
    public void onReceiverScanList(final List<String> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views and lists are touched only on the UI thread, so each reply is posted
                // there.
                progressLoading.setVisibility(View.GONE);
                scanWifiList = list;
                showList();
            }
        });
    }

    @Override
    public void onReceiverWifiList(final List<String> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savedWifiList = list;
                showList();
            }
        });
    }

    @Override
    public void onReceiverConnectWifi(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentWifi = content == null ? "" : content;
                showList();
            }
        });
    }

    /**
     * Replies to add, connect, delete and modify are ignored. The screen changes only through the
     * scan, saved and connected-network replies.
     */
    @Override
    public void onReceiverAdd(String content) {
    }

    @Override
    public void onReceiverConnect(String content) {
    }

    @Override
    public void onReceiverDelete(String content) {
    }

    @Override
    public void onReceiverModify(String content) {
    }

    /**
     * An error hides the spinner but keeps the lists already shown.
     */
    @Override
    public void onReceiverError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLoading.setVisibility(View.GONE);
                Toast.makeText(ConnectWififActivity.this, "安全帽通讯失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration so that later helmet replies no longer reach this finished
        // screen.
        MyWifiSettingViewCallback.getInstance().setIWifiSettingView(null);
    }
}
