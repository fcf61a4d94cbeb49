package com.obravik.imageselector.internal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obravik.imageselector.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the device's camera app into a new file chosen by the CaptureStrategy; after
 * dispatchCaptureIntent, getCurrentPhotoPath gives that file's path.
 */
public class MediaStoreCompat {
    private final Context mContext;
    private CaptureStrategy mCaptureStrategy;
    private String mCurrentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        // Application context, so a kept instance does not hold on to the activity; the activity
        // is passed again to each dispatchCaptureIntent.
        mContext = activity.getApplicationContext();
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    /**
     * Creates the target file and opens the camera app for it; the result comes to activity's
     * onActivityResult with requestCode. When the file cannot be made or there is no camera app,
     * nothing opens and getCurrentPhotoPath stays null.
     */
    public void dispatchCaptureIntent(Activity activity, int requestCode) {
        // Cleared first, so a failed attempt cannot leave the previous photo's path to be
        // returned.
        mCurrentPhotoPath = null;
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            toast("无法创建照片文件");
            return;
        }
        // setCaptureStrategy must have been called. The camera app gets a content uri, and never a
        // raw file path.
        Uri photoUri = FileProvider.getUriForFile(mContext, mCaptureStrategy.authority, photoFile);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // These grants let the camera app write the photo into the uri.
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(captureIntent, requestCode);
            // Set only once the camera app has started, so the result handler sees null when
            // nothing was launched.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
        } catch (ActivityNotFoundException e) {
            // Removes the empty file made above, so a device without a camera app keeps no
            // zero-byte picture.
            photoFile.delete();
            toast("没有可用的相机");
        }
    }

    /**
     * JPEG_yyyyMMdd_HHmmss.jpg in the shared or the app's own Pictures folder.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir;
        if (mCaptureStrategy.isPublic) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // getExternalFilesDir returns null when external storage is not available.
        if (storageDir == null || (!storageDir.exists() && !storageDir.mkdirs())) {
            throw new IOException("no picture folder");
        }
        File file = new File(storageDir, "JPEG_" + timeStamp + ".jpg");
        // two photos in the same second get distinct names
        for (int i = 1; file.exists(); i++) {
            file = new File(storageDir, "JPEG_" + timeStamp + "_" + i + ".jpg");
        }
        // false means the name was taken after the exists loop; an error is thrown rather than
        // writing over that file.
        if (!file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /**
     * Shown from the main thread, since callers may dispatch from a JS bridge thread.
     */
    private void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
