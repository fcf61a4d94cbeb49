package com.QuareTo.integrate.utils;

import java.io.File;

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
            return file.length();
        }
        long size = 0;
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
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
