/*
 * Remote control and status screen for a Bluetooth helmet. initView binds the views, and each
 * control first runs checkConnect, then sends its command through the IhBlueToothUtils singleton.
 * Registering in InterfaceList makes this activity receive the helmet's callbacks until onDestroy
 * removes it. Those callbacks reach the views only through runOnUiThread. State is always drawn by
 * showState, from either a fresh report or the last one HatConnectUtil holds. The version fields
 * link replies: a "current" reply must arrive before a "newest" one for the comparison to mean
 * anything.
 */
package com.QuareTo.integrate.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.view.HeadView;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihhelmetcontrolmodule.bean.VersionBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihhelmetcontrolmodule.constant.OperationConstant;

import java.io.UnsupportedEncodingException;

/**
 * 安全帽设置
 * Shows the connected helmet's state from HatConnectUtil and switches its LED, laser, GPS, warning
 * mode and Wi-Fi, sets its volume and opens the Wi-Fi setup. "连接安全帽" opens BluetoothActivity,
 * passing on the "jsonObject" extra this screen was opened with. The screen is a control listener
 * in InterfaceList, so the state shown follows the helmet's reports while it is open. Once connected
 * it shows the helmet's app and image versions; "检查更新" asks the helmet for the newest ones, and a
 * newer one is offered for download, then for install, with the progress the helmet reports.
 */
public class SafeHatSettingActivity extends BaseActivity implements IhBlueToothUtils.ControlListener {
    /**
     * Request code for BluetoothActivity; its return refreshes the screen whatever the result
     * code.
     */
    private static final int REQUEST_CODE_CONNECT = 0x31;

    private TextView txtHatState;
    private TextView txtBattery;
    private TextView txtGps;
    private TextView txtWifi;
    private TextView txtUser;
    private Switch switchLed;
    private Switch switchLaser;
    private Switch switchGps;
    private Switch switchWarn;
    private Switch switchWifi;
    private SeekBar seekVolume;
    private TextView txtAppVersion;
    private TextView txtImageVersion;
    private Button btnAppUpdate;
    private Button btnImageUpdate;
    /**
     * Last current app version code reported (reply type 0); it stays 0 until then, so an earlier
     * "newest" reply compares against 0 and offers a download.
     */
    private int appVersionCode;
    /**
     * Same as appVersionCode, but for the helmet's system image.
     */
    private int imageVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_hat_setting);
        initView();
    }

    @Override
    public void initView() {
        ((HeadView) findViewById(R.id.header)).setTitle("安全帽设置");
        txtHatState = findViewById(R.id.txt_hat_state);
        txtBattery = findViewById(R.id.txt_battery);
        txtGps = findViewById(R.id.txt_gps);
        txtWifi = findViewById(R.id.txt_wifi);
        txtUser = findViewById(R.id.txt_user);
        switchLed = findViewById(R.id.switch_led);
        switchLaser = findViewById(R.id.switch_laser);
        switchGps = findViewById(R.id.switch_gps);
        switchWarn = findViewById(R.id.switch_warn);
        switchWifi = findViewById(R.id.switch_wifi);
        seekVolume = findViewById(R.id.seek_volume);
        txtAppVersion = findViewById(R.id.txt_app_version);
        txtImageVersion = findViewById(R.id.txt_image_version);
        btnAppUpdate = findViewById(R.id.btn_app_update);
        btnImageUpdate = findViewById(R.id.btn_image_update);

        findViewById(R.id.btn_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeHatSettingActivity.this, BluetoothActivity.class);
                // The extra is passed on only when this screen was opened with one.
                String jsonObject = getIntent().getStringExtra("jsonObject");
                if (jsonObject != null) {
                    intent.putExtra("jsonObject", jsonObject);
                }
                // Started for a result only so onActivityResult can redraw the state and ask for
                // versions once the user comes back.
                startActivityForResult(intent, REQUEST_CODE_CONNECT);
            }
        });
        findViewById(R.id.btn_wifi_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi setup opens only with a helmet connected.
                if (checkConnect()) {
                    startActivity(new Intent(SafeHatSettingActivity.this, ConnectWififActivity.class));
                }
            }
        });
        // Click listeners rather than change listeners, so showState can set the switches without
        // sending anything to the helmet.
        switchLed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    // A click has already toggled the switch, so isChecked is the new state sent.
                    // When not connected, checkConnect redraws the switch back to the reported
                    // state.
                    IhBlueToothUtils.getInstance().setLedStatus(switchLed.isChecked());
                }
            }
        });
        switchLaser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    IhBlueToothUtils.getInstance().setLaserStatus(switchLaser.isChecked());
                }
            }
        });
        switchGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    IhBlueToothUtils.getInstance().setGpsStatus(switchGps.isChecked());
                }
            }
        });
        switchWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    IhBlueToothUtils.getInstance().setWarnStatus(switchWarn.isChecked());
                }
            }
        });
        switchWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    IhBlueToothUtils.getInstance().setWifiStatus(switchWifi.isChecked());
                }
            }
        });
        // Only the release of the thumb sends a volume, so one drag sends one command instead of
        // one per step.
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (checkConnect()) {
                    changeVolume(seekBar.getProgress());
                }
            }
        });
        findViewById(R.id.btn_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnect()) {
                    // Both newest-version replies come back later as type 1 through versionInfo
                    // and versionImageInfo.
                    IhBlueToothUtils.getInstance().getNewVersion();
                    IhBlueToothUtils.getInstance().getImageNewVersion();
                }
            }
        });
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkConnect()) {
                    return;
                }
                // the button's tag is the step it offers: 2 download, 5 install
                boolean download = Integer.valueOf(2).equals(v.getTag());
                if (v == btnAppUpdate) {
                    if (download) IhBlueToothUtils.getInstance().startDownApk(); else IhBlueToothUtils.getInstance().installApk();
                } else {
                    if (download) IhBlueToothUtils.getInstance().startImageDownApk(); else IhBlueToothUtils.getInstance().installImageApk();
                }
                // The button stays disabled until a progress reply enables it again; download
                // progress does so only at 100%.
                v.setEnabled(false);
            }
        };
        btnAppUpdate.setOnClickListener(update);
        btnImageUpdate.setOnClickListener(update);
        // From here until onDestroy, the ControlListener callbacks at the end of this class are
        // delivered to this screen.
        InterfaceList.getInstance().addControlListeners(this);
        showState();
        // Versions are asked only with a live connection; otherwise onSocketConnected or the
        // return from BluetoothActivity asks later.
        askVersions();
    }

    private void askVersions() {
        if (HatConnectUtil.getInstance().isConnect()) {
            IhBlueToothUtils.getInstance().getVersion();
            IhBlueToothUtils.getInstance().getImageVersion();
        }
    }

    /**
     * One version reply for the app or the image (VersionBean type 0 current, 1 newest, 2 download
     * progress, 5 install progress); once installed, the version running is asked again.
     */
    private void showVersion(final VersionBean bean, final boolean image) {
        // Every branch touches views, so the reply is handled on the UI thread whichever thread
        // delivered it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button btnUpdate = image ? btnImageUpdate : btnAppUpdate;
                switch (bean.getType()) {
                    case 0:
                        if (image) {
                            imageVersionCode = bean.getVersionCode();
                            txtImageVersion.setText("系统版本：" + bean.getVersionName());
                        } else {
                            appVersionCode = bean.getVersionCode();
                            txtAppVersion.setText("程序版本：" + bean.getVersionName());
                        }
                        break;
                    case 1:
                        // For example, current code 12 and newest 13 turn the button into a
                        // download offer tagged 2; newest 12 only shows the up-to-date toast.
                        if (bean.getVersionCode() > (image ? imageVersionCode : appVersionCode)) {
                            btnUpdate.setText("下载新版本 " + bean.getVersionName());
                            btnUpdate.setTag(2);
                            btnUpdate.setEnabled(true);
                            btnUpdate.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(SafeHatSettingActivity.this, (image ? "系统" : "程序") + "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // Progress 40 shows "下载中 40%" with the button disabled; at 100 it reads
                        // "安装新版本", is enabled and tagged 5, so the next tap installs.
                        btnUpdate.setText(bean.getProgress() < 100 ? "下载中 " + bean.getProgress() + "%" : "安装新版本");
                        btnUpdate.setTag(5);
                        btnUpdate.setEnabled(bean.getProgress() >= 100);
                        break;
                    case 5:
                        btnUpdate.setText("安装中 " + bean.getProgress() + "%");
                        if (bean.getProgress() >= 100) {
                            // After installing, the button is hidden and the current versions are
                            // asked again, so a type 0 reply refreshes the text and the stored
                            // code.
                            btnUpdate.setVisibility(View.GONE);
                            askVersions();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends one control record "4,volume;" in the format IhBlueToothUtils uses for the other states.
     */
    private void changeVolume(int volume) {
        // UTF-8 is supported by every Java runtime, so the catch below is required by the
        // signature rather than expected to run.
        String message = OperationConstant.VOLUME + OperationConstant.SPLIT_P + volume + OperationConstant.SPLIT_C;
        try {
            IhBlueToothUtils.getInstance().sendControl(message.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Controls work only with a connected helmet; otherwise the switches go back to the last
     * reported state.
     */
    private boolean checkConnect() {
        if (HatConnectUtil.getInstance().isConnect()) {
            return true;
        }
        Toast.makeText(this, "请先连接安全帽", Toast.LENGTH_SHORT).show();
        // Redrawing undoes the toggle the click already made on the switch.
        showState();
        return false;
    }

    private void showState() {
        // Draws from the last report HatConnectUtil holds, which may be null.
        showState(HatConnectUtil.getInstance().getBluetoothDataBean());
    }

    private void showState(BluetoothDataBean bean) {
        HatConnectUtil hatConnectUtil = HatConnectUtil.getInstance();
        // Connection decides the status line; the helmet id is added only when a report exists.
        if (!hatConnectUtil.isConnect()) {
            txtHatState.setText("未连接");
        } else if (bean == null) {
            txtHatState.setText("已连接");
        } else {
            txtHatState.setText("已连接 " + bean.getHelmetId());
        }
        if (hatConnectUtil.isConnect() && bean != null) {
            txtBattery.setText("电量：" + bean.getBattery() + "%");
            txtGps.setText("GPS信号：" + bean.getGps());
            txtWifi.setText("WIFI信号：" + bean.getWifi());
            txtUser.setText("使用人：" + (bean.getUserName() == null ? "" : bean.getUserName()));
            // LED, GPS and Wi-Fi count as on for any value other than their "off" constant, so any
            // signal level above off shows the switch on.
            switchLed.setChecked(bean.getLedLight() != OperationConstant.LED_OFF);
            switchLaser.setChecked(bean.isLaser());
            switchGps.setChecked(bean.getGps() != OperationConstant.SIGNAL_LEVEL_OFF);
            switchWarn.setChecked(bean.isWarnMode());
            switchWifi.setChecked(bean.getWifi() != OperationConstant.SIGNAL_LEVEL_OFF);
        } else {
            txtBattery.setText("电量：--");
            txtGps.setText("GPS信号：--");
            txtWifi.setText("WIFI信号：--");
            txtUser.setText("使用人：--");
            switchLed.setChecked(false);
            switchLaser.setChecked(false);
            switchGps.setChecked(false);
            switchWarn.setChecked(false);
            switchWifi.setChecked(false);
        }
    }

    private void showStateOnUi(final BluetoothDataBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showState(bean);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONNECT) {
            // Runs whatever BluetoothActivity returned, since the connection may have changed
            // either way.
            showState();
            askVersions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the helper from calling back into a finished screen and its dead
        // views.
        InterfaceList.getInstance().removeControlListeners(this);
    }

    @Override
    public void onSocketConnected(BluetoothDevice device) {
        // A new connection redraws from the stored report and asks the helmet for both current
        // versions.
        showStateOnUi(HatConnectUtil.getInstance().getBluetoothDataBean());
        askVersions();
    }

    @Override
    public void onSocketConnectionFailed(SocketUnit.IOETag tag) {
        // showState reads isConnect itself, so after a failed connection this shows "未连接" when the
        // link is down.
        showStateOnUi(HatConnectUtil.getInstance().getBluetoothDataBean());
    }

    @Override
    public void onSendErrorControl(SocketUnit.IOETag tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SafeHatSettingActivity.this, "指令发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void receiveControl(BluetoothDataBean bluetoothDataBean) {
        // BackService stores the report in HatConnectUtil only after handing it out, so the
        // report itself is shown.
        showStateOnUi(bluetoothDataBean);
    }

    @Override
    public void onReceiveError(SocketUnit.IOETag tag) {
        // Falls back to the last stored report; the status line follows isConnect.
        showStateOnUi(HatConnectUtil.getInstance().getBluetoothDataBean());
    }

    @Override
    public void versionInfo(VersionBean versionBean) {
        // The same handler serves both replies; the flag selects the app or image views and
        // version field.
        showVersion(versionBean, false);
    }

    @Override
    public void versionImageInfo(VersionBean versionBean) {
        showVersion(versionBean, true);
    }

    /**
     * This screen has no use for the camera and live-stream callbacks, so they do nothing here.
     */
    @Override
    public void rtcCamera(boolean sta) {
    }

    @Override
    public void prepareStatus(boolean sta) {
    }

    @Override
    public void localCamera(boolean sta) {
    }

    @Override
    public void livePath(String path) {
    }

    @Override
    public void pushStatus(boolean sta) {
    }
}
