/*
 * Resets the password using a mobile number, an SMS code and a new password typed twice. A tap on
 * the code button checks the number, sends the code request and starts a 60-second countdown: a
 * Timer posts a message every second, and the Handler updates the button label on the main thread
 * until the count runs out. Submit checks the two password fields, shows a loader and posts a
 * "modifyPassword" request with the RSA-encrypted password through RestfulApiPostUtil. On success,
 * a dialog leads to the login screen after the stored login data is cleared and HNAppManager
 * finishes its activities.
 */
package com.QuareTo.integrate.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.ContextUtil;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.VerifyUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_header_return;
    EditText edt_password;
    EditText edt_confirm_password;
    EditText edt_code_verify;
    EditText edt_mobile_verify;
    RelativeLayout rlayout_clear_01;
    RelativeLayout rlayout_confirm_clear;
    Button btn_get_mobile_verify;
    Button btn_submit_register;
    /**
     * Copied from RestfulApiPostUtil.publicKey in initView; getHomeNetMsg Base64-decodes it to
     * encrypt the new password.
     */
    String publicKey;
    /**
     * Loader shown on submit; netSuccess and netFail both hide it.
     */
    private ImageView loadingAnim;
    /**
     * A new TimerTask and Timer are created on each code request; the handler cancels the Timer
     * when the count reaches 0.
     */
    TimerTask task;
    Timer timer;
    private boolean isRefreshing = false;
    /**
     * True from a code request until the countdown ends; while it is true, further taps on the
     * code button return early.
     */
    private boolean isGettingMobileVerify = false;
    private int timeCount = 60;// 倒计时总限制，单位：秒
    /**
     * Starting value copied into timeCount each time a code is requested.
     */
    private static final int TIME_LIMIT = 60;
    /**
     * Set from the mobile field by the watcher, by the code button and at submit; getHomeNetMsg
     * sends it.
     */
    String mobile;
    /**
     * Verification code read from edt_code_verify at submit and sent as verifyCode.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
    }

    @Override
    public void initView() {
        publicKey = RestfulApiPostUtil.publicKey;
        img_header_return = (ImageView) findViewById(R.id.img_header_return);
        edt_mobile_verify = (EditText) findViewById(R.id.edt_mobile_verify);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        edt_code_verify = (EditText) findViewById(R.id.edt_code_verify);
        rlayout_clear_01 = (RelativeLayout) findViewById(R.id.rlayout_clear_01);
        rlayout_confirm_clear = (RelativeLayout) findViewById(R.id.rlayout_confirm_clear);
        btn_get_mobile_verify = (Button) findViewById(R.id.btn_get_mobile_verify);
        btn_submit_register = (Button) findViewById(R.id.btn_submit_register);
        rlayout_clear_01.setOnClickListener(this);
        rlayout_confirm_clear.setOnClickListener(this);
        btn_get_mobile_verify.setOnClickListener(this);
        btn_submit_register.setOnClickListener(this);
        img_header_return.setOnClickListener(this);
        // The clear buttons for the two password fields are shown only while their field holds
        // text; tapping one empties its field, which runs the watcher and hides the button again.
        edt_password.addTextChangedListener(new TextWatcher() {
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                }

                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                }

                                                public void afterTextChanged(Editable s) {
                                                    if (edt_password.getText().length() > 0) {
                                                        rlayout_clear_01.setVisibility(View.VISIBLE);
                                                    } else {
                                                        rlayout_clear_01.setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }

        );
        edt_confirm_password.addTextChangedListener(new TextWatcher() {
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        }

                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                        }

                                                        public void afterTextChanged(Editable s) {
                                                            if (edt_confirm_password.getText().length() > 0) {
                                                                rlayout_confirm_clear.setVisibility(View.VISIBLE);
                                                            } else {
                                                                rlayout_confirm_clear.setVisibility(View.INVISIBLE);
                                                            }
                                                        }
                                                    }

        );
        edt_mobile_verify.addTextChangedListener(new TextWatcher() {
                                                     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                     }

                                                     public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     }

                                                     public void afterTextChanged(Editable s) {
                                                         // The watcher only restyles the code button: filled
                                                         // with white text for a valid number, green border
                                                         // otherwise. The button stays clickable, so onClick
                                                         // checks the number again.
                                                         mobile = edt_mobile_verify.getText().toString();
                                                         if (VerifyUtils.isMobileNumber(mobile)) {
                                                             btn_get_mobile_verify.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.btn_drawable_bg));
                                                             btn_get_mobile_verify.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.white));
                                                         } else {
                                                             btn_get_mobile_verify.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.shape_btn_green_border));
                                                             btn_get_mobile_verify.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.head_common_green));
                                                         }
                                                     }
                                                 }

        );

    }


    /**
     * 验证手机号
     */
    private boolean checkMobile(String mobile) {
        // Shows a toast and returns false when VerifyUtils rejects the number, so the caller stops
        // before any countdown or request.
        if (!VerifyUtils.isMobileNumber(mobile)) {
            ToastUtils.showShort(this, "请填写正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_mobile_verify:
                mobile = edt_mobile_verify.getText().toString().trim();
                if (!checkMobile(mobile)) {
                    return;
                }
                // This is checked after the number, so an invalid number still shows the toast
                // during a countdown.
                if (isGettingMobileVerify) {    //倒计时期间
                    return;
                }
                isGettingMobileVerify = true;
                // The first tick comes 1 s after the tap, then one every second. The TimerTask
                // runs on the Timer's own thread, so it only sends what=1 to handler instead of
                // touching the button.
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };
                timer.schedule(task, 1000, 1000);
                btn_get_mobile_verify.setClickable(true);
                btn_get_mobile_verify.setFocusable(true);
                // Reset here so every new countdown starts from 60, and the label shows 60 plus
                // txt_time_count at once.
                timeCount = TIME_LIMIT;
                btn_get_mobile_verify.setText(TIME_LIMIT + getResources().getString(R.string.txt_time_count));
                // The code request is sent after the countdown is set up, so the button label has
                // already changed.
                SystemUtil.getMobileVerifyCode(ResetPwdActivity.this, edt_mobile_verify.getText().toString(), "0");
                break;
            case R.id.btn_submit_register:
                mobile = edt_mobile_verify.getText().toString();
                code = edt_code_verify.getText().toString();
                // checkInput looks only at the two password fields; the mobile and the code are
                // sent as typed.
                if (!checkInput()) {
                    return;
                }
                loadingAnim = ObraVikUtil.showLoading(ResetPwdActivity.this);
                getHomeNetMsg();
                break;
            case R.id.img_header_return:
                finish();
                break;
            case R.id.rlayout_clear_01:
                edt_password.setText("");
                break;
            case R.id.rlayout_confirm_clear:
                edt_confirm_password.setText("");
                break;
            default:
                break;
        }
    }


    public boolean checkInput() {

        // Both trimmed entries must be non-empty, else txt_password_need is shown; when both are
        // filled they must be equal, else txt_password_same is shown. For example, "abc" and "abc
        // " pass as equal after trimming.
        if (!"".equals(edt_password.getText().toString().trim())
                && !"".equals(edt_confirm_password.getText().toString().trim())) {
            if (!edt_password.getText().toString().trim().equals(edt_confirm_password.getText().toString().trim())) {
                Toast.makeText(ResetPwdActivity.this, R.string.txt_password_same, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(ResetPwdActivity.this, R.string.txt_password_need, Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;

    }

    public void getHomeNetMsg() {

        JSONObject jsonData = new JSONObject();                // 声明json对象
        try {
            // funId selects the server operation; the other keys carry the mobile, the SMS code
            // and the trimmed password, RSA-encrypted with the decoded publicKey and
            // Base64-encoded.
            jsonData.put("funId", "modifyPassword");// 标识调用的接口
            jsonData.put("mobile", mobile);
            jsonData.put("verifyCode", code);
            jsonData.put("newPwd", Base64Utils.encode(RSAUtils.encryptByPublicKey(edt_password.getText().toString().trim().getBytes(), Base64Utils.decode(publicKey))));


        } catch (JSONException e) {    // json异常捕获
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions above are only printed, and the request is still built from whatever jsonData
        // holds; it is sent only when start is called below.
        RestfulApiPostUtil apiPostUtil = new RestfulApiPostUtil(jsonData, new ObravikNetOperateHandler(ResetPwdActivity.this) {
            @Override
            public void netSuccess(JSONObject jsonObj) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final AlertDialog builder = new AlertDialog.Builder(ResetPwdActivity.this).create();
                // Touching outside does not close the dialog.
                builder.setCanceledOnTouchOutside(false);
                builder.show();
                // The dialog is shown first, then its window content is replaced with
                // dialog_relogin_layout at full width.
                Window window = builder.getWindow();
                //  设置布局
                View view = inflater.inflate(R.layout.dialog_relogin_layout, null);
                window.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = view.findViewById(R.id.title);
                title.setText("密码修改成功，请重新登录， 确定后跳登录页面");

                Button positiveButton = view.findViewById(R.id.positiveButton);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order: the login screen is started, the stored user data is cleared,
                        // then HNAppManager finishes the activities it tracks.
                        builder.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(ResetPwdActivity.this, NewLoginActivity.class);
                        startActivity(intent);
                        clearUserData();
                        HNAppManager.getAppManager().finishAllActivity();
                    }
                });
            }

            @Override
            public void netFail(String message) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        });
        apiPostUtil.start();
    }

    private void clearUserData() {
        // Marks the user as logged out and blanks the session id and portrait URL in the "user"
        // store.
        MaintainDataUtil.getInstance("user").putString("isLogin", "no");
        MaintainDataUtil.getInstance("user").putString("sessionId", "");
        MaintainDataUtil.getInstance("user").putString("portraitImageUrl", "");
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, the main thread, which is why it may update the button for the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The label shows timeCount and then decrements it, so the first tick repeats 60.
                // The 60th tick shows 1 and leaves timeCount at 0, so the countdown lasts about 60
                // s.
                btn_get_mobile_verify.setText(Integer.toString(timeCount--) + getResources().getString(R.string.txt_time_count));
                // At 0 the Timer is cancelled, the label reads "获取验证码" (get code) again and a new
                // code request is allowed.
                if (timeCount == 0) {
                    timer.cancel();
                    btn_get_mobile_verify.setClickable(true);
                    btn_get_mobile_verify.setFocusable(true);
                    btn_get_mobile_verify.setText("获取验证码");
                    isGettingMobileVerify = false;
                }
            }

            super.handleMessage(msg);
        }
    };


}
