/*
 * Handles the first step of a password reset. The user enters a phone number, requests an SMS code
 * and types it, then moves on to NewResetPwd2Activity carrying the server's ResetCode with the
 * typed code attached. The code button is enabled only for a number VerifyUtils accepts, and the
 * next button only when the code field is also non-blank. A static timestamp allows one code
 * request per 60 seconds and drives a handler countdown on the code button. When step two returns
 * RESULT_OK this screen finishes too; otherwise the stored code is dropped so a new one must be
 * fetched.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.ResetCode;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxLife;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StatusBarUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.VerifyUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.google.gson.JsonObject;

public class NewResetPwd1Activity extends FragmentActivity implements View.OnClickListener {

    /**
     * COUNT_DOWN is the handler message for one countdown tick; SET_PWD is the request code for
     * step two.
     */
    public static final int COUNT_DOWN = 0x100;
    public static final int SET_PWD = 0x101;
    private ImageView mIvBack, mLoadingAnim;
    private TextView mTvCode, mTvNotice1, mTvNotice2;
    private EditText mEtPhone, mEtCode;
    private Button mBtnNext;
    /**
     * Static, so it outlives this activity instance within the process; reopening the screen
     * within 60 seconds still blocks a new request and resumes the countdown in onResume.
     */
    private static long mLastCodeTime;
    /**
     * The ResetCode from the last successful request; it stays null until one arrives and is reset
     * to null after returning from step two.
     */
    private ResetCode mCode;
    private RxLife mRxLife;
    /**
     * Each tick recomputes the remaining seconds from mLastCodeTime instead of counting down a
     * variable, so late delivery cannot drift; 12.5 s after a request it shows 60 - 12 = 48 and
     * posts again in one second, and once 60 s have passed the label is reset and no further tick
     * is posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNT_DOWN) {
                int count = 60 - (int) ((System.currentTimeMillis() - mLastCodeTime) / 1000);
                if (count > 0) {
                    mTvCode.setText("重新发送(" + count + ")");
                    sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                } else {
                    mTvCode.setText("获取验证码");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd1);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.head_black_bg));
        initView();
        // mRxLife is passed to the code request in getCode and released in onDestroy.
        mRxLife = RxLife.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the label countdown when the screen comes back within the 60-second window, for
        // example on a new instance, since mLastCodeTime is static.
        if (mLastCodeTime > 0 && System.currentTimeMillis() - mLastCodeTime < 60000) {
            //上次获取验证码未满60秒，继续倒计时
            mHandler.sendEmptyMessage(COUNT_DOWN);
        }
    }

    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvNotice1 = (TextView) findViewById(R.id.tv_notice1);
        mTvNotice2 = (TextView) findViewById(R.id.tv_notice2);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mIvBack.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone edit can change both buttons, so both are re-evaluated here; the code
                // field's watcher below only updates the next button.
                String phone = mEtPhone.getText().toString().trim();
                if (VerifyUtils.isMobileNumber(phone)) {
                    mTvCode.setEnabled(true);
                } else
                    mTvCode.setEnabled(false);
                String code = mEtCode.getText().toString().trim();
                if (VerifyUtils.isMobileNumber(phone) && StringUtils.isNotBlank(code)) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }

            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = mEtPhone.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                if (VerifyUtils.isMobileNumber(phone) && StringUtils.isNotBlank(code)) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_code) {
            //获取验证码
            getVerificationCode();
        } else if (id == R.id.btn_next) {
            //检验验证码
            mTvNotice1.setVisibility(View.INVISIBLE);
            mTvNotice2.setVisibility(View.INVISIBLE);
            checkCode();
        }
    }

    /**
     * The typed code is not checked here: it is stored in mCode.smsCode and the whole ResetCode
     * goes to step two as the "code" extra, whose result comes back in onActivityResult.
     */
    private void checkCode() {
        if (mCode == null) {
            showNotice(mTvNotice2, "请先获取验证码");
            return;
        }
        String code = mEtCode.getText().toString().trim();
        mCode.smsCode = code;
        //跳转下一界面
        Intent intent = new Intent(this, NewResetPwd2Activity.class);
        intent.putExtra("code", mCode);
        startActivityForResult(intent, SET_PWD);
        overridePendingTransition(R.anim.next_enter_tran_default, R.anim.next_exit_tran_default);
    }

    private void showNotice(TextView tvNotice, String str) {
        tvNotice.setText(str);
        tvNotice.setVisibility(View.VISIBLE);
        tvNotice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_reset_notice));
    }

    private void getVerificationCode() {
        long currentTimeMillis = System.currentTimeMillis();
        // A request is allowed only on the first try or after more than 60 s; otherwise the tap is
        // ignored, since the code button stays enabled during the countdown.
        if (mLastCodeTime == 0 || currentTimeMillis - mLastCodeTime > 60000) {
            //如果未获取过验证码，或上次获取验证码已超过60秒，允许重新获取
            mLastCodeTime = currentTimeMillis;
            mHandler.sendEmptyMessage(COUNT_DOWN);
            getCode();
        }
    }

    private void getCode() {
        String phone = mEtPhone.getText().toString().trim();
        JsonObject jsonObject = RequestUtils.builder().add("phone", phone).getRequestJson(false);
        RxHttp.request(RequestApi.apiMkt().getResetCode(jsonObject), mRxLife, new RxRequest.ResultCallback<ResetCode>() {
            @Override
            public void onStart() {
                mLoadingAnim = ObraVikUtil.showLoading(NewResetPwd1Activity.this);
            }

            @Override
            public void onFinish() {
                // mLoadingAnim is whatever showLoading returned in onStart, so it is null-checked
                // before hiding.
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String code, Response<ResetCode> response) {
                // Only a non-null data replaces mCode; a success without data leaves the earlier
                // value, so checkCode may still report that no code was fetched.
                if (response.data != null) {
                    //保存验证码信息
                    mCode = response.data;
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // Server errors go to mTvNotice1, while the missing-code case in checkCode uses
                // mTvNotice2.
                showNotice(mTvNotice1, errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever step two returns, the stored code and the typed code are cleared so a retry
        // needs a fresh code; RESULT_OK also closes this screen.
        if (requestCode == SET_PWD) {
            if (resultCode == RESULT_OK) {
                finish();
            }
            mCode = null;
            mEtCode.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the RxLife created in onCreate, which the code request in getCode was bound to.
        mRxLife.destroy();
    }
}
