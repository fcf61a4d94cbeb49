/*
 * Profile screen that fills its labels from the "user" store and lets the user change their
 * portrait. Tapping the portrait row opens a picture picker. A result code of 1 brings back a file
 * path, which submitPortrait uploads as Base64 with "modifyUserHeadImg". On success the new image
 * is shown, saved locally, and its local path is stored as "imgUrl". The isSubmiting flag prevents
 * a second upload from starting while one is in flight.
 */
package com.QuareTo.integrate.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.view.ImageViewPlus;
import com.obravik.imageselector.glide.GlideUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    private HeadView header;
    /**
     * Only code 1 is used: the portrait picker is launched with it, and onActivityResult checks
     * for it.
     */
    private static final int REQUEST_CODE_GET_PORTRAIT = 1;
    private static final int REQUEST_CODE_CHANGE_MOBILE = 2;
    private static final int REQUEST_CODE_CHANGE_NAME = 4;
    private RelativeLayout rlayout_company, rlayout_name, rlayout_gender;
    private TextView txt_company, txt_name, txt_gender;
    private RelativeLayout layout_my_portrait;
    private RelativeLayout layout_my_nickname;
    private RelativeLayout layout_my_mobile;
    private RelativeLayout layout_password_admin;
    private RelativeLayout layout_client_code;
    private RelativeLayout layout_recommend_code;
    private TextView txt_my_nickname;
    private TextView txt_my_mobile;
    private TextView txt_client_code;
    private TextView txt_recommend_code;
    private ImageViewPlus img_my_portrait;

    private MaintainDataUtil userdata;

    private String company;
    private String name;
    private String mobile;

    private boolean isSubmiting = false;
    private String portraitFilePath = null;

    private Intent intent;
    String deniedPermission;

    private void initViews() {
        header = (HeadView) findViewById(R.id.header);
        header.setTitle("个人资料");
        userdata = MaintainDataUtil.getInstance("user");

        // Only the portrait and gender rows get click listeners, and onClick acts only on the
        // portrait row.
        layout_my_portrait = (RelativeLayout) findViewById(R.id.layout_my_portrait);
        layout_my_portrait.setOnClickListener(this);

        rlayout_company = findViewById(R.id.rlayout_company);
        txt_company = findViewById(R.id.txt_company);
        // Each label shows whatever store key the code reads: "userCode", "mobileNo", "position",
        // "name" and "department", in that order, each blank if missing.
        txt_company.setText(userdata.getString("userCode",""));

        rlayout_name = findViewById(R.id.rlayout_user_name);
        txt_name = findViewById(R.id.txt_used_name);
        txt_name.setText(userdata.getString("mobileNo",""));

        rlayout_gender = findViewById(R.id.rlayout_gender);
        rlayout_gender.setOnClickListener(this);
        txt_gender = findViewById(R.id.txt_gender);
        txt_gender.setText(userdata.getString("position",""));


        img_my_portrait = (ImageViewPlus) findViewById(R.id.img_my_portrait);

        layout_my_nickname = (RelativeLayout) findViewById(R.id.layout_my_nickname);
        txt_my_nickname = (TextView) findViewById(R.id.txt_my_nickname);
        txt_my_nickname.setText(userdata.getString("name",""));


        layout_client_code = (RelativeLayout) findViewById(R.id.layout_client_code);
        txt_client_code = (TextView) findViewById(R.id.txt_client_code);
        txt_client_code.setText(userdata.getString("department",""));

        // The stored "imgUrl" is either a remote URL or, after an upload, a local file path; the
        // user drawable serves as the placeholder.
        GlideUtils.loadUserHeadWithPlaceholderProcess(
                UserSettingActivity.this,
                MaintainDataUtil.getInstance("user").getString("imgUrl", ""),
                R.drawable.user,  img_my_portrait);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        intent = getIntent();
        deniedPermission = MaintainDataUtil.getInstance("user").getString("deniedPermission","");
        initViews();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This compares the result code, not the request code, with 1, so any returning activity
        // that sets code 1 enters this branch.
        if (resultCode == REQUEST_CODE_GET_PORTRAIT) {
            // 结果码不等于取消时候
            if (resultCode == RESULT_OK) {
                // sd卡是否可用
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                new DateFormat();

                //字符申请了保存拍照的图片路径和文件夹
                String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bundle bundle = data.getExtras();
                Bitmap bitmap = (Bitmap) bundle.get("data");
                FileOutputStream fileOutStr = null;
                File file = new File(FinalData.FILE_PATH);
                //如果该路径的目录不存在，则新建该目录
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = FinalData.FILE_PATH + name;
                portraitFilePath = fileName;
                //创建FileOutputStream对象到指定路径
                try {
                    fileOutStr = new FileOutputStream(fileName);
                    //压缩图片质量和大小
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStr);
                    portraitFilePath = fileName;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        //刷新并关闭
                        if (fileOutStr != null) {
                            fileOutStr.flush();
                            fileOutStr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                submitPortrait();
            }
            // The picker returns code 1 with the chosen file path in "selectPic"; that path
            // becomes portraitFilePath and is uploaded.
            if (resultCode == 1) {
                portraitFilePath = data.getStringExtra("selectPic");
                submitPortrait();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_client_code:
                break;
            case R.id.layout_my_mobile://手机号
                break;
            case R.id.layout_my_nickname://修改呢称
                break;
            case R.id.layout_my_portrait://修改头像
                Intent intent1 = new Intent(this, WantedSelectPicBottomPopDialogActivity.class);
                // Request code 1 matches REQUEST_CODE_GET_PORTRAIT.
                startActivityForResult(intent1, 1);
                break;
            case R.id.layout_password_admin:
                break;
            default:
                break;
        }
    }

    ImageView loadingAnim;
    public void submitPortrait() {

        // Returns early while an upload is pending; both network callbacks clear the flag.
        if (isSubmiting== true) {
            return;
        }
        isSubmiting = true;
        loadingAnim = ObraVikUtil.showLoading(this);
        JSONObject nMEDetailSubmitParam = new JSONObject();
        try {
            nMEDetailSubmitParam.put("funId","modifyUserHeadImg");
            // The suffix is the text after the last dot, for example "/a/b.jpg" gives "jpg"; with
            // no dot, lastIndexOf returns -1, so the whole path is sent.
            nMEDetailSubmitParam.put("suffix", portraitFilePath.substring(portraitFilePath.lastIndexOf(".") + 1));
            JSONArray imgs = new JSONArray();
            // The file at portraitFilePath is sent Base64-encoded as the "img" field.
            String img = SystemUtil.imageToBase64(portraitFilePath);
            imgs.put(img);
            nMEDetailSubmitParam.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestfulApiPostUtil submitPortraitPostUtil = new RestfulApiPostUtil(nMEDetailSubmitParam, new ObravikNetOperateHandler(UserSettingActivity.this){
            @Override
            public void netSuccess(JSONObject response) {
                // The new image is shown first, then the flag is cleared, then the local path is
                // stored as "imgUrl" so initViews loads this file on the next visit.
                submitPortraitSuccess(response);
                isSubmiting = false;
                userdata.putString("imgUrl",portraitFilePath);
            }

            @Override
            public void netFail(String error) {

                submitPortraitFail(null);
                isSubmiting = false;
            }
        },true);
        submitPortraitPostUtil.start();
    }

    private void submitPortraitSuccess(JSONObject response) {
        GlideUtils.loadUserHeadWithPlaceholderProcess(
                UserSettingActivity.this,
                portraitFilePath,
                R.drawable.user,  img_my_portrait);
        ObraVikUtil.dissMiss();
        String headUrl = MaintainDataUtil.getInstance("user").getString("portraitImageUrl", "");
        // The uploaded file is also saved under a name derived from the stored "portraitImageUrl".
        SystemUtil.saveBitmap(BitmapFactory.decodeFile(portraitFilePath),SystemUtil.fromUrlToName(headUrl));
        Toast.makeText(this, "头像修改成功", Toast.LENGTH_SHORT).show();
    }

    private void submitPortraitFail(JSONObject response) {
        ObraVikUtil.dissMiss();
    }

    public void showDatePicker(final DatePickerDialog.OnDateSetListener l) {
        // Calendar months are zero-based, which is what DatePickerDialog expects, so the dialog
        // opens on today's date.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dlg = new DatePickerDialog(this, l, year, monthOfYear, dayOfMonth);
        dlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        setResult(1, intent);
    }
}
