/*
 * Runs the sign-in screen: it asks for runtime permissions, prefills the last username and avatar
 * from the shared "user" store, and shows clear buttons that follow whether each field has text. A
 * tap on the login button runs inputCheck, shows a loading view, sets isSubmiting and calls
 * submitLogin. submitLogin posts the username, an RSA-encrypted password and the push registration
 * id. The network handler clears isSubmiting and the loading view on every outcome. On success,
 * submitSuccess saves the session and profile fields to the same store and moves to
 * ChooseRoleActivity, while the forgot-password link opens ForgetPasswordActivity.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.AsyncImageLoadUtil;
import com.QuareTo.integrate.common.ImageLoadOperateHandler;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RSAUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    EditText userName;
    EditText passWord;
    /**
     * Trimmed input captured by inputCheck; submitLogin and submitSuccess read these fields, so
     * inputCheck must run before them.
     */
    String userNameStr;
    String passWordStr;
    Button btnLogin;
    private RelativeLayout clear01,clear02;
    TextView login_forgetpassword,to_user_login;
    Intent intent;
    String deviceToken;
    PushAgent mPushAgent;
    String publicKey;
    /**
     * Key-value store named "user", obtained through getInstance and read by other screens too;
     * submitSuccess writes it and initView reads the saved username and avatar URL from it.
     */
    MaintainDataUtil userdata=MaintainDataUtil.getInstance("user");
    /**
     * The three strings are joined into one label in initView, each part coloured by its own span.
     */
    String userLogintxt1="用户信息已与CRM同步，请使用";
    String userLogintxt2="CRM账号";
    String userLogintxt3="密码登录";
    SpannableStringBuilder ssb;
    ForegroundColorSpan span_1,span_2,span_3;
    ImageView img_user;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        RxPermissions rxPermissions = new RxPermissions(this);
        // The result callback ignores the granted flag, so the screen carries on whatever the user
        // answers.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,Manifest.permission.READ_CALL_LOG).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
            }
        });
        initView();
    }

    @Override
    public void initView() {
        mPushAgent=PushAgent.getInstance(this);
        userName=findViewById(R.id.edt_username);
        passWord=findViewById(R.id.edt_password);
        btnLogin=findViewById(R.id.btn_login);
        login_forgetpassword=findViewById(R.id.login_forgetpassword);
        to_user_login=findViewById(R.id.to_user_login);
        ssb=new SpannableStringBuilder();
        // The middle part gets a colour different from the text on either side.
        span_1=new ForegroundColorSpan( ContextCompat.getColor( LoginActivity.this, R.color.txt_51) );
        span_2=new ForegroundColorSpan( ContextCompat.getColor( LoginActivity.this, R.color.btn_time_color) );
        span_3=new ForegroundColorSpan( ContextCompat.getColor( LoginActivity.this, R.color.txt_51) );
        ssb.append(userLogintxt1).append(userLogintxt2).append(userLogintxt3);
        // Span ranges follow the string lengths: parts of 15, 5 and 4 characters give [0,15),
        // [15,20) and [20,24), and the exclusive flags keep text inserted at an edge uncoloured.
        ssb.setSpan(span_1,0,userLogintxt1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数属性对象，第二个设置起始位置，第三个参数设置结束位置
        ssb.setSpan(span_2,userLogintxt1.length(),userLogintxt1.length()+userLogintxt2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数属性对象，第二个设置起始位置，第三个参数设置结束位置
        ssb.setSpan(span_3,userLogintxt1.length()+userLogintxt2.length(),userLogintxt1.length()+userLogintxt2.length()+userLogintxt3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个参数属性对象，第二个设置起始位置，第三个参数设置结束位置
        to_user_login.setText(ssb);
        //头像
        img_user=(ImageView)findViewById(R.id.img_user);
        // Loads the avatar from the saved imgUrl; a null bitmap falls back to the default icon,
        // while a failed load leaves the view as it is.
        AsyncImageLoadUtil asyncimage=new AsyncImageLoadUtil(MaintainDataUtil.getInstance("user").getString("imgUrl",""), new ImageLoadOperateHandler() {
            @Override
            public void netSuccess(Bitmap bmp) {
                if(bmp!=null){
                    img_user.setImageBitmap(bmp);
                }else{
                    img_user.setImageResource(R.drawable.icon_user_de);
                }
            }
            @Override
            public void netFail(String error) {
            }
        });
        asyncimage.start();
        // The watcher reads clear01, which is assigned a few lines below; no text change happens
        // before then, and the later setText of the saved username runs the watcher to give the
        // button its first state.
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(userName.getText().toString().equals("")) {
                    clear01.setVisibility(View.GONE);
                }else{
                    clear01.setVisibility(View.VISIBLE);
                }
            }
        });
        clear01=(RelativeLayout)findViewById(R.id.rlayout_clear_01);
        clear01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName.setText("");

            }
        });
        clear02=(RelativeLayout)findViewById(R.id.rlayout_clear_02);
        // Hidden at start because the password field is never prefilled.
        clear02.setVisibility(View.GONE);
        clear02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWord.setText("");
            }
        });
        passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(passWord.getText().toString().equals("")) {
                    clear02.setVisibility(View.GONE);
                }else{
                    clear02.setVisibility(View.VISIBLE);
                }
            }
        });
        btnLogin.setOnClickListener(this);
        login_forgetpassword.setOnClickListener(this);
        String userName1 =userdata.getString("username","");
        userName.setText(userName1);
        // The id read here stays in deviceToken; submitLogin asks the push agent for the
        // registration id again when it builds the request.
        deviceToken=mPushAgent.getRegistrationId();

    }

    /**
     * Trims both fields into userNameStr and passWordStr and stops at the first empty one with a
     * toast, so a value of only spaces counts as empty; the password is checked only after the
     * username passes.
     */
    private boolean inputCheck(){
        userNameStr=userName.getText().toString().trim();
        if("".equals(userNameStr)){
            Toast.makeText(LoginActivity.this, R.string.txt_user_need, Toast.LENGTH_SHORT).show();
            return false;
        }
        passWordStr=passWord.getText().toString().trim();
        if("".equals(passWordStr)){
            Toast.makeText(LoginActivity.this, R.string.txt_password_need, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Blocks a second request while one is in flight: onClick sets it and each network callback
     * clears it.
     */
    private boolean isSubmiting=false;
    /**
     * Loading view from ObraVikUtil.showLoading; it stays null until the first login tap, hence
     * the null checks in the callbacks.
     */
    private ImageView loadingAnim;
    public void submitLogin(){
        // Body of the userLogin call; an exception while filling it is printed, and the request
        // then goes out with the fields put so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "userLogin");
            jsonObject.put("accountName", userNameStr);
            //使用公钥加密
            publicKey = RestfulApiPostUtil.publicKey;
            // The password bytes are RSA-encrypted with the Base64-decoded public key, and the
            // cipher bytes are Base64-encoded so they travel as text inside the JSON.
            jsonObject.put("password",Base64Utils.encode(RSAUtils.encryptByPublicKey(passWordStr.getBytes(), Base64Utils.decode(publicKey))));
            jsonObject.put("deviceToken", mPushAgent.getRegistrationId());
            jsonObject.put("loginType", "0");
            // versionName of this app's own package; getPackageInfo can throw
            // NameNotFoundException, which the generic catch below handles.
            jsonObject.put("currentVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject,
                new ObravikNetOperateHandler(this) {
            // Each outcome hides the loading view and clears isSubmiting so the login button works
            // again.
            @Override
            public void netSuccess(JSONObject response) {
                submitSuccess(response);
                isSubmiting = false;
                if(loadingAnim != null){
                    loadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String error) {
                submitFail(null);
                isSubmiting = false;
                if(loadingAnim != null){
                    loadingAnim.setVisibility(View.GONE);
                }
                Toast.makeText(LoginActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            // Handles responses that are neither success nor failure: shows returnMsg as a warning
            // and, when the response carries checkCodeImgUrl, starts loading that image.
            @Override
            public void otherStatus(JSONObject json){
                isSubmiting = false;
                if(loadingAnim != null){
                    loadingAnim.setVisibility(View.GONE);
                }
                try {
                    SystemUtil.showWarningMsg(LoginActivity.this,json.getString("returnMsg"));
                    if(json.has("checkCodeImgUrl")){
                        AsyncImageLoadUtil asyncimage = new AsyncImageLoadUtil(json.getString("checkCodeImgUrl"), new ImageLoadOperateHandler() {
                            @Override
                            public void netSuccess(Bitmap bmp) {

                            }

                            @Override
                            public void netFail(String error) {

                            }
                        });
                        asyncimage.start();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }, true);
        restfulApiPostUtil.start();
    }
    private void submitFail(JSONObject response){
    }
    /**
     * Reads sessionid, then the userInfo fields, then the data string of b1Token and of
     * secondHandToken. A missing key throws JSONException, which is printed and ends the method,
     * so the values stored before it stay stored and no navigation happens.
     */
    private void submitSuccess(JSONObject response){
        try {
            userdata.putString("isLogin","yes");
            userdata.putString("sessionId",response.getString("sessionid"));
            JSONObject userInfo=response.getJSONObject("userInfo");
            userdata.putString("username",userNameStr);
            userdata.putString("name",userInfo.getString("name"));
            userdata.putString("department",userInfo.getString("department"));
            userdata.putString("imgUrl",userInfo.getString("imgUrl"));
            userdata.putString("mobileNo",userInfo.getString("mobileNo"));
            userdata.putString("userCode",userInfo.getString("userCode"));
            userdata.putString("userId",userInfo.getString("userId"));

            JSONObject b1Token=response.getJSONObject("b1Token");
            userdata.putString("b1Token",b1Token.getString("data"));
            //二手车令牌
            JSONObject secondHandToken=response.getJSONObject("secondHandToken");
            userdata.putString("secondHandToken",secondHandToken.getString("data"));

            // Both extras are true for ChooseRoleActivity, and finish drops the login screen from
            // the back stack.
            Intent intent =new Intent(LoginActivity.this, ChooseRoleActivity.class);
            intent.putExtra("isLogin",true);
            intent.putExtra("loginCount",true);
            startActivity(intent);
            finish();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /***
     * 中文正则表达式："[\\u4E00-\\u9FA5]"
     */
    private static String zhPattern = "[\\u4e00-\\u9fa5]";
    /**
     * URL-encodes only characters in the U+4E00 to U+9FA5 range and copies the rest unchanged, so
     * "a中b" with "UTF-8" becomes "a%E4%B8%ADb". The encoded text holds only percent signs, letters
     * and digits, so appendReplacement finds no dollar or backslash to read as group syntax. An
     * unknown charset throws UnsupportedEncodingException.
     */
    public static String encode(String src, String charset) throws UnsupportedEncodingException {
        Matcher matcher = Pattern.compile(zhPattern).matcher(src);
        StringBuffer sbu = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sbu, URLEncoder.encode(matcher.group(0), charset));
        }
        matcher.appendTail(sbu);

        return sbu.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // A tap while a request is running is ignored.
                if(isSubmiting){
                    return;
                }
                if(!inputCheck()){
                    return;
                }
                // The loading view and the flag are set before submitLogin, because the request
                // callbacks that clear them run only after it starts.
                loadingAnim = ObraVikUtil.showLoading(this);
                isSubmiting=true;
                //登陆接口
                submitLogin();

                break;
                case R.id.login_forgetpassword:
                intent =new Intent();
                intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



}
