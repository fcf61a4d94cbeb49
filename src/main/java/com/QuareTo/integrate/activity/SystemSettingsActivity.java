/*
 * Settings screen for push notifications, with environment and test tools that only appear outside
 * production builds. Four switches store "on"/"off" strings through SPUtils, and umengSetting
 * turns those strings into sound and vibrate settings on the application's push agent. Views are
 * looked up and filled again on every onResume, so stored values edited elsewhere show up when the
 * screen comes back. Switching environment goes from a confirm dialog to a logout request, then to
 * changeServe whatever the outcome. changeServe stores the new environment, rebuilds the request
 * setup, wipes the user data and opens NewLoginActivity.
 */
package com.QuareTo.integrate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.RestfulApiPostUtilMain;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.setting.MyRequestSetting;
import com.QuareTo.integrate.tinker.app.MyApplicationLike;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.view.SwitchView;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.obravik.expertrepository.ExpertRepositoryBuilder;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    private SwitchView receive_msg;
    private SwitchView sound_onoff;
    private SwitchView vibrate_onoff;
    private SwitchView nodisturbance_onoff;
    private RelativeLayout workstatus_update;
    private RelativeLayout map_update;
    private TextView txt_3, txt_q, txt_p, txt_pre;
    /**
     * Kept in the same order as the environment codes minus one (txt_3, txt_q, txt_p, txt_pre), so
     * initREText can highlight an entry by index.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private TextView map;
    private LinearLayout llayout_set_en;
    private LinearLayout mLlayoutWebtest;
    private EditText mEditText;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initSettings();
    }

    @Override
    public void initView() {
        HeadView headView = (HeadView) findViewById(R.id.header);
        headView.setTitle("系统设置");
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receive_msg = (SwitchView) findViewById(R.id.myswitch_receive_msg);
        receive_msg.addImageSources(R.drawable.toggle_btn_checked, R.drawable.toggle_btn_unchecked);
        // The "" + prefix turns any stored value into text before comparing. The default "on"
        // means that with nothing stored the receive switch shows as enabled.
        if ("on".equals("" + SPUtils.get(this, "receiveMsg", "on"))) {
            receive_msg.setBackImage(true);
        } else {
            receive_msg.setBackImage(false);
        }

        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_q = (TextView) findViewById(R.id.txt_q);
        txt_p = (TextView) findViewById(R.id.txt_p);
        txt_pre = (TextView) findViewById(R.id.txt_pre);

        textViews.add(txt_3);
        textViews.add(txt_q);
        textViews.add(txt_p);
        textViews.add(txt_pre);

        txt_3.setOnClickListener(this);
        txt_q.setOnClickListener(this);
        txt_p.setOnClickListener(this);
        txt_pre.setOnClickListener(this);

        sound_onoff = (SwitchView) findViewById(R.id.myswitch_sound);
        sound_onoff.addImageSources(R.drawable.toggle_btn_checked, R.drawable.toggle_btn_unchecked);
        // Sound and vibrate also default to "on", matching the defaults umengSetting uses for the
        // same keys.
        if (("" + SPUtils.get(this, "sound", "on")).equals("on")) {
            sound_onoff.setBackImage(true);
        } else {
            sound_onoff.setBackImage(false);
        }

        vibrate_onoff = (SwitchView) findViewById(R.id.myswitch_vibrate);
        vibrate_onoff.addImageSources(R.drawable.toggle_btn_checked, R.drawable.toggle_btn_unchecked);
        if (("" + SPUtils.get(this, "vibrator", "on")).equals("on")) {
            vibrate_onoff.setBackImage(true);
        } else {
            vibrate_onoff.setBackImage(false);
        }
        nodisturbance_onoff = (SwitchView) findViewById(R.id.switch_nodisturbance);
        llayout_set_en = (LinearLayout) findViewById(R.id.llayout_set_en);

        mLlayoutWebtest = findViewById(R.id.llayout_webtest);
        // Production builds hide the environment switcher and the web test area, so only the
        // notification switches can be used.
        if (AppConfig.isProductEnv) {
            llayout_set_en.setVisibility(View.GONE);
            mLlayoutWebtest.setVisibility(View.GONE);
        } else {
            llayout_set_en.setVisibility(View.VISIBLE);
            // Stored codes map to text indexes: ".3"→0, "Q"→1, "P"→2, "PRE"→3. With nothing stored
            // the default "Q" highlights the second entry, and any other stored value leaves all
            // four in the plain colour.
            if (".3".equals(SPUtils.get(this, "re", "Q"))) {
                initREText(0);
            } else if ("Q".equals(SPUtils.get(this, "re", "Q"))) {
                initREText(1);
            } else if ("P".equals(SPUtils.get(this, "re", "Q"))) {
                initREText(2);
            } else if ("PRE".equals(SPUtils.get(this, "re", "Q"))) {
                initREText(3);
            }
            mLlayoutWebtest.setVisibility(View.VISIBLE);
        }

        nodisturbance_onoff.addImageSources(R.drawable.toggle_btn_checked, R.drawable.toggle_btn_unchecked);
        // Do-not-disturb defaults to "off" here, and umengSetting reads the same key with the
        // same default.
        if (("" + SPUtils.get(this, "nodisturbance", "off")).equals("on")) {
            nodisturbance_onoff.setBackImage(true);
        } else {
            nodisturbance_onoff.setBackImage(false);
        }
        mEditText = findViewById(R.id.et_address);
        //动态跳转web界面
        mButton = findViewById(R.id.btn_test);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort(SystemSettingsActivity.this, "请输入网址");
                    return;
                }
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                BaseWebViewActivity.startWebView(SystemSettingsActivity.this, url);
            }
        });
        //访问服务联盟系统
        mBtVisit = findViewById(R.id.btn_visit_manager);
        // Same URL rules as the test button, but opens ZlServeWebViewActivity and passes the
        // address as the "url" extra.
        mBtVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort(SystemSettingsActivity.this, "请输入网址");
                    return;
                }
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(SystemSettingsActivity.this, ZlServeWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        //测试专家库
        findViewById(R.id.btn_visit_expert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort(SystemSettingsActivity.this, "请输入网址");
                    return;
                }
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                // Builds the expert repository screen in debug mode with the typed URL and the map
                // from IntentUtil, under a fixed title.
                new ExpertRepositoryBuilder(SystemSettingsActivity.this).setDebug(true)
                        .setUrl(url)
                        .setMap(IntentUtil.getIntentMap())
                        .setTitle("专家知识库").build();
            }
        });


    }

    private Button mBtVisit;

    /**
     * Attaches the switch listeners. Each one writes the new state before calling umengSetting,
     * which reads it back from SPUtils.
     */
    private void initSettings() {
        // The receive switch is a master. Turning it on or off forces sound and vibrate to the
        // same state, both on screen and in storage, so turning it back on re-enables sound and
        // vibrate even if they were off before.
        receive_msg.setSwitchCheckListener(new SwitchView.OnSwitchCheckListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    SPUtils.put(SystemSettingsActivity.this, "receiveMsg", "on");
                    vibrate_onoff.setCheckedOn();
                    SPUtils.put(SystemSettingsActivity.this, "vibrator", "on");
                    sound_onoff.setCheckedOn();
                    SPUtils.put(SystemSettingsActivity.this, "sound", "on");
                } else {
                    SPUtils.put(SystemSettingsActivity.this, "receiveMsg", "off");
                    vibrate_onoff.setCheckedOff();
                    SPUtils.put(SystemSettingsActivity.this, "vibrator", "off");
                    sound_onoff.setCheckedOff();
                    SPUtils.put(SystemSettingsActivity.this, "sound", "off");
                }
                umengSetting();
            }
        });
        vibrate_onoff.setSwitchCheckListener(new SwitchView.OnSwitchCheckListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    SPUtils.put(SystemSettingsActivity.this, "vibrator", "on");
                } else {
                    SPUtils.put(SystemSettingsActivity.this, "vibrator", "off");
                }
                umengSetting();
            }
        });
        sound_onoff.setSwitchCheckListener(new SwitchView.OnSwitchCheckListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    SPUtils.put(SystemSettingsActivity.this, "sound", "on");
                } else {
                    SPUtils.put(SystemSettingsActivity.this, "sound", "off");
                }
                umengSetting();
            }
        });
        // Do-not-disturb only stores its state; the time window it controls is applied the next
        // time umengSetting runs from one of the other switches.
        nodisturbance_onoff.setSwitchCheckListener(new SwitchView.OnSwitchCheckListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    SPUtils.put(SystemSettingsActivity.this, "nodisturbance", "on");
                } else {
                    SPUtils.put(SystemSettingsActivity.this, "nodisturbance", "off");
                }
            }
        });
    }

    /**
     * Reads the four stored switches and sets the push agent's sound and vibrate modes: 1 where
     * the matching switch is "on", 2 where it is not. With receive off, both are set to 2.
     */
    private void umengSetting() {
        if ("on".equals(SPUtils.get(this, "receiveMsg", "on"))) {
            //接收推送消息开关打开
            if ("on".equals(SPUtils.get(this, "nodisturbance", "off"))) {
                //免打扰开启，仅在 8 点到 20 点之间提醒
                long currentTime = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTime);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // The hour comes from the device's local calendar. For example, at 14:30 the hour
                // is 14, so the settings are applied. At 21:00 the hour is 21 and nothing is
                // called, so the agent keeps whatever it was last given.
                if (hour >= 8 && hour < 20) {
                    if ("on".equals(SPUtils.get(this, "sound", "on"))) {
                        //声音开
                        MyApplicationLike.mPushAgent.setNotificationPlaySound(1);
                    } else {
                        MyApplicationLike.mPushAgent.setNotificationPlaySound(2);
                    }
                    if ("on".equals(SPUtils.get(this, "vibrator", "on"))) {
                        //振动开
                        MyApplicationLike.mPushAgent.setNotificationPlayVibrate(1);
                    } else {
                        MyApplicationLike.mPushAgent.setNotificationPlayVibrate(2);
                    }
                }
            } else {
                if ("on".equals(SPUtils.get(this, "sound", "on"))) {
                    //声音开
                    MyApplicationLike.mPushAgent.setNotificationPlaySound(1);
                } else {
                    MyApplicationLike.mPushAgent.setNotificationPlaySound(2);
                }
                if ("on".equals(SPUtils.get(this, "vibrator", "on"))) {
                    //振动开
                    MyApplicationLike.mPushAgent.setNotificationPlayVibrate(1);
                } else {
                    MyApplicationLike.mPushAgent.setNotificationPlayVibrate(2);
                }
            }
        } else {
            MyApplicationLike.mPushAgent.setNotificationPlaySound(2);
            MyApplicationLike.mPushAgent.setNotificationPlayVibrate(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each label passes its environment code, 1 to 4, which is one more than its index in
            // textViews.
            case R.id.txt_3:
                showCloseDialog(1);
                break;
            case R.id.txt_q:
                showCloseDialog(2);
                break;
            case R.id.txt_p:
                showCloseDialog(3);
                break;
            case R.id.txt_pre:
                showCloseDialog(4);
                break;
        }
    }

    /**
     * Only the "切换" button goes on to submitLoginOut. The cancel listener is empty, so that button
     * just closes the dialog.
     */
    public void showCloseDialog(final int environment) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("确认切换？");
        dialog.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitLoginOut(environment);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    /**
     * Sends a userLoginOut request before switching.
     */
    public void submitLoginOut(final int environment) {
        JSONObject jso = new JSONObject();
        try {
            jso.put("funId", "userLoginOut");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jso, new ObravikNetOperateHandler(SystemSettingsActivity.this) {
            @Override
            public void netSuccess(JSONObject status) {
                // All three callbacks call changeServe, so the environment changes even when
                // logout fails or returns another status.
                changeServe(environment);
            }

            @Override
            public void netFail(String failStatus) {
                changeServe(environment);
            }

            @Override
            public void otherStatus(JSONObject status) {
                changeServe(environment);
            }
        }, true);
        restfulApiPostUtil.start();
    }

    private void changeServe(int environment) {
        // RUNTIMEENVIRONMENT is set before setRE is called on RestfulApiPostUtil and
        // RestfulApiPostUtilMain, so anything they read from AppConfig already sees the new code.
        AppConfig.RUNTIMEENVIRONMENT = environment;
        RestfulApiPostUtil.setRE();
        RestfulApiPostUtilMain.setRE();
        if (environment == 1) {
            // Stores the same codes that initView reads back to pick the highlighted label; codes
            // outside 1–4 store nothing and show no toast.
            SPUtils.put(this, "re", ".3");
            Toast.makeText(this, "切换至.3环境", Toast.LENGTH_SHORT).show();
        } else if (environment == 2) {
            SPUtils.put(this, "re", "Q");
            Toast.makeText(this, "切换至Q环境", Toast.LENGTH_SHORT).show();
        } else if (environment == 3) {
            SPUtils.put(this, "re", "P");
            Toast.makeText(this, "切换至P环境", Toast.LENGTH_SHORT).show();
        } else if (environment == 4) {
            SPUtils.put(this, "re", "PRE");
            Toast.makeText(this, "切换至预生产环境", Toast.LENGTH_SHORT).show();
        }
        // The request setup is rebuilt after the environment has changed, then the old session
        // data is wiped.
        RxHttp.initRequest(new MyRequestSetting());
        clearUserData();

        startActivity(new Intent(this,NewLoginActivity.class));
        // This screen finishes after the new login screen is started, so going back from login
        // does not return here.
        finish();
    }


    //清除用户数据
    private void clearUserData() {
        //修改蓝牙连接相关配置
        HatConnectUtil.getInstance().setBluetoothDataBean(null);
        // Clears more than the password screen's version does: Bluetooth connection state, tokens
        // and their expiry, cached home data, organisation and role lists, local location tables
        // and offline dispatch rows.
        HatConnectUtil.getInstance().setConnect(false);
        MaintainDataUtil.getInstance("user").putString("isLogin", "no");
        MaintainDataUtil.getInstance("user").putString("sessionId", "");
        MaintainDataUtil.getInstance("user").putString("portraitImageUrl", "");
        MaintainDataUtil.getInstance("user").putString("position", "");
        MaintainDataUtil.getInstance("user").putString("orderId", "");
        MaintainDataUtil.getInstance("user").putString("DeviceTime", "");
        MaintainDataUtil.getInstance("user").putString("terminalId", "");
        MaintainDataUtil.getInstance("user").putString("trackId", "");
        MaintainDataUtil.getInstance("user").putString("accessToken", "");
        MaintainDataUtil.getInstance("user").putString("expiresIn", "");
        // The expiry time is reset to 0L as a long, while the other "user" keys are reset to empty
        // strings.
        MaintainDataUtil.getInstance("user").putLong("expiresTime", 0L);
        // Home data lives in the separate "cache" store, not in "user".
        MaintainDataUtil.getInstance("cache").putString("homeData", "");
        MaintainDataUtil.getInstance("user").putString("orgList", "");
        MaintainDataUtil.getInstance("user").putString("userRoleList", "");
        MaintainDataUtil.getInstance("user").putString("sessionIdMKT", "");
        MaintainDataUtil.getInstance("user").putString("crmSession", "");
        MaintainDataUtil.getInstance("user").putBoolean("isCacheSLAMFile", false);
        // Deletes the offline and device rows held in the local location database.
        LocationOpenHelper locationOpenHelper = new LocationOpenHelper(this);
        locationOpenHelper.deleteoffLine();
        locationOpenHelper.deleteDevice();
        //清空离线派单数据
        ZLRoomDatabase.getInstance(getApplication()).getOfflineDispatchDao().deleteAll();

    }

    /**
     * Resets every label to the plain colour, then colours the label at posiition green; posiition
     * must be from 0 to textViews.size() − 1.
     */
    private void initREText(int posiition) {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(ContextCompat.getColor(this, R.color.txt_51));
        }
        textViews.get(posiition).setTextColor(ContextCompat.getColor(SystemSettingsActivity.this, R.color.head_common_green));
    }
}
