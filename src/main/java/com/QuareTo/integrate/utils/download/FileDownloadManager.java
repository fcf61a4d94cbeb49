package com.QuareTo.integrate.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.QuareTo.integrate.utils.FinalData;

import java.io.File;

/**
 * Hands file downloads to the system DownloadManager, which shows progress in the notification
 * shade and keeps going when the app is in the background.
 */
public class FileDownloadManager {

    /**
     * One instance per process, made from the first caller's context.
     */
    private static FileDownloadManager instance;
    private final DownloadManager mDownloadManager;

    private FileDownloadManager(Context context) {
        // Only the application context's service is kept, so no activity is held.
        mDownloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * synchronized so concurrent first calls create just one instance.
     */
    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    /**
     * Downloads the web pages' script into the app's .H5Plugin/downloads folder on external
     * storage, replacing an earlier copy of the same name.
     */
    public void startDownload_js(Context context, String url, String title, String description, String fileName) {
        // The path is built from the external storage root plus the package's data folder.
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/.H5Plugin/downloads");
        enqueue(url, title, description, new File(dir, fileName));
    }

    /**
     * Downloads a file for the user into FinalData.FILE_PATH, replacing an earlier copy of the
     * same name.
     */
    public void startDownload_file(Context context, String url, String title, String description, String fileName) {
        enqueue(url, title, description, new File(FinalData.FILE_PATH, fileName));
    }

    private void enqueue(String url, String title, String description, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Deleting first means the download writes under exactly this name.
        if (target.exists()) {
            target.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(target));
        // The download id is not kept, so completion is not tracked here.
        mDownloadManager.enqueue(request);
    }
}
