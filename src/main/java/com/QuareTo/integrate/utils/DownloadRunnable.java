/*
 * Downloads one file over HTTP into the path and name held in DownTaskInfo. It resumes from the
 * completed length recorded there and keeps that length current after every chunk. After a full
 * download it either loads a hotfix patch or cleans patches and starts the APK install, then
 * clears the IS_UPDATING flag. stop() only sets a flag polled between reads, so the recorded
 * progress allows a later resume. Any exception marks the task as failed.
 */
package com.QuareTo.integrate.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.QuareTo.integrate.bean.DownTaskInfo;
import com.QuareTo.integrate.tinker.util.TinkerUtil;
import com.QuareTo.integrate.utils.download.ApkUpdateUtils;
import com.QuareTo.integrate.utils.download.SpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {

    private DownTaskInfo info;

    /**
     * Checked before each read; once set, the loop ends after the current chunk.
     */
    private boolean isStop;

    private Context context;

    private AlertDialog updateBuilder;

    public DownloadRunnable(DownTaskInfo info, Context context, AlertDialog updateBuilder) {
        this.info = info;
        this.context = context;
        this.updateBuilder = updateBuilder;
    }

    public void stop() {
        isStop = true;
    }

    @Override
    public void run() {
        int len = 0;
        int buffLen = 8192;

        byte buff[] = new byte[buffLen];

        try {
            File file = new File(info.getPath() + info.getName());

            RandomAccessFile raf = new RandomAccessFile(file, "rwd");

            URL url = new URL(info.getUrl());

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(10 * 1000);

            connection.setReadTimeout(10 * 1000);

            connection.setRequestMethod("GET");

            // A content length of 0 means a first run, so the total size is read from the response
            // header. Later runs request only the rest; with 4096 bytes done and 10000 total, the
            // header is "bytes=4096-10000".
            if (info.getContentLen() == 0) {
                info.setContentLen(Long.parseLong(connection.getHeaderField("content-length")));
            } else {
                // 如果设置setContentLen,说明是已经下载过.所以点击的时候只需要开启请求即可;
                connection.setRequestProperty("Range", "bytes="
                        + info.getCompletedLen() + "-" + info.getContentLen());
            }

            // Positions the file at the bytes already written so resumed data is appended after
            // them; on a first run this is offset 0.
            raf.seek(info.getCompletedLen());

            connection.connect();

            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());

            while (!isStop) {
                len = inputStream.read(buff);

                if (-1 == len) {
                    break;
                }

                raf.write(buff, 0, len);

                info.setCompletedLen(info.getCompletedLen() + len);
            }

            // len is -1 only when the stream ended. A stop leaves len at the last chunk size, or 0
            // if nothing was read, so a stopped download never installs.
            if (len == -1) {
                if (info.isHotfix()) {
                    ToastUtils.show("正在更新，更新完成后将自动退出APP");
                    TinkerUtil.loadPatch();
                } else {
                    TinkerUtil.cleanPatch();
                    // Installs the fixed FILE_PATH plus OBRAVIK_APP_NAME file, not the path built
                    // from info.
                    ApkUpdateUtils.startInstall(context, FinalData.FILE_PATH + FinalData.OBRAVIK_APP_NAME);
                }
                SpUtils.getInstance(context).putBoolean(FinalData.IS_UPDATING, false);
            }

        } catch (Exception e) {

            // The completed length keeps the bytes written before the error.
            info.setFail(true);

            e.printStackTrace();
        }
    }


}
