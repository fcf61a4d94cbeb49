/*
 * Fetches an update APK with the system DownloadManager and then starts the installer. download
 * clears any old file at the fixed target path and enqueues the request. It then registers a
 * one-shot receiver that waits for this download's completion broadcast, checks the final status
 * through isSuccessful and calls startInstall. startInstall can also be called on its own for an
 * APK already on disk.
 */
package com.QuareTo.integrate.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.QuareTo.integrate.utils.FinalData;

import java.io.File;

/**
 * Downloads the new APK with the system DownloadManager and opens the installer when it is done.
 */
public class ApkUpdateUtils {

    /**
     * Set on both the download request and the install intent, so the installer sees the file as a
     * package.
     */
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Starts downloading url to FinalData.FILE_PATH + FinalData.OBRAVIK_APP_NAME (an old copy is
     * removed first), with title shown in the notification. When that download completes
     * successfully the installer opens.
     */
    public static void download(Context context, String url, String title) {
        // The application context keeps the receiver and the service usable after the calling
        // activity has gone.
        final Context appContext = context.getApplicationContext();
        final File apk = new File(FinalData.FILE_PATH + FinalData.OBRAVIK_APP_NAME);
        File dir = apk.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Removing the old copy makes sure the installer later opens this download's file and not
        // a stale one.
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apk));
        final DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is the only way to tell this download's broadcast apart from other downloads'
        // broadcasts.
        final long downloadId = downloadManager.enqueue(request);

        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completions of other downloads are ignored, and the receiver stays registered.
                if (id != downloadId) {
                    return;
                }
                // Unregistering on the first matching broadcast, whether or not it succeeded,
                // makes the receiver one-shot.
                appContext.unregisterReceiver(this);
                // The completion broadcast also fires for failed downloads, so the status must be
                // checked.
                if (isSuccessful(downloadManager, downloadId)) {
                    startInstall(appContext, apk.getAbsolutePath());
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static boolean isSuccessful(DownloadManager downloadManager, long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            // moveToFirst is false when no row exists, for example if the download was removed,
            // and that counts as a failure.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the system installer for the APK at apkPath; from Android 7.0 on the file is shared
     * through the app's FileProvider (authority packageName + ".provider").
     */
    public static void startInstall(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context here can be the application context and not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest; from Android 7.0 on,
            // passing a file: URI to another app throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        context.startActivity(intent);
    }
}
