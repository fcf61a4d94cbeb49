/*
 * Runs the gesture-pattern screen in one of three modes picked by the type extra: check (log in by
 * drawing the saved pattern), reset (draw a new pattern twice and save it) or close (draw the
 * pattern to switch the gesture lock off). Drawn patterns reach the view group's listeners, which
 * route them to requestUnlock or requestStorePsw. Both of those encrypt the data and post it
 * through RxHttp, showing the progress overlay while the call runs. A successful login is copied
 * into the "user" preferences by loginSuccess, and every successful path ends with RESULT_OK and
 * finish(). The switch-account, password and fingerprint buttons instead return RESULT_CANCELED
 * with the login type the caller should fall back to.
 */
package com.QuareTo.integrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.LoginResult;
import com.QuareTo.integrate.bean.UserInfoDto;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.gesturelock.GestureLockViewGroup;
import com.QuareTo.integrate.gesturelock.listener.GestureEventListener;
import com.QuareTo.integrate.gesturelock.listener.GesturePasswordSettingListener;
import com.QuareTo.integrate.gesturelock.listener.GestureUnmatchedExceedListener;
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

/**
 * 手势密码管理
 */
public class GestureLockActivity extends BaseActivity {

    /**
     * Mode values carried in the KEY_TYPE extra; the caller picks one through invoke.
     */
    public static final int TYPE_CHECK = 1;
    public static final int TYPE_RESET = 0;
    public static final int TYPE_CLOSE = -1;
    private static final String KEY_TYPE = "params_key_type";
    private TextView mTvState, mSwitchAccount, mBtnpsw, mBtnFinger;
    private GestureLockViewGroup mGestureLockViewGroup;
    private View progressBar, mLine;
    /**
     * Starts as reset and is replaced in initGesture from the intent, so a missing extra also
     * means reset.
     */
    private int type = TYPE_RESET;
    /**
     * Read once when the activity object is built, before onCreate; it names the account used for
     * the unlock request and the stored login.
     */
    private String userNameStr = MaintainDataUtil.getInstance("user").getString("last_username", "");

    /**
     * Defaults to check mode, whereas an intent without the extra falls back to reset in
     * initGesture.
     */
    public static void invoke(Activity context, int requestCode) {
        invoke(context, requestCode, TYPE_CHECK);
    }

    public static void invoke(Activity context, int requestCode, int type) {
        Intent intent = new Intent(context, GestureLockActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        // Set first so that leaving by back or any path that never sets a result reports a cancel
        // to the caller.
        setResult(RESULT_CANCELED);
        initView();
        initGesture();
    }

    @Override
    public void initView() {
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.gesturelock);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mSwitchAccount = (TextView) findViewById(R.id.btn_switch_account);
        mLine = findViewById(R.id.line);
        mBtnFinger = (TextView) findViewById(R.id.btn_finger);
        mBtnpsw = (TextView) findViewById(R.id.btn_psw);
        progressBar = findViewById(R.id.progressBar);
    }

    private void initGesture() {

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(KEY_TYPE, TYPE_RESET);
            // Only reset mode passes true, so check and close modes both run the view group in its
            // other mode.
            mGestureLockViewGroup.setMode(type == TYPE_RESET);
            // The fallback login options are shown only when unlocking; reset and close hide them.
            int visibilityLogin = type == TYPE_CHECK ? View.VISIBLE : View.GONE;
            mSwitchAccount.setVisibility(visibilityLogin);
            mLine.setVisibility(visibilityLogin);
            mBtnFinger.setVisibility(visibilityLogin);
            mBtnpsw.setVisibility(visibilityLogin);
        }
        // Both reset and close ask the user to draw, and only check mode asks to unlock.
        mTvState.setText(TYPE_CHECK!=type ? "绘制手势密码" : "请输入手势密码解锁!");
        gestureEventListener();
        gesturePasswordSettingListener();
        gestureRetryLimitListener();
        mSwitchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as the password button: the caller is told to fall back to password
                // login.
                setResult(RESULT_CANCELED, new Intent().putExtra("key_params_type", NewLoginActivity.Type.PASSWORD));
                finish();
            }
        });
        // An empty click listener still makes the overlay clickable, so while it is visible it
        // takes the taps meant for the gesture grid below it.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mBtnFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fingerprint is offered only once the "system" preferences record it as enabled;
                // otherwise the user stays here with a hint.
                if (MaintainDataUtil.getInstance("system").getBoolean("isFingerprint", false)) {
                    setResult(RESULT_CANCELED, new Intent().putExtra("key_params_type", NewLoginActivity.Type.FINGERPRINT));
                    finish();
                } else {
                    ToastUtils.show("请先登录，再打开指纹登录");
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
    }

    /**
     * 设置手势事件的监听
     */
    private void gestureEventListener() {
        mGestureLockViewGroup.setGestureEventListener(new GestureEventListener() {
            @Override
            public void onGestureEvent(String psw) {
                // Close mode sends the drawn pattern straight to the server as a store request
                // with openFlag false; every other mode treats it as an unlock login.
                if(type == TYPE_CLOSE){
                    requestStorePsw(psw);
                }else{
                    requestUnlock(psw);
                }
            }
        });
    }

    private void requestUnlock(String password) {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String packageVersionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // Plaintext is "<millis>|<account>|<pattern>", so each request carries the current
            // time in front of the account name and the pattern.
            String passwordAppend = new StringBuilder().append(System.currentTimeMillis()).append("|").append(userNameStr).append("|").append(password).toString();
            // The RSA public key is kept Base64-encoded, so it is decoded before use, and the
            // ciphertext is Base64-encoded again to travel as a JSON string.
            String encodedPasswordData = Base64Utils.encode(RSAUtils.encryptByPublicKey(passwordAppend.getBytes(), Base64Utils.decode(RestfulApiPostUtil.publicKey)));
            JsonObject requestJson = RequestUtils.builder()
                    .add("accountName", userNameStr)
                    .add("uauthOpenID", MaintainDataUtil.getInstance("user").getString("uauthOpenID", ""))

                    .add("loginType", NewLoginActivity.Type.GESTURE.getValue())
                    .add("password", encodedPasswordData)

                    .add("clientType", "ANDROID_APP")
                    .add("mobileMac", DeviceUtils.getMac())
                    .add("versionCode", versionCode)
                    .add("versionName", packageVersionName)
                    .add("deviceToken", PushAgent.getInstance(this).getRegistrationId())
                    .add("osVersion", DeviceUtils.getSystemVersion())
                    .add("mobileType", DeviceUtils.getDeviceName())
                    .getRequestJson(true);
            // If anything above throws (package lookup, encryption), the catch below only prints
            // it, so no request is made and the overlay never appears.
            progressBar.setVisibility(View.VISIBLE);
            RxHttp.request(RequestApi.apiMkt().login(requestJson), mRxLife, new RxRequest.ResultCallback<LoginResult>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String tag, Response<LoginResult> result) {
                    progressBar.setVisibility(View.GONE);
                    // When the response has no data the overlay is hidden but the screen stays
                    // open with no message.
                    if (result.data != null) {
                        loginSuccess(result.data);
                    }
                }

                @Override
                public void onFailed(String tag, String errorMsg) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.show(errorMsg);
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
     * Copies the session ids, tokens, user profile and role lists into the "user" preferences,
     * then closes with RESULT_OK so the caller can go on as logged in.
     */
    private void loginSuccess(LoginResult loginResult) {
        MaintainDataUtil systemUser = MaintainDataUtil.getInstance("user");
        systemUser.putString("last_username", userNameStr);
        systemUser.putString("isLogin", "yes");
        systemUser.putString("sessionIdMKT", loginResult.sessionId);
        systemUser.putString("sessionId", loginResult.crmSession);
        systemUser.putString("username", userNameStr);
        systemUser.putString("name", loginResult.userInfo.name);
        systemUser.putString("department", loginResult.userInfo.department);
        systemUser.putString("mobileNo", loginResult.userInfo.mobileNo);
        systemUser.putString("userCode", loginResult.userInfo.bpCode);
        systemUser.putString("userRole", loginResult.userInfo.userRole);
        systemUser.putString("userIdMkt", loginResult.userInfo.userId);
        systemUser.putString("userInfo", JSON.toJSONString(loginResult.userInfo));
        systemUser.putString("userRoleList", JSON.toJSONString(loginResult.userRoleInfoList));
        systemUser.putString("crmSession", loginResult.crmSession);
        systemUser.putString("userRoleInfoList", JSON.toJSONString(loginResult.userRoleInfoList));
        systemUser.putString("uauthOpenID", loginResult.userInfo.openId);
        systemUser.putString("b1Token", loginResult.b1Token);
        systemUser.putString("secondHandToken", loginResult.secondHandToken);
        // Records gesture as the login type used for this session.
        systemUser.putString("type", "" + NewLoginActivity.Type.GESTURE.getValue());
        // When the response carries old-CRM user JSON, its userId and image win; otherwise they
        // come from userInfo and the market session id is also stored as accessToken.
        if (StringUtils.isNotBlank(loginResult.oldCrmUserInfoDTO)) {
            UserInfoDto userInfoDto = JSON.parseObject(loginResult.oldCrmUserInfoDTO, UserInfoDto.class);
            systemUser.putString("userId", userInfoDto.userId);
            systemUser.putString("last_userId", userInfoDto.userId);
            systemUser.putString("imgUrl", userInfoDto.imgUrl);
        } else {
            systemUser.putString("accessToken", loginResult.sessionId);
            systemUser.putString("userId", loginResult.userInfo.userId);
            systemUser.putString("last_userId", loginResult.userInfo.userId);
            systemUser.putString("imgUrl", loginResult.userInfo.imgUrl);
        }
        // RESULT_OK replaces the cancel set in onCreate.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 设置密码设置成功事件的监听
     */
    private void gesturePasswordSettingListener() {
        mGestureLockViewGroup.setGesturePasswordSettingListener(new GesturePasswordSettingListener() {
            @Override
            public boolean onFirstInputComplete(int len) {
                // At least four points are needed: a first draw of 3 points returns false with the
                // retry hint, 4 returns true and asks for the confirming draw.
                if (len > 3) {
                    mTvState.setText("再次绘制手势密码");
                    return true;
                } else {
                    mTvState.setText("最少连接4个点，请重新输入!");
                    return false;
                }
            }

            // Called once the second draw matches the first; the pattern is then saved through the
            // same request close mode uses.
            @Override
            public void onSuccess(String psw) {
                mTvState.setTextColor(Color.WHITE);
                requestStorePsw(psw);
            }

            @Override
            public void onFail() {
                mTvState.setTextColor(Color.RED);
                mTvState.setText("与上一次绘制不一致，请重新绘制");
            }
        });
    }

    /**
     * Saves or clears the gesture pattern on the server for the stored username and open id, keyed
     * by the push registration id.
     */
    private void requestStorePsw(String psw) {
        try {
            JsonObject requestJson = RequestUtils.builder()
                    .add("userName", MaintainDataUtil.getInstance("user").getString("username", ""))
                    .add("uauthOpenID", MaintainDataUtil.getInstance("user").getString("uauthOpenID", ""))
                    .add("authDeviceId", PushAgent.getInstance(this).getRegistrationId())
                    .add("openFlag", type == TYPE_RESET)
                    .add("gesturePassword", Base64Utils.encode(RSAUtils.encryptByPublicKey(psw.getBytes(), Base64Utils.decode(RestfulApiPostUtil.publicKey))))
                    .addLoginSign(PushAgent.getInstance(this).getRegistrationId())
                    .getRequestJson(true);
            progressBar.setVisibility(View.VISIBLE);
            RxHttp.request(RequestApi.apiMkt().saveUserGesture(requestJson), mRxLife, new RxRequest.ResultCallback<OldResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String tag, Response<OldResponse> result) {
                    progressBar.setVisibility(View.GONE);
                    setResult(RESULT_OK);
                    finish();
                }

                // A failed save only hides the overlay; no message is shown and the screen stays
                // open so the user can draw again.
                @Override
                public void onFailed(String tag, String errorMsg) {
                    progressBar.setVisibility(View.GONE);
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
     * 设置手势解锁次数限制事件的监听
     */
    private void gestureRetryLimitListener() {
        // 最多3次解锁机会
        mGestureLockViewGroup.setGestureUnmatchedExceedListener(3, new GestureUnmatchedExceedListener() {

            // The view group calls this once the unmatched-attempt count passes the limit of 3
            // given above; the grid is reset and the screen stays open.
            @Override
            public void onUnmatchedExceedBoundary() {
                mTvState.setTextColor(Color.RED);
                mTvState.setText("错误次数过多，请稍后再试!");
                // 重置手势视图
                mGestureLockViewGroup.resetView();
            }
        });
    }
}
