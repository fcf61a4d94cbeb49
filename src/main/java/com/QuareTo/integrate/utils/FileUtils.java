package com.QuareTo.integrate.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache folder helpers.
 */
public class FileUtils {

    /**
     * Folder for compressed photo copies, inside the image cache so clearing the cache removes
     * them too; created when missing.
     */
    public static String getImgThumbPath() {
        File dir = new File(FinalData.IMAGE_PATH + "thumb/");
        if (!dir.exists()) {
            // The mkdirs result is not checked; the path is returned even when creation failed.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Total size in bytes of all files under filePath, 0 when it does not exist.
     */
    public static long getFolderSize(String filePath) {
        return getSize(new File(filePath));
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // Only files add bytes; folders themselves count 0.
            return file.length();
        }
        long size = 0;
        // listFiles is null on an I/O error; such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under filePath; with deleteThisPath true the folder (or file) itself
     * goes too.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children always go with their own path, so subfolders are emptied and then
                    // removed.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            // A folder is only deleted when empty, so one undeletable child keeps its parents.
            file.delete();
        }
    }

    /**
     * Whether fileName exists under the app's file folder ({@link FinalData#FILE_PATH}).
     */
    public boolean isFileExist(String fileName) {
        // fileName is appended as is, so it may include a subfolder.
        return new File(FinalData.FILE_PATH + fileName).exists();
    }

    /**
     * Writes the stream to path/fileName under the app's file folder, making the folder when
     * missing; the file, or null when it could not be written.
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File dir = new File(FinalData.FILE_PATH + path);
        // mkdirs returns false when the folder already exists; the result is not checked.
        dir.mkdirs();
        File file = new File(dir, fileName);
        // Only the output is closed here; the caller owns and closes input.
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file may remain.
            return null;
        }
    }
}
