/*
 * Lets a user request an SMS code for a mobile number and check it, then opens
 * SetNewPasswordActivity with the number and code. Tapping the get-code button validates the
 * number and starts a one-second Timer. Each tick goes through handler to count the button label
 * down while SystemUtil sends the code. Submit validates the number and code, shows a loading view
 * and posts a checkVerifyCode request. The two boolean flags block repeat taps until the countdown
 * ends or the request answers.
 */
package com.QuareTo.integrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set when a countdown starts and cleared only when it reaches zero; set on submit and cleared
     * by either network callback.
     */
    private boolean isGettingMobileVerify = false;
    private boolean isSubmiting = false;

    EditText edt_mobile_verify, edt_code_verify;
    Button btn_submit_register, btn_get_mobile_verify;
    ImageView img_header_return;
    Timer timer;
    TimerTask task;
    /**
     * Countdown length in seconds, one tick per second.
     */
    private static final int TIME_LIMIT = 120;
    private int timeCount = TIME_LIMIT;
    Intent intent;
    String mobile;
    private ImageView loadingAnim;

    /**
     * 处理定时操作；
     */
    Handler handler = new Handler() {
        // Shows timeCount and then decrements it. After a click, tick 1 shows 120, and the tick
        // that shows 1 brings the count to 0, which resets the button. That gives about 120
        // seconds.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                btn_get_mobile_verify.setText(Integer.toString(timeCount--)
                        + getResources().getString(R.string.txt_time_count));
                // This is the only place that stops the timer and clears isGettingMobileVerify.
                if (timeCount == 0) { // 计时归零时停止时钟操作
                    timer.cancel(); //取消定时器
                    btn_get_mobile_verify.setClickable(true);
                    btn_get_mobile_verify.setFocusable(true);
                    btn_get_mobile_verify.setText("获取验证码");
                    isGettingMobileVerify = false;
                }

            }
            super.handleMessage(msg);
        }
    };

    // 初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    public void initView() {
        edt_mobile_verify = (EditText) findViewById(R.id.edt_mobile_verify);
        edt_code_verify = (EditText) findViewById(R.id.edt_code_verify);
        btn_submit_register = (Button) findViewById(R.id.btn_submit_register);
        btn_get_mobile_verify = (Button) findViewById(R.id.btn_get_mobile_verify);
        img_header_return = (ImageView) findViewById(R.id.img_header_return);

        btn_submit_register.setOnClickListener(this);
        btn_get_mobile_verify.setOnClickListener(this);
        img_header_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_mobile_verify:
                mobile = edt_mobile_verify.getText().toString().trim();
                if (!checkMobile(mobile)) {
                    return;
                }
                // The button stays clickable during the countdown, so this flag is what stops a
                // second timer and a second SMS request.
                if (isGettingMobileVerify) { //验证码获取已经开始
                    return;
                }
                isGettingMobileVerify = true;

                // 开启定时器
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1; //消息(一秒一次)
                        handler.sendMessage(message);
                    }
                };

                // The first tick comes one second after the click, and then every second.
                timer.schedule(task, 1000, 1000);
                btn_get_mobile_verify.setClickable(true);
                btn_get_mobile_verify.setFocusable(true);
                timeCount = TIME_LIMIT;
                btn_get_mobile_verify.setText(TIME_LIMIT + getResources().getString(R.string.txt_time_count));
                SystemUtil.getMobileVerifyCode(ForgetPasswordActivity.this, edt_mobile_verify.getText().toString(), "0");
                break;
            case R.id.btn_submit_register:
                mobile = edt_mobile_verify.getText().toString().trim();
                if (!checkMobile(mobile)) {
                    return;
                }
                // The code field must be non-empty after trimming.
                if ("".equals(edt_code_verify.getText().toString().trim())) {// 检测是否为空
                    Toast.makeText(ForgetPasswordActivity.this,
                            R.string.txt_verify_code_need, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Guards against double submits; both the success and failure callbacks clear the
                // flag.
                if (isSubmiting) {
                    return;
                }
                isSubmiting = true;
                loadingAnim = ObraVikUtil.showLoading(ForgetPasswordActivity.this);
                checkMobileVerifyCode(ForgetPasswordActivity.this, mobile, edt_code_verify.getText().toString().trim());
                break;
            case R.id.img_header_return:
                this.finish();
                break;
        }
    }

    //检测验证码是否可用
    public void checkMobileVerifyCode(Context context,
                                      final String mobileNo, final String verifyCode) {
        // A JSON error is only printed, and the request is still sent.
        JSONObject reqParam = new JSONObject();
        try {
            reqParam.put("funId", "checkVerifyCode");
            reqParam.put("mobile", mobileNo);
            reqParam.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestfulApiPostUtil rest = new RestfulApiPostUtil(reqParam, new ObravikNetOperateHandler(context) {
            @Override
            public void netSuccess(JSONObject jsonObject) {
                // Hides the loader and clears the flag, then starts the next screen without
                // finishing this one, so going back returns here.
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                isSubmiting = false;
                intent = new Intent();
                intent.setClass(ForgetPasswordActivity.this,
                        SetNewPasswordActivity.class);
                intent.putExtra("mobile", mobileNo);
                intent.putExtra("code", edt_code_verify.getText().toString().trim());
                startActivity(intent);
            }

            @Override
            public void netFail(String message) {
                isSubmiting = false;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        });
        rest.start();
    }


    /**
     * 检测手机号是否为空、是否为数字、长度是否为11位
     */
    private boolean checkMobile(String mobile) {
        if ("".equals(mobile)) {// 检测是否为空
            Toast.makeText(ForgetPasswordActivity.this,
                    R.string.txt_mobile_need, Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            Long.parseLong(mobile);
        } catch (NumberFormatException e) {
            Toast.makeText(ForgetPasswordActivity.this,
                    R.string.txt_mobile_num, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!(mobile.length() == 11)) {
            Toast.makeText(
                    ForgetPasswordActivity.this,
                    R.string.txt_mobile_lenth_limit,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
