/*
 * Second step of a password reset: it takes the ResetCode passed in the intent, lets the user type
 * the new password twice, checks it locally and sends it to the server. Text watchers on both
 * fields keep the confirm button enabled only while both fields hold text. The button runs
 * checkPwd, which calls resetPwd only when the two entries match and pass the length and
 * composition checks. resetPwd RSA-encrypts the password and posts it, with the userName, smsCode
 * and guid from the copied ResetCode, through RxHttp tied to mRxLife. A success shows a message
 * banner whose fade-out sets RESULT_OK and closes the screen; a failure is shown under the second
 * field.
 */
package com.QuareTo.integrate.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.ResetCode;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxLife;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.DensityUtils;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StatusBarUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.VerifyUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.google.gson.JsonObject;

public class NewResetPwd2Activity extends FragmentActivity implements View.OnClickListener {

    private ImageView  mIvBack;
    private EditText   mEtPwd;
    private EditText   mEtPwd2;
    private TextView   mTvNotice1;
    private TextView   mTvNotice2;
    private Button     mBtnConfirm;
    private TextView   mTvMsg;
    private View       mViewMsg;
    /**
     * Copy of the "code" intent extra made in initData; its userName, smsCode and guid go into the
     * reset request built in resetPwd.
     */
    private ResetCode  mCode;
    /**
     * Loading indicator returned by ObraVikUtil.showLoading when the request starts; it is kept in
     * a field so the separate onFinish callback can hide it.
     */
    private ImageView  mLoadingAnim;
    /**
     * RxJava生命周期管理
     */
    private RxLife     mRxLife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd2);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.head_black_bg));
        initView();
        initData();
    }

    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtPwd2 = (EditText) findViewById(R.id.et_pwd2);
        mTvNotice1 = (TextView) findViewById(R.id.tv_notice1);
        mTvNotice2 = (TextView) findViewById(R.id.tv_notice2);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mViewMsg = findViewById(R.id.fl_msg);
        mBtnConfirm.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // Both watchers re-check the confirm button after every edit, so emptying either field
        // disables it again.
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                checkEnableBtn();
            }
        });
        mEtPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                checkEnableBtn();
            }
        });
    }

    private void initData() {
        // Created before any request can be made, so resetPwd can pass it to RxHttp.request;
        // onDestroy calls destroy on it.
        mRxLife = RxLife.create();

        ResetCode code = (ResetCode)getIntent().getSerializableExtra("code");
        // When the extra is absent, mCode keeps its default of null.
        if (code != null) {
            // 拷贝后保存
            mCode = new ResetCode();
            mCode.guid = code.guid;
            mCode.smsCode = code.smsCode;
            mCode.userName = code.userName;
        }
    }

    private void checkEnableBtn() {
        // Both texts are trimmed first, so input made only of spaces is checked as an empty
        // string.
        String pwd1 = mEtPwd.getText().toString().trim();
        String pwd2 = mEtPwd2.getText().toString().trim();
        if (StringUtils.isNotBlank(pwd1) && StringUtils.isNotBlank(pwd2)) {
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setEnabled(false);
        }
    }

    /**
     * 显示提醒
     * @param view
     * @param msg
     */
    private void showNotice(TextView view, String msg) {
        // The anim_reset_notice animation is replayed on every call, so the same message shown
        // again in the same TextView is animated again.
        view.setText(msg);
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_reset_notice);
        view.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;

            // 确定
            case R.id.btn_confirm:
                checkPwd();
                break;

            default:
                break;
        }
    }

    /**
     * 检查密码
     */
    private void checkPwd() {
        final String pwd1 = mEtPwd.getText().toString().trim();
        String pwd2 = mEtPwd2.getText().toString().trim();
        // Both notices are hidden first, so text from an earlier attempt does not stay next to the
        // new result.
        mTvNotice1.setVisibility(View.INVISIBLE);
        mTvNotice2.setVisibility(View.INVISIBLE);
        // Equality is checked before length and composition, so mismatched entries only ever show
        // the mismatch notice.
        if (!pwd1.equals(pwd2)) {
            // 两次对比不一致，提醒重试
            showNotice(mTvNotice2, "密码不一致，请重试");
            return;
        }
        // Length counts the trimmed text: " abcdefg " becomes "abcdefg", which is 7 characters and
        // fails.
        boolean isLenOk = pwd1.length() >= 8;
        boolean isCodeOk = VerifyUtils.checkPwd(pwd1);
        if (isLenOk && isCodeOk) {
            // 通过
            resetPwd(pwd1);
        } else {
            // 长度或组合有误
            StringBuilder sb = new StringBuilder();
            // When both checks fail, the two messages are joined by a semicolon. For example, a
            // 5-character password that VerifyUtils.checkPwd also rejects yields
            // "密码长度不满足要求;密码组合不满足要求".
            if (!isLenOk) {
                sb.append("密码长度不满足要求");
            }
            if (!isCodeOk) {
                if (!isLenOk) {
                    sb.append(";");
                }
                sb.append("密码组合不满足要求");
            }
            showNotice(mTvNotice2, sb.toString());
        }
    }


    /**
     * 重置密码
     * @param pwd
     */
    private void resetPwd(String pwd) {
        String enPwd = null;
        try {
            // The password bytes are RSA-encrypted with the Base64-decoded
            // RestfulApiPostUtil.publicKey, and the cipher bytes are Base64-encoded for the JSON
            // body; an exception is only printed.
            enPwd = Base64Utils.encode(RSAUtils.encryptByPublicKey(pwd.getBytes(), Base64Utils.decode(RestfulApiPostUtil.publicKey)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every value except newPassword comes from mCode, the copy made from the previous
        // screen's ResetCode.
        JsonObject json = RequestUtils.builder()
                .add("userName", mCode.userName)
                .add("smsCode", mCode.smsCode)
                .add("guid", mCode.guid)
                .add("newPassword", enPwd)
                .getRequestJson(false);

        // mRxLife registers the request with the lifecycle object that onDestroy destroys.
        RxHttp.request(RequestApi.apiMkt().resetPwd(json), mRxLife, new RxRequest.ResultCallback<ResetCode>() {
            @Override
            public void onStart() {
                mLoadingAnim = ObraVikUtil.showLoading(NewResetPwd2Activity.this);
            }

            @Override
            public void onFinish() {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String msg, Response<ResetCode> response) {
                // This is the only call to showMsg, and it always passes success; the banner's
                // fade-out then returns RESULT_OK and closes this screen.
                showMsg("密码修改成功", true);
            }

            @Override
            public void onFailed(String errCode, String errorMsg) {
                // The server's error text reuses the inline notice under the second field, and the
                // activity stays open for another attempt.
                showNotice(mTvNotice2, errorMsg);
            }
        });
    }

    /**
     * 消息提醒
     * @param msg
     * @param isSuccess
     */
    private void showMsg(String msg, boolean isSuccess) {
        // The background and the top icon both follow isSuccess: success uses notice_success_bg
        // with notice_success, otherwise notice_error_bg with notice_error.
        mViewMsg.setBackground(getDrawable(isSuccess ? R.drawable.notice_success_bg : R.drawable.notice_error_bg));
        mTvMsg.setText(msg);
        if(isSuccess) {
            Drawable noticeicon = getResources().getDrawable(R.drawable.notice_success);
            mTvMsg.setCompoundDrawablesWithIntrinsicBounds(null, noticeicon, null, null);
        }else{
            Drawable noticeicon = getResources().getDrawable(R.drawable.notice_error);
            mTvMsg.setCompoundDrawablesWithIntrinsicBounds(null, noticeicon, null, null);
        }
        mTvMsg.setCompoundDrawablePadding(DensityUtils.dp2px(this, 10));
        mViewMsg.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        mViewMsg.startAnimation(animation);
        // finish runs when the fade-out ends, so the banner stays visible for the length of the
        // animation. RESULT_OK is set only on success; otherwise the caller gets the default
        // RESULT_CANCELED.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isSuccess) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRxLife.destroy();
    }
}
