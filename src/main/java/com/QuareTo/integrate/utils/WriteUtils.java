/*
 * Appends timestamped text entries to one log file per day under a configurable directory. A
 * single shared instance comes from getInstance through a holder class. setFilePath changes the
 * directory and creates it. writeTexttoFile names the file from today's date and appends a
 * separator line, a timestamp with the text, and a blank line.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteUtils {

    private static final String TAG=WriteUtils.class.getSimpleName();
    private Context context;
    /**
     * Default directory under external storage; writeTexttoFile does not create it, so setFilePath
     * or an existing folder is needed before writing.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/examplecorp/upload/";

    public void init(Context context) {
        this.context = context;
    }

    public String getPath() {
        // path is only null after setFilePath(null), and callers then get an empty string.
        return path == null ? "" : path;
    }

    public void setFilePath(String filePath) {
        this.path = filePath;
        try {
            File dirFile = new File(filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            dirFile.listFiles();
            // Re-checks after the first mkdirs and logs whether a second attempt created the
            // directory.
            if (!dirFile.isDirectory() || !dirFile.exists()) {
                boolean createdir = dirFile.mkdirs();
                Log.d(TAG, "创建日志目录:" + ( createdir ? "成功" : "失败"));
            }
        } catch (Exception xx) {
            LogUtils.e(TAG,xx.toString());
        }
    }
    /**
     * 向文件写入内容
     * @param content
     */
    public void writeTexttoFile(String content) {
        //判断是否为空
        if(content.trim().isEmpty()){
            // Whitespace-only text writes nothing; content must not be null because trim runs on
            // it first.
            return;
        }

        SimpleDateFormat sDateTime = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
        //设置文件信息
        Date date = new Date();
        String time = sDateTime.format(date);
        String fileText = time+"    "+content;
        // The date alone names the file, so all entries from one day share a file while each entry
        // carries the full time.
        String fileName = sDate.format(date)+".txt";
        File dirfile = new File(path, fileName);
        if (!dirfile.exists()) {
            try {
                // When createNewFile reports false the entry is dropped.
                if(!dirfile.createNewFile()){
                    return;
                }
            } catch (Exception e) {
                Log.e(TAG, "创建文件失败");
            }
        }
        FileWriter writer = null;
        BufferedWriter bw = null;
        try {
            // The true flag opens the file in append mode, so earlier entries of the day are kept.
            writer = new FileWriter(dirfile, true);
            bw = new BufferedWriter(writer);
            bw.write("┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄\n");
            String text = fileText + "\n";
            bw.write(text);
            bw.newLine();
            bw.close();
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "");
        }finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "");
            }
            try {
                if ( bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "");
            }
        }

    }
    private static class InnerClass {
        /**
         * Created on the first getInstance call, since the holder class loads only then; JVM class
         * initialization makes that creation happen once even across threads.
         */
        static WriteUtils writeUtils = new WriteUtils();
    }
    public static WriteUtils getInstance(){
        return InnerClass.writeUtils;
    }
}
