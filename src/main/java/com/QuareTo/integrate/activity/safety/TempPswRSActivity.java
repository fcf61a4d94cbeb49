/*
 * Lets a user replace the password passed in at launch with a new one of their choice. invoke()
 * puts the user name and that password into the Intent; onCreate pre-fills the account and
 * password fields from those extras and wires the save button. A save tap clears the error line
 * and runs checkPsw(). Only when that passes does requestChangePSW() encrypt both passwords and
 * post them, showing a loading view while the call runs. Success finishes the screen with
 * RESULT_OK, and failure shows a toast whose text depends on the response.
 */
package com.QuareTo.integrate.activity.safety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.SuperObserver;
import com.QuareTo.integrate.net.bean.OldResponse;
import com.QuareTo.integrate.net.bean.login.TempPsw;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.HeadView;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @description: 临时密码 重置 页面
 **/
public class TempPswRSActivity extends BaseActivity {

    /**
     * Extra keys shared by invoke(), onCreate and requestChangePSW; the request reads the user
     * name and old password from these extras again, not from the pre-filled edit fields.
     */
    public static final String PARAMS_KEY_NAME = "params_key_name";
    public static final String PARAMS_KEY_PSW = "params_key_psw";

    /**
     * A null password extra is accepted here but makes requestChangePSW throw on getBytes(), which
     * the catch there swallows, so nothing is sent.
     */
    public static void invoke(Context context, String userName, String psw) {
        Intent intent = new Intent(context, TempPswRSActivity.class);
        intent.putExtra(PARAMS_KEY_NAME, userName);
        intent.putExtra(PARAMS_KEY_PSW, psw);
        context.startActivity(intent);
    }

    /**
     * editPsw and the account field only display the launch values; editNewPsw and editCPsw are
     * the inputs that checkPsw compares.
     */
    private TextView editPsw;
    private TextView editNewPsw;
    private TextView editCPsw;
    private TextView txtError;

    /**
     * Assigned just before each request is sent; both response callbacks hide it before doing
     * anything else.
     */
    private ImageView loadingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_psw);
        final HeadView head_view = (HeadView) findViewById(R.id.head_view);
        head_view.setTitle(getString(R.string.reset_psw));

        Intent intent = getIntent();
        editPsw = findViewById(R.id.edit_psw);
        // The extras may be absent, in which case both fields stay empty.
        if (intent != null) {
            EditText editAccount = findViewById(R.id.edit_account);
            editAccount.setText(intent.getStringExtra(PARAMS_KEY_NAME));
            editPsw.setText(intent.getStringExtra(PARAMS_KEY_PSW));
        }
        txtError = findViewById(R.id.txt_error);
        editNewPsw = findViewById(R.id.edit_new_psw);
        editCPsw = findViewById(R.id.edit_confirm_psw);

        findViewById(R.id.btn_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means an old validation message never stays next to a new
                // attempt.
                txtError.setText(null);
                if (checkPsw()) {
                    requestChangePSW();
                }
            }
        });
    }

    /**
     * Each password is turned into bytes with the platform default charset, RSA-encrypted with the
     * Base64-decoded shared public key, then Base64-encoded again; the request body is built only
     * after both succeed.
     */
    private void requestChangePSW() {
        try {
            //RSA公钥加密后Base64编码
            String tempPsw = Base64Utils.encode(RSAUtils.encryptByPublicKey(getIntent().getStringExtra(PARAMS_KEY_PSW)
                    .getBytes(), Base64Utils.decode(RestfulApiPostUtil.publicKey)));
            // newPassword and confirmPassword receive the same cipher text, since checkPsw has
            // already required both fields to be equal.
            String newPsw = Base64Utils.encode(RSAUtils.encryptByPublicKey(editNewPsw.getText().toString().getBytes(),
                    Base64Utils.decode(RestfulApiPostUtil.publicKey)));

            //请求接口
            JsonObject params = RequestUtils.builder()
                    .add("userName", getIntent().getStringExtra(PARAMS_KEY_NAME))
                    .add("initPassword", tempPsw)
                    .add("newPassword", newPsw)
                    .add("confirmPassword", newPsw)
                    .addLoginSign(PushAgent.getInstance(this).getRegistrationId())
                    .getRequestJson(true);

            //加载动画
            loadingAnim = ObraVikUtil.showLoading(this);
            // Shown before subscribing so it is visible for the whole request.
            loadingAnim.setVisibility(View.VISIBLE);

            // The call runs on the IO scheduler and its callbacks are delivered on the main
            // thread, because they touch views and finish the Activity.
            RequestApi.api().resetTempPsw(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuperObserver<TempPsw>() {

                        @Override
                        public void success(OldResponse o) {
                            loadingAnim.setVisibility(View.GONE);

                            // A caller that started this screen for a result receives RESULT_OK
                            // before the screen closes.
                            setResult(RESULT_OK);
                            ToastUtils.show("修改成功，请使用新密码登录！");
                            finish();
                        }

                        @Override
                        public void fail(String errorMsg, String code, OldResponse o) {
                            //请求失败
                            loadingAnim.setVisibility(View.GONE);

                            // Failure handling order: a non-empty msg in a TempPsw response is
                            // shown and ends the handler; otherwise a non-empty code ends it
                            // silently; only when both are empty is the generic failure toast
                            // shown.
                            if (o instanceof TempPsw) {
                                final TempPsw res = (TempPsw) o;
                                if (!TextUtils.isEmpty(res.msg)) {
                                    ToastUtils.show(res.msg);
                                    return;
                                }
                            }

                            if (!TextUtils.isEmpty(code)) return;

                            ToastUtils.show("修改失败");
                        }
                    });
        } catch (Exception e) {
            // Any exception from encryption or request building is only printed; the user gets no
            // message and the loading view was never shown.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the new password is non-empty, the confirmation is non-empty and
     * equal to it, and it is at least 8 characters long. Examples: "abc12345" twice passes;
     * "abc1234" twice fails on length; "abc12345" against an empty confirmation gets the mismatch
     * message; an empty new password gets the empty message whatever the confirmation holds.
     */
    private boolean checkPsw() {
        CharSequence psw1 = editNewPsw.getText();
        CharSequence psw2 = editCPsw.getText();

        if (TextUtils.isEmpty(psw1)) {
            txtError.setText(R.string.empty_psw);
        } else if (!TextUtils.isEmpty(psw2) && psw1.toString().equals(psw2.toString())) {
            // The length is counted in chars, so the check applies only once the two entries
            // already match.
            if (psw1.length() < 8) {
                txtError.setText(R.string.psw_length_error);
            } else {
                return true;
            }
        } else {
            txtError.setText(R.string.diff_psw_tow_times);
        }
        return false;
    }
}
