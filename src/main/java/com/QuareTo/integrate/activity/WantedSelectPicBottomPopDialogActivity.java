/*
 * Bottom popup that lets the user pick a photo from the album or take one with the camera. The
 * album path hands control to PicDirActivity with result forwarding and closes the popup, so the
 * caller of this popup receives the final result. The camera path builds a timestamped file path
 * under FinalData.FILE_PATH, asks the camera app to write the image there, and on RESULT_OK passes
 * that path to PreviewPortraitActivity, again forwarding the result. fileName is saved with the
 * instance state because the activity can be recreated while the camera app is in front.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.selectpic.PicSelecterBuilder;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.SystemUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 功能描述: 选择照片
 */
public class WantedSelectPicBottomPopDialogActivity extends BaseActivityPop implements View.OnClickListener {

    /**
     * The only request started from this activity.
     */
    private static final int REQUEST_CODE_GET_PORTRAIT_FROM_CAMERA = 1; //通过相机拍照
    String fileName;
    File photoFile;
    Uri photoUri;
    Boolean MaxMultipleCount = false;  /// 是否最大值选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path of the pending photo after recreation; without it onActivityResult
        // would pass a null selectPic.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_select_pic_bottom_pop_dialog);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    private void initViews() {
        MaxMultipleCount = getIntent().getBooleanExtra("MaxMultipleCount",false);

        findViewById(R.id.btn_bottom_cancel).setOnClickListener(this);


        // dispatch为1时隐藏从相册选择的选项
        int dispatch = getIntent().getIntExtra("dispatch", 0);
        RelativeLayout layoutFromAlbum = (RelativeLayout) findViewById(R.id.layout_from_album);
        layoutFromAlbum.setOnClickListener(this);
        if (dispatch == 1) {
            layoutFromAlbum.setVisibility(View.GONE);
        }


        findViewById(R.id.layout_takephoto).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_bottom_cancel) {
            finish();

        } else if (i == R.id.layout_from_album) {
            new PicSelecterBuilder().setCancelReturnClass(UserSettingActivity.class)
                    .setSubmitClass(PreviewPortraitActivity.class)
                    .setIsMultipleSelect(false);

            Intent intent = new Intent(this, PicDirActivity.class);  // 相片文件夹
            // With FLAG_ACTIVITY_FORWARD_RESULT and the finish below, any result from
            // PicDirActivity goes to the activity that opened this popup rather than to this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        } else if (i == R.id.layout_takephoto) {
            // Without mounted external storage a tap on the camera option does nothing.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            DateFormat df = new DateFormat();
            String timeStamp = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            File path = new File(FinalData.FILE_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
             // The directory and the timestamped name are joined directly, so FILE_PATH has to end
             // with a separator.
             fileName = FinalData.FILE_PATH + timeStamp;
            File imageFile = new File(fileName);

            //拍照返回url
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //适配安卓7以上
                photoUri = FileProvider.getUriForFile(this, getApplicationContext()
                        .getPackageName() + ".provider", imageFile);
            } else {
                // Below API 24 a plain file URI is passed; from API 24 on, the branch above uses
                // FileProvider with the authority package name plus ".provider", which must be
                // declared in the manifest, since file URIs sent to other apps raise
                // FileUriExposedException there.
                photoUri = Uri.fromFile(imageFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image to photoUri instead of returning
            // a thumbnail in the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CODE_GET_PORTRAIT_FROM_CAMERA);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SystemUtil.printLog("REQUEST_CODE_GET_PORTRAIT_FROM_CAMERA");
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PreviewPortraitActivity.class);
            intent.putExtra("selectPic", fileName);
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            startActivity(intent);
            finish();
        }
    }
}
