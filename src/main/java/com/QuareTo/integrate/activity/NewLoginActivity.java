/*
 * Runs the login screen: it asks for runtime permissions, checks whether the last stored account
 * has gesture or fingerprint unlock enabled, and then lets the user sign in by account and
 * password (loginType "0"), SMS code ("2") or phone and password ("3"). Text watchers keep the
 * lengths of the three input fields in shared counters, which decide the login button's look and
 * whether inputCheck lets a submit through. submitLoginNew sends the request with an RSA-encrypted
 * password, and loginSuccess saves the session and user data in the "user" store before opening
 * the home screen. A second flow built on funId JSON posts (submitLogin, submitSuccess,
 * getRoleMsg, chooseUserRole) saves similar data and goes through role selection instead. The
 * isSubmiting flag stops a second submit while a request is in flight.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.safety.SafetyActivity;
import com.QuareTo.integrate.activity.safety.TempPswRSActivity;
import com.QuareTo.integrate.bean.LoginResult;
import com.QuareTo.integrate.bean.UserInfoDto;
import com.QuareTo.integrate.bean.UserRoleBean;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.AsyncImageLoadUtil;
import com.QuareTo.integrate.common.ImageLoadOperateHandler;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.bean.login.LockState;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.ContextUtil;
import com.QuareTo.integrate.utils.DeviceUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.VerifyUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles the tab buttons, the mode
 * toggle, the code request, forgotten password, login and the server-switch icon. Most state lives
 * in package-private fields that the watchers, click branches and network callbacks all read and
 * write on the main thread.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    EditText edt_username;
    EditText edt_password;
    EditText edt_count;
    Button btn_get_mobile_verify;
    TextView btn_left_button;
    TextView btn_Right_button;
    RelativeLayout rea_layout_account;
    RelativeLayout rea_layout_count;
    RelativeLayout rea_layout_pwd;
    TextView login_switch;
    RelativeLayout rlayout_clear_01;
    LinearLayout liner_msg;
    Button btn_login;
    String username;
    PushAgent mPushAgent;
    String userNameStr;
    String passWordStr;
    TextView forget_pwd_text;
    /**
     * True only after the toggle inside the SMS tab has moved to phone-password mode ("3"). The
     * SMS tab button sets it back to false, so the toggle always starts in code mode.
     */
    boolean isPwdLogin = false;
    /**
     * Set when a countdown starts and cleared only by the handler when the countdown reaches zero,
     * so repeated taps cannot start a second timer or send a second SMS request.
     */
    boolean isGettingMobileVerify = false;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the current countdown. The handler shows this value and then decrements it,
     * and it is reset to TIME_LIMIT both when a countdown starts and when one ends.
     */
    private int timeCount = 60;
    public static final int TIME_LIMIT = 60;
    String mobile;
    /**
     * Base64 text of the RSA public key. Both submit methods overwrite it from
     * RestfulApiPostUtil.publicKey just before encrypting, so that static value is the one
     * actually used.
     */
    private String publicKey = "";
    /**
     * Text placed before the countdown number on the code button; resend2 closes it, giving for
     * example the prefix, then 42, then ")".
     */
    String resend1 = "重新发送(";
    String resend2 = ")";
    private boolean btnShow = false;
    /**
     * Trimmed lengths of the account, code and password fields, updated by the text watchers.
     * initData sets all three to zero and inputCheck reads them to decide whether a submit may
     * proceed.
     */
    private int accountLen = 0;
    private int countLen = 0;
    private int pwdLen = 0;
    /**
     * Sent as "loginType" in both login requests and saved under "type" after a successful login.
     */
    String loginType = "0";//"0"账号密码登录 "2"验证码登录 "3"手机号密码登录
    /**
     * Set just before a login request starts. It is cleared in onFinish, in the early returns of
     * submitLoginNew and in the funId callbacks, and while it is true login taps are ignored.
     */
    private boolean isSubmiting = false;
    /**
     * Recomputed from the username on every edit; the code button does nothing unless it is true.
     */
    private boolean isPhone = false;
    /**
     * The "user" preference store used by the funId flow. loginSuccess fetches the same store
     * again through getInstance.
     */
    private MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    String deviceToken;
    /**
     * The view returned by the most recent showLoading call. Callbacks hide it with
     * setVisibility(GONE), and a later showLoading replaces the reference.
     */
    private ImageView loadingAnim;
    /** requestCode值 */
    private static final int REQUEST_CODE_LOCAL_AUTH = 1123;
    /** 登录页传参，指示类型 */
    public static final String KEY_PARAMS_TYPE = "key_params_type";
    /**
     * Row holding the code/password toggle. It is shown only in the SMS tab and made invisible, so
     * it still takes its space, in the password tab.
     */
    private View mLlSwitch;

    /**
     * Starts this screen from any context. No extras are added, so isLogout reads as false.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, NewLoginActivity.class));
    }

    /**
     * The permission result is ignored on purpose by the empty lambda; CheckResult is suppressed
     * because the subscription is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        setStatusBarColor(Color.parseColor("#4bc732"));
        RxPermissions rxPermissions = new RxPermissions(this);
        // Every permission is requested together on each creation. The subscriber does nothing
        // with the grant result, so the screen works the same whether or not permissions are
        // granted.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG,
                "android.permission.ACCESS_BACKGROUND_LOCATION").subscribe(granted -> {
        });
        // Must be read before getLockState, because that method's success callback passes isLogout
        // on to the fingerprint screen.
        isLogout = getIntent().getBooleanExtra("isLogout", false);
        // Runs before initView, but the request is asynchronous, so its callback runs after the
        // views have been bound.
        getLockState();
        initView();
        // Clears any stored terminalId and trackId every time the login screen is created.
        MaintainDataUtil.getInstance("user").putString("terminalId", "");
        MaintainDataUtil.getInstance("user").putString("trackId", "");
    }

    @Override
    public void initView() {
        // The push agent's registration id is used as the device token in every login request and
        // as the device id in the lock-state query.
        mPushAgent = PushAgent.getInstance(this);
        btn_left_button = findViewById(R.id.btn_left_button);
        btn_Right_button = findViewById(R.id.btn_Right_button);
        rlayout_clear_01 = findViewById(R.id.rlayout_clear_01);
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        rea_layout_count = findViewById(R.id.rea_layout_count);
        rea_layout_pwd = findViewById(R.id.rea_layout_pwd);
        login_switch = findViewById(R.id.login_switch);
        liner_msg = findViewById(R.id.liner_msg);
        btn_get_mobile_verify = findViewById(R.id.btn_get_mobile_verify);
        forget_pwd_text = findViewById(R.id.forget_pwd_text);
        edt_count = findViewById(R.id.edt_count);
        btn_login = findViewById(R.id.btn_login);
        mLlSwitch = findViewById(R.id.ll_switch);
        btn_left_button.setOnClickListener(this);
        btn_Right_button.setOnClickListener(this);
        login_switch.setOnClickListener(this);
        btn_get_mobile_verify.setOnClickListener(this);
        forget_pwd_text.setOnClickListener(this);
        rlayout_clear_01.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Opens fingerprint verification only when the "system" store's isFingerprint flag is set.
        // getLockState can set that flag to false but only ever sets it to true if it was already
        // true. Otherwise a toast points the user to the account-security settings.
        findViewById(R.id.btn_finger).setOnClickListener(v -> {
            if (!MaintainDataUtil.getInstance("system").getBoolean("isFingerprint", false)) {
                ToastUtils.show("请登录后在“账号与安全”中开启");
            } else {
                switchType(Type.FINGERPRINT);
            }
        });
        // Same gate for the gesture screen, using the isGesture flag that getLockState writes from
        // the server answer.
        findViewById(R.id.btn_gesture).setOnClickListener(v -> {
            if (!MaintainDataUtil.getInstance("system").getBoolean("isGesture", false)) {
                ToastUtils.show("请登录后在“账号与安全”中开启");
            } else {
                switchType(Type.GESTURE);
            }
        });

        // After each edit this watcher saves the trimmed username, makes the login button active
        // when there is an account and some code or password, and restyles the code button.
        // Nothing here sets the inactive background back; only initData does that.
        edt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                username = edt_username.getText().toString().trim();
                accountLen = username.length();
                if (accountLen != 0) {
                    if (countLen > 0 || pwdLen > 0) {
                        btn_login.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.login_main_btn));
                    }
                }
                // In SMS mode an 11-digit number accepted by VerifyUtils gets the btn_count_no
                // style. Any other input, or any other mode, gets btn_count_yes with the hint
                // colour.
                isPhone = VerifyUtils.isMobileNumber(username);
                if (isPhone && loginType.equals("2")) {
                    btn_get_mobile_verify.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.btn_count_no));
                    btn_get_mobile_verify.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.btn_time_color));
                } else {
                    btn_get_mobile_verify.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.btn_count_yes));
                    btn_get_mobile_verify.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.hint_color));
                }
            }
        });
        // Tracks the code field's length and makes the button active once an account is also
        // present. Like the other watchers, it never makes the button inactive again.
        edt_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countLen = edt_count.getText().toString().trim().length();
                if (accountLen != 0) {
                    if (countLen > 0 || pwdLen > 0) {
                        btn_login.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.login_main_btn));
                    }
                }
            }
        });
        // Shows the clear icon while the password is not empty. Since pwdLen is nonzero in that
        // branch, the inner check always passes, so the button becomes active here without looking
        // at the account length.
        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pwdLen = edt_password.getText().toString().trim().length();
                if (pwdLen != 0) {
                    rlayout_clear_01.setVisibility(View.VISIBLE);
                    if (countLen > 0 || pwdLen > 0) {
                        btn_login.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.login_main_btn));
                    }
                } else {
                    rlayout_clear_01.setVisibility(View.GONE);
                }
            }
        });
        // Read once at start-up. The login methods ask the push agent for the id again instead of
        // using this field.
        deviceToken = mPushAgent.getRegistrationId();
        // The logo icon is also routed through onClick, where repeated taps open the server switch
        // screen outside the production environment.
        findViewById(R.id.image_icon).setOnClickListener(this);

    }

    /**
     * Returns false unless the text is exactly 11 characters and matches one of the listed
     * prefixes followed by eight digits. For example, "13812345678" has the prefix "138", followed
     * by "12345678", and returns true. onClick checks numbers with VerifyUtils.isMobileNumber, not
     * with this method.
     */
    public static boolean isPhone(String phone) {
        if (phone.length() != 11) {
            return false;
        } else {
            Pattern p = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$");
            Matcher m = p.matcher(phone);
            return m.matches();
        }
    }

    /**
     * 切换登录方式 密码
     */
    private void switchLeft() {
        loginType = "0";
        btn_left_button.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.shape_btn_bg_green_left_radius));
        btn_left_button.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.white));

        btn_Right_button.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.shape_btn_bg_white_right_radius));
        btn_Right_button.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.btn_time_color));
        edt_username.setText("");
        edt_username.setHint(getString(R.string.txt_account_hint));
        edt_password.setText("");
        rea_layout_count.setVisibility(View.GONE);
        rea_layout_pwd.setVisibility(View.VISIBLE);
        mLlSwitch.setVisibility(View.INVISIBLE);
        forget_pwd_text.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * Starts the fingerprint or gesture screen for a result under REQUEST_CODE_LOCAL_AUTH.
     * PASSWORD and V_CODE fall through to default and do nothing, which leaves the user on this
     * screen.
     */
    private void switchType(Type type) {
        switch (type) {
            case FINGERPRINT:
                FingerprintIdentifyActivity.invoke(this, REQUEST_CODE_LOCAL_AUTH, 1);
                break;

            case GESTURE:
                GestureLockActivity.invoke(this, REQUEST_CODE_LOCAL_AUTH, 1);
                break;

            default:
                break;
        }
    }

    /**
     * Login methods that the local-auth screens can send back under KEY_PARAMS_TYPE. Each constant
     * passes its own code to the int constructor, and getValue returns that code, for example 0x05
     * for FINGERPRINT.
     */
    public enum Type {
        PASSWORD(0x02),
        V_CODE(0x03),
        GESTURE(0x04),
        FINGERPRINT(0x05);

        private final int value;

        Type() {
            this.value = 0;
        }

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * requestCode is not checked, so any child activity that returns RESULT_OK sends the user to
     * the home screen. On RESULT_CANCELED with data, the Type carried in the extra decides which
     * local-auth screen opens next.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 本地验证通过，进入首页
        if (RESULT_OK == resultCode) {
            toHome();
        } else if (RESULT_CANCELED == resultCode) {
            if (null != data) {
                // 切换到返回的验证方式
                switchType((Type) data.getSerializableExtra(KEY_PARAMS_TYPE));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Taken from the "isLogout" intent extra, false when the extra is missing, and passed only to
     * the fingerprint screen opened from getLockState.
     */
    private boolean isLogout = false;

    /**
     * 查询手势、指纹
     */
    private void getLockState() {
        String openid = MaintainDataUtil.getInstance("user").getString("uauthOpenID", "");
        if (TextUtils.isEmpty(openid)) return;
        try {
            JsonObject params = RequestUtils.builder()
                    .add("userName", MaintainDataUtil.getInstance("user").getString("username", ""))
                    .add("uauthOpenID", openid)
                    .add("authDeviceId", PushAgent.getInstance(this).getRegistrationId())
                    .addLoginSign(PushAgent.getInstance(this).getRegistrationId())
                    .getRequestJson(true);
            RxHttp.request(RequestApi.apiMkt().queryFingerGestureEnable(params), mRxLife, new RxRequest.ResultCallback<LockState>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // Clears the submit guard when this query finishes, including the case where
                    // it finishes while a login request is still in flight.
                    isSubmiting = false;
                }

                @Override
                public void onSuccess(String code, Response<LockState> response) {
                    if (response.data != null) {
                        LockState info = response.data;
                        boolean flag = MaintainDataUtil.getInstance("system").getBoolean("isFingerprint", false);
                        MaintainDataUtil.getInstance("system").putBoolean("isGesture", info.isGestureLock());
                        // Fingerprint takes priority: when it was enabled before and the server
                        // still reports it on, fingerprint verification opens. If it was enabled
                        // before but the server reports it off, no screen opens, even if gesture
                        // is on.
                        if (flag) {
                            MaintainDataUtil.getInstance("system").putBoolean("isFingerprint", info.isFingerLock());
                            if (info.isFingerLock()) {
                                FingerprintIdentifyActivity.invoke(NewLoginActivity.this, REQUEST_CODE_LOCAL_AUTH, 1, isLogout);
                            }
                        } else {
                            if (info.isGestureLock()) {
                                GestureLockActivity.invoke(NewLoginActivity.this, REQUEST_CODE_LOCAL_AUTH, 1);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String code, String message) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches every click registered in initView by view id; the fingerprint and gesture
     * buttons have their own lambdas.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_button://密码登录
                switchLeft();
                break;
            // Moves to the SMS tab: it sets loginType "2", swaps the tab styles, clears the
            // fields, shows the code row and the toggle, hides forgotten-password and resets
            // isPwdLogin and the counters.
            case R.id.btn_Right_button://验证码登录
                loginType = "2";
                btn_left_button.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.shape_btn_bg_white_left_radius));
                btn_left_button.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.btn_time_color));

                btn_Right_button.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.shape_btn_bg_green_right_radius));
                btn_Right_button.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.white));
                edt_username.setText("");
                edt_username.setHint(getString(R.string.txt_phone_hint));
                edt_password.setText("");
                rea_layout_count.setVisibility(View.VISIBLE);
                rea_layout_pwd.setVisibility(View.GONE);
                login_switch.setText("密码");
                mLlSwitch.setVisibility(View.VISIBLE);
                forget_pwd_text.setVisibility(View.GONE);
                isPwdLogin = false;
                initData();
                break;
            case R.id.rlayout_clear_01:
                edt_password.setText("");
                break;
            // Only reachable from the SMS tab, where the toggle row is visible. Each tap switches
            // between code login ("2") and phone-password login ("3") and swaps which input row is
            // shown. The field contents and counters are kept.
            case R.id.login_switch://切换密码/验证码登录
                if (isPwdLogin) {
                    isPwdLogin = false;
                    login_switch.setText("密码");
                    rea_layout_count.setVisibility(View.VISIBLE);
                    rea_layout_pwd.setVisibility(View.GONE);
                    forget_pwd_text.setVisibility(View.GONE);
                    loginType = "2";
                } else {
                    isPwdLogin = true;
                    login_switch.setText("验证码");
                    rea_layout_count.setVisibility(View.GONE);
                    rea_layout_pwd.setVisibility(View.VISIBLE);
                    forget_pwd_text.setVisibility(View.VISIBLE);
                    loginType = "3";
                }
                break;
            // Needs a valid phone number. The button is restyled before checkMobile, which repeats
            // the validity check and shows a toast when it fails. The in-progress flag then blocks
            // a second request while a countdown is running.
            case R.id.btn_get_mobile_verify://获取手机验证码
                if (!isPhone) return;
                btn_get_mobile_verify.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.btn_count_no));
                btn_get_mobile_verify.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.btn_time_color));

                mobile = edt_username.getText().toString();
                if (!checkMobile(mobile)) {
                    return;
                }
                if (isGettingMobileVerify) {
                    return;
                }
                isGettingMobileVerify = true;
                // TimerTask runs on the timer's background thread, so each tick only posts message
                // 1 to the handler, which changes the views on the main thread. The first tick
                // comes after one second and one follows every second after that.
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // 启动定时器  
                timer.schedule(task, 1000, 1000);
                btn_get_mobile_verify.setClickable(true);
                btn_get_mobile_verify.setFocusable(true);
                timeCount = TIME_LIMIT;
                // Shows the full limit at once; the handler's first tick replaces it with the
                // resend prefix followed by 60.
                btn_get_mobile_verify.setText(TIME_LIMIT + "");
                // The countdown starts whether or not the SMS request later succeeds;
                // getVerifyCode's failure path does not stop the timer.
                getVerifyCode();
                break;
            case R.id.forget_pwd_text://忘记密码
                startActivity(new Intent(this, NewResetPwd1Activity.class));
                overridePendingTransition(R.anim.next_enter_tran_default, R.anim.next_exit_tran_default);
                break;
            // Ignored while a submit is in flight or while inputCheck fails. The loading view is
            // shown and the flag set before the request, and submitLoginNew clears both itself
            // when the field for the current mode is empty.
            case R.id.btn_login://登录按钮
                if (isSubmiting) {
                    return;
                }
                if (!inputCheck()) {
                    return;
                }
                loadingAnim = ObraVikUtil.showLoading(this);
                isSubmiting = true;
                submitLoginNew();
                break;
            // Hidden entry to the server switch screen, off in the production environment. Taps
            // are counted inside a 10-second window that starts at the first tap. Example: taps at
            // 0, 2, 4 and 6 s show the hint toast on the fourth, and a tap at 8 s opens
            // ChangeServerAct and resets the count. If the next tap comes 12 s after the first,
            // the count restarts at one.
            case R.id.image_icon:
                if (AppConfig.isProductEnv) return;

                long currentTimeMillis = System.currentTimeMillis();
                if (mClickTimes == 0) {
                    mFirstClick = currentTimeMillis;
                } else {
                    if (currentTimeMillis - mFirstClick > 10000)//10s
                    {
                        mClickTimes = 0;
                        mFirstClick = currentTimeMillis;
                    }
                }

                mClickTimes++;
                if (mClickTimes >= 4) {
                    if (mClickTimes == 4) {
                        ToastUtils.show("再点击1次进入切换服务器界面");
                    } else {
                        startActivity(new Intent(this, ChangeServerAct.class));
                        mClickTimes = 0;
                    }

                }
                break;
        }
    }

    //验证码倒计时
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // Shows the current value and then decrements it. Starting from 60, the first tick
                // shows 60 and leaves 59, and the sixtieth tick shows 1 and leaves 0, which ends
                // the countdown on that same tick.
                btn_get_mobile_verify.setText(resend1 + Integer.toString(timeCount--) + resend2);
                // At zero the timer is cancelled, the counter is reset for the next request, the
                // button text and style are restored and the in-progress flag is cleared, so the
                // button works again.
                if (timeCount <= 0) {
                    timeCount = TIME_LIMIT;
                    timer.cancel();
                    btn_get_mobile_verify.setClickable(true);
                    btn_get_mobile_verify.setFocusable(true);
                    btn_get_mobile_verify.setText("获取验证码");
                    btn_get_mobile_verify.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.btn_count_yes));
                    isGettingMobileVerify = false;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取手机验证码
     */
    private void getVerifyCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "sms");
        params.put("phone", mobile);
        RxHttp.request(RequestApi.apiMkt().getSmsCode(params), mRxLife, new RxRequest.ResultCallback<String>() {
            @Override
            public void onStart() {
                loadingAnim = ObraVikUtil.showLoading(NewLoginActivity.this);
            }

            @Override
            public void onFinish() {
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String code, Response<String> response) {
                ToastUtils.show("验证码发送成功");
            }

            @Override
            public void onFailed(String code, String message) {
                if ("MKT.0004".equals(code) || "MKT.0005".equals(code) || "MKT.0006".equals(code)) {
                    SystemUtil.showWarningMsg(NewLoginActivity.this, "统一认证中心验证您的手机号遇到问题，请尝试账号密码登录。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchLeft();
                        }
                    });
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }


    /**
     * Posts a funId "getPublicKey" request for the current mobile and stores the returned
     * publicKey; failures are ignored. Both submit methods overwrite publicKey from
     * RestfulApiPostUtil.publicKey before encrypting.
     */
    public void getPublicKey() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("funId", "getPublicKey");
            jo.put("username", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil postUtil = new RestfulApiPostUtil(jo,
                new ObravikNetOperateHandler(this) {

                    @Override
                    public void netSuccess(JSONObject jobj) {
                        try {
                            publicKey = jobj.getString("publicKey");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void netFail(String strmsg) {

                    }

                }, true);
        postUtil.start();
    }

    /**
     * 初始化赋值
     */
    public void initData() {
        accountLen = 0;
        countLen = 0;
        pwdLen = 0;
        btn_login.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.login_btn_clicked));
    }

    /**
     * 提交验证
     */
    public void submitLogin() {
        JSONObject jo = new JSONObject();
        try {
            userNameStr = edt_username.getText().toString().trim();
            jo.put("funId", "userLogin");
            jo.put("accountName", userNameStr);
            publicKey = RestfulApiPostUtil.publicKey;
            String tempDeviceToken = mPushAgent.getRegistrationId();
            jo.put("deviceToken", tempDeviceToken);
            jo.put("loginType", loginType);
            if (loginType.equals("2")) {//验证码登录
                //验证码为明文
                String countStr = edt_count.getText().toString().trim();
                jo.put("password", countStr);
            } else {
                passWordStr = edt_password.getText().toString().trim();
                //密码传密文
                jo.put("password", Base64Utils.encode(RSAUtils.encryptByPublicKey(passWordStr.getBytes(), Base64Utils.decode(publicKey))));
            }
            jo.put("currentVersion", this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil postUtil = new RestfulApiPostUtil(jo,
                new ObravikNetOperateHandler(this) {

                    // A successful answer goes through submitSuccess before the guard is cleared;
                    // submitSuccess itself starts role selection.
                    @Override
                    public void netSuccess(JSONObject jObject) {
                        submitSuccess(jObject);
                        isSubmiting = false;
                    }

                    @Override
                    public void netFail(String strmsg) {
                        submitFail(null);
                        isSubmiting = false;
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }
                        Toast.makeText(NewLoginActivity.this, "提交失败",
                                Toast.LENGTH_SHORT).show();

                    }

                    // Handles statuses that are neither success nor network failure. uauthErrCode
                    // "1001" opens TempPswRSActivity with the watcher's username and the typed
                    // password. Anything else shows returnMsg and, if present, fetches
                    // checkCodeImgUrl, whose callbacks do nothing with the result.
                    @Override
                    public void otherStatus(JSONObject jObject) {
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }
                        try {
                            if (jObject.has("uauthErrCode") && "1001".equals(jObject.getString("uauthErrCode"))) {
                                TempPswRSActivity.invoke(NewLoginActivity.this, username, edt_password.getText().toString().trim());
                            } else {
                                SystemUtil.showWarningMsg(NewLoginActivity.this, jObject.getString("returnMsg"));
                                if (jObject.has("checkCodeImgUrl")) {
                                    AsyncImageLoadUtil asyncImageLoadUtil = new AsyncImageLoadUtil(jObject.getString("checkCodeImgUrl"), new ImageLoadOperateHandler() {
                                        @Override
                                        public void netFail(String strmsg) {
                                        }

                                        @Override
                                        public void netSuccess(Bitmap bitmap) {
                                        }
                                    });
                                    asyncImageLoadUtil.start();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
        postUtil.start();
    }

    /**
     * 新接口登录
     */
    public void submitLoginNew() {
        try {
            userNameStr = edt_username.getText().toString().trim();
            publicKey = RestfulApiPostUtil.publicKey;
            String finalPsw = "";
            if ("2".equals(loginType)) {//验证码登录
                //验证码为明文
                String countStr = edt_count.getText().toString().trim();
                if (countStr.length() == 0) {
                    isSubmiting = false;
                    if (loadingAnim != null) {
                        loadingAnim.setVisibility(View.GONE);
                    }
                    return;
                }
                finalPsw = countStr;
            } else {
                passWordStr = edt_password.getText().toString().trim();
                if (passWordStr.length() == 0) {
                    isSubmiting = false;
                    if (loadingAnim != null) {
                        loadingAnim.setVisibility(View.GONE);
                    }
                    return;
                }
                //密码传密文
                finalPsw = Base64Utils.encode(RSAUtils.encryptByPublicKey(passWordStr.getBytes(), Base64Utils.decode(publicKey)));
            }

            // The version name and version code are both read from this app's own package info.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            JsonObject params = RequestUtils.builder()
                    .add("accountName", userNameStr)
                    .add("password", finalPsw)
                    .add("loginType", loginType)
                    .add("clientType", "ANDROID_APP")
                    .add("mobileMac", DeviceUtils.getMac())
                    .add("versionCode", versionCode)
                    .add("versionName", versionName)
                    .add("deviceToken", mPushAgent.getRegistrationId())
                    .add("osVersion", DeviceUtils.getSystemVersion())
                    .add("mobileType", DeviceUtils.getDeviceName())
                    .getRequestJson(false);
            // onFinish clears the submit guard. Success goes on only when data is present; with
            // null data the loading view is hidden and the user stays here. A failure code of
            // "1001" opens the temporary-password screen with the username and password, and any
            // other failure shows the message as a toast.
            RxHttp.request(RequestApi.apiMkt().login(params), mRxLife, new RxRequest.ResultCallback<LoginResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    isSubmiting = false;
                }

                @Override
                public void onSuccess(String code, Response<LoginResult> response) {
                    if (loadingAnim != null) {
                        loadingAnim.setVisibility(View.GONE);
                    }
                    if (response.data != null) {
                        loginSuccess(response.data);
                    }
                }

                @Override
                public void onFailed(String code, String message) {
                    if (loadingAnim != null) {
                        loadingAnim.setVisibility(View.GONE);
                    }

                    if ("1001".equals(code)) {
                        TempPswRSActivity.invoke(NewLoginActivity.this, username, edt_password.getText().toString().trim());
                    } else {
                        ToastUtils.show(message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether to offer the local-auth setup before last_userId is overwritten, so the
     * offer appears only when no earlier user id is stored. It then stores the session tokens,
     * profile fields and role lists from the response. data.userInfo is used directly and must not
     * be null.
     */
    private void loginSuccess(LoginResult data) {
        MaintainDataUtil preferences = MaintainDataUtil.getInstance("user");
        String lastLoggedId = preferences.getString("last_userId", null);
        boolean _isBindFingerprint = TextUtils.isEmpty(lastLoggedId);
        preferences.putString("last_username", userNameStr);
        preferences.putString("isLogin", "yes");
        preferences.putString("sessionIdMKT", data.sessionId);
        preferences.putString("sessionId", data.crmSession);
        preferences.putString("username", userNameStr); //账号

        preferences.putString("name", data.userInfo.name);
        preferences.putString("department", data.userInfo.department);
        preferences.putString("mobileNo", data.userInfo.mobileNo);
        preferences.putString("userCode", data.userInfo.bpCode);//BP号码
        preferences.putString("userRole", data.userInfo.userRole);
        preferences.putString("userIdMkt", data.userInfo.userId);

        preferences.putString("userInfo", JSON.toJSONString(data.userInfo));
        // The role list is serialised twice, under "userRoleList" and "userRoleInfoList", so code
        // reading either key sees the same JSON.
        preferences.putString("userRoleList", JSON.toJSONString(data.userRoleInfoList));
        preferences.putString("crmSession", data.crmSession);
        preferences.putString("userRoleInfoList", JSON.toJSONString(data.userRoleInfoList));
        preferences.putString("uauthOpenID", data.userInfo.openId);
        preferences.putString("b1Token", data.b1Token);
        preferences.putString("secondHandToken", data.secondHandToken);
        preferences.putString("type", loginType);

        // When the response carries oldCrmUserInfoDTO, accessToken, userId, last_userId and imgUrl
        // come from that parsed object. Otherwise accessToken is the new sessionId and the rest
        // come from userInfo.
        if (StringUtils.isNotBlank(data.oldCrmUserInfoDTO)) {
            UserInfoDto userInfo = JSON.parseObject(data.oldCrmUserInfoDTO, UserInfoDto.class);
            preferences.putString("accessToken", userInfo.accessToken);
            preferences.putString("userId", userInfo.userId);
            preferences.putString("last_userId", userInfo.userId);
            preferences.putString("imgUrl", userInfo.imgUrl);
        } else {
            preferences.putString("accessToken", data.sessionId);
            preferences.putString("userId", data.userInfo.userId);
            preferences.putString("last_userId", data.userInfo.userId);
            preferences.putString("imgUrl", data.userInfo.imgUrl);
        }

        // Reports login status "1" for the user's BP code without waiting for the result; failures
        // are only logged, and login goes on either way.
        JsonObject params = new JsonObject();
        params.addProperty("userBp", data.userInfo.bpCode);
        params.addProperty("loginStatus", "1");
        RxHttp.request(RequestApi.cscSrvwork().updateStatus(params), null, new RxRequest.ResultCallback<String>() {

            @Override
            public void onSuccess(String code, Response<String> response) {
                if (response != null) {
                    String status = response.data;
                }
            }

            @Override
            public void onFailed(String code, String message) {
                Log.v("NewLogin", message);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });

        // Either choice in this dialog goes home. "Go now" also starts SafetyActivity after
        // toHome, so the safety screen opens on top of the home screen.
        if (_isBindFingerprint) {
            ZLDialogBuilder builder = ZLDialogBuilder.getInstance(NewLoginActivity.this).withTitle("提示").withMessage(R.string.go_test_fingerprint);
            builder.isCancelable(false).setButton1TextAndClick(R.string.next_time, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    toHome();
                }
            }).setButton2TextAndClick(R.string.go_now, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    toHome();
                    SafetyActivity.invoke(NewLoginActivity.this);
                    finish();
                }
            }).show();
        } else {
            toHome();
        }
    }

    /**
     * Opens the main screen with the isLogin and loginCount flags, then finishes this activity so
     * that Back does not return to login.
     */
    private void toHome() {
        Intent intent = new Intent(NewLoginActivity.this, MainFragmentActivity.class);
        intent.putExtra("isLogin", true);
        intent.putExtra("loginCount", true);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the funId login answer in the "user" store. A required key that is missing throws
     * JSONException, which is caught and printed; the keys written before it stay saved and no
     * navigation happens.
     */
    private void submitSuccess(JSONObject jobj) {
        boolean isBindFingerprint = false;
        String lastLoggedId = userdata.getString("last_userId", null);
        // Read before last_userId is written below, so it is true only when no user id was stored
        // before this login.
        isBindFingerprint = TextUtils.isEmpty(lastLoggedId);
        try {
            userdata.putString("isLogin", "yes");
            userdata.putString("sessionId", jobj.getString("sessionid")); //用户使用外网接口的凭证
            JSONObject jobj_userInfo = jobj.getJSONObject("userInfo");
            userdata.putString("username", userNameStr); //账号
            userdata.putString("last_username", userNameStr); //账号
            userdata.putString("name", jobj_userInfo.getString("name"));
            userdata.putString("department", jobj_userInfo.getString("department"));
            userdata.putString("imgUrl", jobj_userInfo.getString("imgUrl"));
            userdata.putString("mobileNo", jobj_userInfo.getString("mobileNo"));
            userdata.putString("userCode", jobj_userInfo
                    .getString("userCode"));//BP号码
            userdata.putString("userId",
                    jobj_userInfo.getString("userId"));
            userdata.putString("last_userId",
                    jobj_userInfo.getString("userId"));
            if (jobj_userInfo.has("accessToken") && jobj_userInfo.get("accessToken") != null) {
                userdata.putString("accessToken", jobj_userInfo.getString("accessToken"));
            }
            // Turns a lifetime in seconds into an absolute expiry in milliseconds. Example:
            // expiresIn 7200 at time T stores T + 7,200,000.
            if (jobj_userInfo.has("expiresIn") && jobj_userInfo.get("expiresIn") != null) {
                long expiresIn = jobj_userInfo.getLong("expiresIn");
                long curMillis = System.currentTimeMillis();
                long expiresTime = curMillis + expiresIn * 1000;
                userdata.putLong("expiresTime", expiresTime);
            }
            JSONObject jobj_b1Token = jobj.getJSONObject("b1Token");
            userdata.putString("b1Token", jobj_b1Token.getString("data"));

            JSONObject jobj_secondHandToken = jobj.getJSONObject("secondHandToken");
            userdata.putString("secondHandToken", jobj_secondHandToken.getString("data")); //二手机登录使用凭证
            userdata.putString("type", loginType);
            // The open id is taken from userSession.crmUser; getLockState needs it on the next
            // launch before it will query lock state.
            userdata.putString("uauthOpenID", jobj.getJSONObject("userSession").getJSONObject("crmUser").getString("uauthOpenID"));
            // Both buttons lead to role selection; the neutral button also opens SafetyActivity
            // after goChooseRole.
            if (isBindFingerprint) {
                new AlertDialog.Builder(NewLoginActivity.this).setTitle(R.string.go_test_fingerprint).setNegativeButton(R.string.next_time, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goChooseRole();
                    }
                }).setNeutralButton(R.string.go_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goChooseRole();
                        SafetyActivity.invoke(NewLoginActivity.this);
                        dialog.dismiss();
                    }
                }).create().show();
            } else {
                goChooseRole();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens role selection with the same login flags as toHome and no role list, then finishes
     * this screen.
     */
    private void goChooseRole() {
        Intent intent = new Intent(NewLoginActivity.this,
                ChooseRoleActivity.class);
        intent.putExtra("isLogin", true);
        intent.putExtra("loginCount", true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a getUserRole funId request with the session id and the saved login type, which
     * defaults to "0", then copies each returned role into a UserRoleBean. A role entry with a
     * missing field stops parsing through the catch, and nothing happens after that.
     */
    private void getRoleMsg() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("funId", "getUserRole");
            jo.put("user_id", SystemUtil.getSessionId());
            jo.put("type", userdata.getString("type", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil postUtil = new RestfulApiPostUtil(jo,
                new ObravikNetOperateHandler(this) {

                    @Override
                    public void netSuccess(JSONObject jobj) {
                        List<UserRoleBean> userRoleBean = new ArrayList<UserRoleBean>();
                        try {
                            JSONArray jsonArray = jobj
                                    .getJSONArray("userRoleList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                UserRoleBean mRoleBean = new UserRoleBean();
                                mRoleBean.setRoleId(jsonArray.getJSONObject(i)
                                        .getString("roleId")); //角色ID
                                mRoleBean.setRoleName(jsonArray.getJSONObject(i)
                                        .getString("roleName")); //角色名称
                                mRoleBean.setOrg(jsonArray.getJSONObject(i)
                                        .getString("org")); //角色所属组织机构ID
                                mRoleBean.setPositionId(jsonArray
                                        .getJSONObject(i).getString("positionId")); //角色所属岗位ID
                                mRoleBean.setSybst(jsonArray.getJSONObject(i)
                                        .getString("sybst"));
                                mRoleBean.setSlmode(jsonArray.getJSONObject(i)
                                        .getString("slmode"));
                                mRoleBean.setSybbp(jsonArray.getJSONObject(i)
                                        .getString("sybbp"));
                                mRoleBean.setSybdesc(jsonArray.getJSONObject(i)
                                        .getString("sybdesc"));
                                mRoleBean.setUporg(jsonArray.getJSONObject(i)
                                        .getString("uporg"));
                                userRoleBean.add(mRoleBean);
                            }
                            //第一个角色为销售角色时，跳过选择角色页面
                            if (userRoleBean.size() > 0 && userRoleBean.get(0).roleId.contains("SAL")) {
                                chooseUserRole(userRoleBean.get(0));
                            } else {
                                Intent intent = new Intent(NewLoginActivity.this,
                                        ChooseRoleActivity.class);
                                intent.putExtra("isLogin", true);
                                intent.putExtra("loginCount", true);
                                intent.putExtra("roleList",
                                        (Serializable) userRoleBean);
                                startActivity(intent);
                                finish();
                            }
                            if (loadingAnim != null) {
                                loadingAnim.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void netFail(String strmsg) {
                        if (loadingAnim != null) {
                            loadingAnim.setVisibility(View.GONE);
                        }

                        ToastUtils.show(strmsg);
                    }
                });
        postUtil.start();
    }

    /**
     * Sends the chosen role's fields as a chooseUserRole funId request. On success it saves the
     * role details, clears the cached home data, calls deleteDevice on LocationOpenHelper and
     * opens the main screen. If the request fails, it falls back to the role picker through
     * goChooseRole.
     */
    private void chooseUserRole(final UserRoleBean userRoleBean) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("funId", "chooseUserRole");
            jo.put("roleId", userRoleBean.getRoleId());
            jo.put("roleName", userRoleBean.getRoleName());
            jo.put("positionId", userRoleBean.getPositionId());
            jo.put("org", userRoleBean.getOrg());
            jo.put("sybst", userRoleBean.getSybst());
            jo.put("sybbp", userRoleBean.getSybbp());
            jo.put("slmode", userRoleBean.getSlmode());
            jo.put("uporg", userRoleBean.getUporg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil postUtil = new RestfulApiPostUtil(jo,
                new ObravikNetOperateHandler(this) {

                    @Override
                    public void netSuccess(JSONObject jsonobj) {
                        userdata.putString("position",
                                userRoleBean.getRoleName());
                        userdata.putString("DeviceTime", "");
                        userdata.putString("positionId",
                                userRoleBean.getPositionId());
                        // A missing roleCode only skips that key; the remaining role fields are
                        // still saved and navigation still happens.
                        try {
                            userdata.putString(
                                    "roleCode", jsonobj.getString("roleCode"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        userdata.putString("sybbp", userRoleBean.getSybbp());
                        userdata.putString("sybst", userRoleBean.getSybst());
                        userdata.putString("sybdesc", userRoleBean.getSybdesc());
                        userdata.putString("uporg", userRoleBean.getUporg());
                        // uporgDesc gets the role's org value, not a description field.
                        userdata.putString("uporgDesc", userRoleBean.getOrg());
                        MaintainDataUtil.getInstance("cache").putString(
                              "homeData", "");
                        LocationOpenHelper locationOpenHelper =  new LocationOpenHelper(NewLoginActivity.this);
                        locationOpenHelper.deleteDevice();
                        Intent intent = new Intent(NewLoginActivity.this,
                                MainFragmentActivity.class);
                        intent.putExtra("isLogin", true);
                        intent.putExtra("loginCount", true);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void netFail(String strmsg) {
                        goChooseRole();
                    }
                });
        postUtil.start();
    }

    /**
     * Shows a short toast when VerifyUtils rejects the number; callers only need the boolean
     * result.
     */
    private boolean checkMobile(String mobile2) {
        if (!VerifyUtils.isMobileNumber(mobile2)) {
            ToastUtils.showShort(this, "请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Needs an account plus at least one of the code or password fields, whichever mode is active.
     * Example: accountLen 5, countLen 0, pwdLen 3 passes. The current mode's own field is checked
     * later, in submitLoginNew.
     */
    private boolean inputCheck() {
        if (accountLen == 0 || (countLen == 0 && pwdLen == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Has no body; the funId failure path calls it with null before it hides the loading view and
     * shows its toast.
     */
    private void submitFail(JSONObject jobj) {
    }

    /**
     * mClickTimes counts logo taps and mFirstClick holds the time of the first tap in the current
     * 10-second window; the image_icon branch of onClick uses both.
     */
    private int mClickTimes = 0;
    private long mFirstClick;
}
