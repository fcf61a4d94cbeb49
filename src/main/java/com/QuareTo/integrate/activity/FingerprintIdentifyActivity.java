/*
 * Runs a fingerprint check and, on a match, either logs the user in or turns fingerprint login on
 * or off on the server. The choice depends on the type passed in the launching intent. initView
 * reads that type and the logout flag, wires the other login buttons, then calls checkFingerprint.
 * checkFingerprint checks the hardware and enrolled fingerprints before startFingerprint begins
 * scanning. A match leads to requestUnlock for TYPE_CHECK, which sends an RSA-encrypted,
 * timestamped credential and stores the returned session through loginSuccess; any other type
 * leads to requestReset, which stores the returned fingerPassword. The result stays
 * RESULT_CANCELED unless a server call succeeds or the device-locked callback sets TYPE_CHECK.
 */
package com.QuareTo.integrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.LoginResult;
import com.QuareTo.integrate.bean.UserInfoDto;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.fingerprintidentify.FingerprintIdentify;
import com.QuareTo.integrate.fingerprintidentify.base.BaseFingerprint;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.OldResponse;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.DeviceUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

public class FingerprintIdentifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for KEY_TYPE. TYPE_CHECK shows the other login buttons and logs in on a match. Every
     * other value goes to requestReset, and only TYPE_RESET sends openFlag true.
     */
    public static final int TYPE_RESET = 0x00;
    public static final int TYPE_CHECK = 0x01;

    /**
     * TYPE_CLOSE is not TYPE_CHECK, so a match calls requestReset with openFlag false.
     */
    public static final int TYPE_CLOSE = -1;

    private View progressBar;

    private FingerprintIdentify mFingerprintIdentify;

    private TextView mBtnIdentify;

    private TextView mSwitchAccount;
    private TextView mBtnGesture;
    private TextView mBtnpsw;
    private final static String KEY_TYPE = "params_key_type";
    private int type;

    private String userNameStr;
    private View tipsContainer;
    private TextView tipsTitle;
    private boolean isLogout;

    /**
     * When isLogout is true, checkFingerprint does not start scanning by itself; the user has to
     * tap btn_identify.
     */
    public static void invoke(Activity activity, int requestCode, int type,boolean isLogout) {
        Intent intent = new Intent(activity, FingerprintIdentifyActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra("isLogout",isLogout);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * No isLogout extra is written here, so initView reads false and scanning starts at once.
     */
    public static void invoke(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, FingerprintIdentifyActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * last_username is read once, when the instance is built. requestUnlock sends this value as
     * accountName and loginSuccess saves it back.
     */
    public FingerprintIdentifyActivity() {
        userNameStr = MaintainDataUtil.getInstance("user").getString("last_username", "");// 获取用户名
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_identify);
        // Canceled is set first so that backing out or any early return reports a cancel. Only the
        // success callbacks replace it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        initView();
    }

    @Override
    public void initView() {
        mBtnIdentify = findViewById(R.id.btn_identify);
        tipsContainer = findViewById(R.id.tips_container);
        tipsTitle = findViewById(R.id.tv_tips_title);
        mSwitchAccount = findViewById(R.id.btn_switch_account);
        View line = findViewById(R.id.line);
        mBtnGesture = findViewById(R.id.btn_gesture);
        mBtnpsw = findViewById(R.id.btn_psw);
        progressBar = findViewById(R.id.progressBar);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0x00, which is TYPE_RESET.
            type = intent.getIntExtra(KEY_TYPE, 0x00);
            isLogout = intent.getBooleanExtra("isLogout",false);
        }
        // The other login buttons and their divider are shown only in TYPE_CHECK mode.
        int visibility = type == TYPE_CHECK ? View.VISIBLE : View.GONE;
        mSwitchAccount.setVisibility(visibility);
        line.setVisibility(visibility);
        mBtnGesture.setVisibility(visibility);
        mBtnpsw.setVisibility(visibility);

        mSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch-account and password both finish as canceled with a PASSWORD
                // key_params_type, so the caller can read which login form was asked for.
                setResult(RESULT_CANCELED, new Intent().putExtra("key_params_type", NewLoginActivity.Type.PASSWORD));
                finish();
            }
        });
        mBtnGesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gesture login is only offered once the "isGesture" flag in the "system" store is
                // set; otherwise a toast is shown and the screen stays.
                if (!MaintainDataUtil.getInstance("system").getBoolean("isGesture", false)) {
                    ToastUtils.show("请先登录，再打开手势登录");
                } else {
                    setResult(RESULT_CANCELED, new Intent().putExtra("key_params_type", NewLoginActivity.Type.GESTURE));
                    finish();
                }
            }
        });
        mBtnpsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent().putExtra("key_params_type", NewLoginActivity.Type.PASSWORD));
                finish();
            }
        });
        // Tapping the outer container or the cancel button hides the tip panel. The content area
        // has an empty listener so taps on it do not reach the container.
        View.OnClickListener dismissClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsContainer.setVisibility(View.GONE);
            }
        };
        // 拦截点击，避免点击内容区域时关闭提示框
        findViewById(R.id.tips_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(dismissClickListener);
        tipsContainer.setOnClickListener(dismissClickListener);

        mBtnIdentify.setOnClickListener(this);

        // This call comes last because checkFingerprint and startFingerprint write to tipsTitle
        // and tipsContainer, which must already be bound.
        checkFingerprint();
    }

    /**
     * Builds and initialises the fingerprint helper, then gives up early if the device has no
     * sensor or no enrolled fingerprint. It starts scanning only when the screen was not opened
     * for logout.
     */
    private void checkFingerprint() {
        mFingerprintIdentify = new FingerprintIdentify(this);
        // Library exceptions are only printed; the user sees nothing.
        mFingerprintIdentify.setExceptionListener(new BaseFingerprint.ExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                exception.printStackTrace();
            }
        });

        mFingerprintIdentify.init();//指纹核心初始化

        // 判断设备是否支持指纹识别
        if (!mFingerprintIdentify.isHardwareEnable()) {
            // Returns without scanning. The result is still canceled but now carries a "msg" extra
            // explaining why.
            tipsTitle.setText("硬件不支持！");
            setResult(RESULT_CANCELED, new Intent().putExtra("msg", "硬件不支持！"));
            return;
        }

        // 是否有注册指纹
        if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            tipsTitle.setText("未设置指纹");
            setResult(RESULT_CANCELED, new Intent().putExtra("msg", "未设置指纹"));
            return;
        }
        if (!isLogout) { //注销登录不进行指纹认证
            startFingerprint();
        }

    }

    /**
     * Shows the tip panel and starts identification. On a match the flow splits on type:
     * TYPE_CHECK logs in through requestUnlock, and any other type changes the server setting
     * through requestReset.
     */
    private void startFingerprint() {
        tipsContainer.setVisibility(View.VISIBLE);

        mFingerprintIdentify.startIdentify(99, new BaseFingerprint.IdentifyListener() {
            @Override
            public void onSucceed() {
                tipsTitle.setText("检验成功");
                if (type == TYPE_CHECK) {
                    requestUnlock();
                } else {
                    requestReset();
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // A mismatch only updates the title; whether scanning goes on is up to the
                // library.
                tipsTitle.setText("指纹不匹配");
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                tipsTitle.setText("指纹验证失败");
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                tipsTitle.setText("指纹验证超出次数，请稍后再试");
                // Sets result code TYPE_CHECK (1), which is neither RESULT_OK nor RESULT_CANCELED,
                // and does not finish the screen.
                setResult(TYPE_CHECK);
            }
        });
    }

    /**
     * 校验指纹并登录
     */
    private void requestUnlock() {
        // Builds the plain text "<millis>|<userNameStr>|<stored fingerPassword>". It encrypts that
        // with the Base64-decoded public key, Base64-encodes the cipher bytes and posts them as
        // the password of a FINGERPRINT login. Any exception, for example from the package lookup
        // or the encryption, is only printed, and no request is sent.
        try {
            String fingerPassword = MaintainDataUtil.getInstance("user").getString("fingerPassword", "");
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // The millisecond timestamp makes the plain text, and so the cipher text, differ on
            // every call.
            String curDateMillisecond = System.currentTimeMillis() + "";  //登录时间戳
            fingerPassword = curDateMillisecond + "|" + userNameStr + "|" + fingerPassword;
            byte[] dataEncrypt = fingerPassword.getBytes();
            byte[] key = Base64Utils.decode(RestfulApiPostUtil.publicKey);
            byte[] fingerPasswordByte = RSAUtils.encryptBig(dataEncrypt, key);
            // authDeviceId and deviceToken both carry the push registration id.
            JsonObject requestJson = RequestUtils.builder()
                    .add("accountName", userNameStr)
                    .add("authDeviceId", PushAgent.getInstance(this).getRegistrationId())
                    .add("uauthOpenID", MaintainDataUtil.getInstance("user").getString("uauthOpenID", ""))
                    .add("loginType", NewLoginActivity.Type.FINGERPRINT.getValue())
                    .add("password", Base64Utils.encode(fingerPasswordByte))
                    .add("clientType", "ANDROID_APP")
                    .add("mobileMac", DeviceUtils.getMac())
                    .add("versionCode", versionCode)
                    .add("versionName", versionName)
                    .add("deviceToken", PushAgent.getInstance(this).getRegistrationId())
                    .add("osVersion", DeviceUtils.getSystemVersion())
                    .add("mobileType", DeviceUtils.getDeviceName()).getRequestJson(true);

            // The progress bar is shown here and hidden in both onSuccess and onFailed.
            progressBar.setVisibility(View.VISIBLE);
            RxHttp.request(RequestApi.apiMkt().login(
                    requestJson
            ), mRxLife, new RxRequest.ResultCallback<LoginResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String action, Response<LoginResult> data) {
                    progressBar.setVisibility(View.GONE);
                    // With null data the progress bar is hidden but nothing is saved and the
                    // screen stays open, without a message.
                    if (data.data != null) {
                        //保存数据
                        loginSuccess(data.data);
                    }
                }

                @Override
                public void onFailed(String action, String msg) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.show(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Copies the login response into the "user" store and then finishes with RESULT_OK.
     * data.userInfo is dereferenced unconditionally, so it must be non-null.
     */
    private void loginSuccess(LoginResult data) {

        MaintainDataUtil instance = MaintainDataUtil.getInstance("user");
        instance.putString("last_username", userNameStr);
        instance.putString("isLogin", "yes");
        instance.putString("sessionIdMKT", data.sessionId);//保存营销会话id
        instance.putString("sessionId", data.crmSession);//保存老平台会话id
        instance.putString("username", userNameStr);
        instance.putString("name", data.userInfo.name);
        instance.putString("department", data.userInfo.department);
        instance.putString("mobileNo", data.userInfo.mobileNo);
        instance.putString("userCode", data.userInfo.bpCode);
        instance.putString("userRole", data.userInfo.userRole);
        instance.putString("userIdMkt", data.userInfo.userId);// 新平台用户ID
        instance.putString("userInfo", JSON.toJSONString(data.userInfo));
        instance.putString("userRoleList", JSON.toJSONString(data.userRoleInfoList));
        instance.putString("crmSession", data.crmSession);
        instance.putString("userRoleInfoList", JSON.toJSONString(data.userRoleInfoList));
        instance.putString("uauthOpenID", data.userInfo.openId);
        instance.putString("b1Token", data.b1Token);//B1 token
        instance.putString("secondHandToken", data.secondHandToken);//2.0token
        instance.putString("type", NewLoginActivity.Type.GESTURE.getValue() + "");

        /**
         * 新老平台判断通过oldCrmUserInfoDTO对象判断
         */
        if (StringUtils.isNotBlank(data.oldCrmUserInfoDTO)) {//老平台用户
            //老平台用户个人信息对象
            UserInfoDto oldUserInfo = JSON.parseObject(data.oldCrmUserInfoDTO, UserInfoDto.class);
            String oldUserId = oldUserInfo.userId;
            //更新老用户userID
            instance.putString("userId", oldUserId);
            instance.putString("last_userId", oldUserId);
            instance.putString("imgUrl", oldUserInfo.imgUrl);//更新老用户头像
        } else {//新平台用户
            String accessToken = data.sessionId;
            instance.putString("accessToken", accessToken);//存储新用户token
            String userId = data.userInfo.userId;
            //更新新用户userid所需
            instance.putString("userId", userId);
            instance.putString("last_userId", userId);
            instance.putString("imgUrl", data.userInfo.imgUrl);//更新新用户头像
        }
        // RESULT_OK is set before finish so the caller receives it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 开启，关闭
     */
    private void requestReset() {
        // userName is read from the stored "username" key, not from userNameStr. openFlag is true
        // only for TYPE_RESET, so TYPE_CLOSE sends false.
        JsonObject requestJson = RequestUtils.builder()
                .add("userName", MaintainDataUtil.getInstance("user").getString("username", ""))
                .add("uauthOpenID", MaintainDataUtil.getInstance("user").getString("uauthOpenID", ""))
                .add("authDeviceId", PushAgent.getInstance(this).getRegistrationId())
                .add("openFlag", this.type == TYPE_RESET ? true : false)
                .addLoginSign(PushAgent.getInstance(this).getRegistrationId())
                .getRequestJson(true);

        progressBar.setVisibility(View.VISIBLE);
        RxHttp.request(RequestApi.apiMkt().saveFingerPrint(
                requestJson
        ), mRxLife, new RxRequest.ResultCallback<OldResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String action, Response<OldResponse> data) {
                progressBar.setVisibility(View.GONE);
                // The returned fingerPassword is stored under the same key that requestUnlock
                // later reads. data.data is dereferenced without a null check.
                setResult(RESULT_OK);
                MaintainDataUtil.getInstance("user").putString("fingerPassword", data.data.getFingerPassword());
                finish();
            }

            @Override
            public void onFailed(String action, String msg) {
                // On failure only the progress bar is hidden; there is no toast and the screen
                // stays open.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Manual retry, which the user needs after a logout launch or a failed scan.
        if (v.getId() == R.id.btn_identify) {
            startFingerprint();
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Identification is cancelled whenever the screen leaves the foreground, and again in
        // onDestroy. mFingerprintIdentify is always built during onCreate, so it is non-null here.
        mFingerprintIdentify.cancelIdentify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFingerprintIdentify.cancelIdentify();
    }

}
