/*
 * Lets a user who has been verified by phone set a new password. The phone number and verification
 * code come in from the launching intent. The public key is copied from RestfulApiPostUtil when
 * the screen is created. On submit, checkInput must pass before the loading view is shown and
 * getHomeNetMsg posts a modifyPassword request. On success a dialog forces the user back to
 * LoginActivity, clearing the stored login flags and finishing every activity that HNAppManager
 * tracks. On failure only the loading view is hidden.
 */
package com.QuareTo.integrate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_header_return;

    EditText edt_new_password;

    EditText edt_affirm_new_password;

    Button btn_submit_change;

    /**
     * Phone number read from the "mobile" intent extra and sent unchanged in the request.
     */
    String mobile;

    /**
     * Verification code read from the "code" extra; it is sent as "verifyCode", not checked here.
     */
    String code;


    /**
     * Base64 text of the RSA public key, decoded to raw bytes each time a password is encrypted.
     */
    String publicKey;
    //Loading 动画
    private ImageView loadingAnim;
    private boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        // Read once per creation, so this screen keeps the key value that RestfulApiPostUtil held
        // at that moment.
        publicKey = RestfulApiPostUtil.publicKey;
        initView();
    }

    @Override
    public void initView() {
        img_header_return = findViewById(R.id.img_header_return);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_affirm_new_password = findViewById(R.id.edt_affirm_new_password);
        btn_submit_change = findViewById(R.id.btn_submit_change);

        img_header_return.setOnClickListener(this);
        btn_submit_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_header_return:
                finish();
                break;
            case R.id.btn_submit_change:
                // checkInput shows its own toast on failure, so the loading view and the request
                // only happen for valid input.
                if (!checkInput()) return;
                // Kept in a field so both network callbacks can hide the same loading view.
                loadingAnim = ObraVikUtil.showLoading(this);
                // 提交新密码
                getHomeNetMsg();
                break;
        }
    }

    public void getHomeNetMsg() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("funId", "modifyPassword");
            jso.put("mobile", mobile);
            jso.put("verifyCode", code);
            // The trimmed text is turned into bytes with the platform default charset,
            // RSA-encrypted with the decoded public key, then Base64-encoded so it fits in a JSON
            // string.
            jso.put("newPwd", Base64Utils.encode(RSAUtils.encryptByPublicKey(edt_new_password.getText().toString().trim().getBytes(), Base64Utils.decode(publicKey))));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jso, new ObravikNetOperateHandler(SetNewPasswordActivity.this) {
            @Override
            public void netSuccess(JSONObject status) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The dialog is shown first and its window content replaced afterwards, because
                // the window only gets its final content once the dialog is showing; touches
                // outside it are ignored.
                final AlertDialog builder = new AlertDialog.Builder(SetNewPasswordActivity.this).create();
                builder.setCanceledOnTouchOutside(false);
                builder.show();
                Window window = builder.getWindow();
                View v = inflater.inflate(
                        R.layout.dialog_relogin_layout, null);
                // The custom layout fills the dialog width and wraps its height.
                window.setContentView(v, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = (TextView) v.findViewById(R.id.title);
                title.setText("密码修改成功，请重新登录， 确定后跳登录页面");
                Button bt = (Button) v.findViewById(R.id.positiveButton);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(SetNewPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // The login screen is started before the stored session is cleared and the
                        // tracked activities are finished.
                        clearUserData();
                        HNAppManager.getAppManager().finishAllActivity();
                    }
                });

            }

            @Override
            public void netFail(String failStatus) {
                isRefreshing = false;
                if (loadingAnim != null) {
                    loadingAnim.setVisibility(View.GONE);
                }
            }
        });
        restfulApiPostUtil.start();
    }

    //清除用户数据
    private void clearUserData() {
        // Clears only the login flag, session id and portrait URL in the "user" store.
        MaintainDataUtil.getInstance("user").putString("isLogin", "no");
        MaintainDataUtil.getInstance("user").putString("sessionId", "");
        MaintainDataUtil.getInstance("user").putString("portraitImageUrl", "");
    }

    public boolean checkInput() {
        // Both fields are trimmed before comparing, so "abc " and "abc" count as equal, and a
        // field holding only spaces counts as empty.
        if ("".equals(edt_new_password.getText().toString().trim()) || "".equals(edt_affirm_new_password.getText().toString().trim())) {
            Toast.makeText(SetNewPasswordActivity.this, R.string.txt_password_need,
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (!edt_new_password.getText().toString().trim().equals(edt_affirm_new_password.getText().toString().trim())) {
            Toast.makeText(SetNewPasswordActivity.this, R.string.txt_password_same,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
