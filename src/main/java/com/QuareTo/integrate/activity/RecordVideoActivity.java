/*
 * Records one video and hands its path over through the shared "user" store. onCreate picks the
 * target file and launches the camera once. onSaveInstanceState and the restore branch keep that
 * path if the screen is recreated while the camera is open. onActivityResult saves the path only
 * on success and then always closes the screen.
 */
package com.QuareTo.integrate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * (电子监管)录制视频
 * Has no screen of its own: it opens the system camera in video mode, writing to a file under
 * FinalData.FILE_PATH, and on success stores that file's path as "path" in the "user" store, where
 * JavaScriptInterface.recordPath reads it. Cancelling leaves "path" empty.
 */
public class RecordVideoActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the camera's reply apart from any other result.
     */
    private static final int REQUEST_CODE_RECORD_VIDEO = 0x21;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera is already running, so only the path is restored and no second
        // recording is started.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("videoPath");
            return;
        }
        File dir = new File(FinalData.FILE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the local time down to the second plus ".mp4".
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        File videoFile = new File(dir, name);
        videoPath = videoFile.getAbsolutePath();
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate if the screen is rebuilt while the camera app is in front.
        outState.putString("videoPath", videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
            if (resultCode == RESULT_OK) {
                MaintainDataUtil.getInstance("user").putString("path", videoPath);
            }
            // Closes on any result code, including a cancelled recording.
            finish();
        }
    }
}
