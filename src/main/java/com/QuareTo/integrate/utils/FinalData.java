/*
 * Constants shared across the app: result and request codes, the default page size, storage paths
 * built from the external storage directory when the class loads, trip status strings, and the
 * keys and file names used by the update flow. HTTP_ERROR and GET_PIC_FROM_ALBUM share the value
 * 1, so they belong to separate code sets.
 */
package com.QuareTo.integrate.utils;

import android.os.Environment;

public class FinalData {
    /**
     * 网络请求返回的结果状态码
     */
    public static final int GET_NET_RESULT = 0;
    /**
     * 网络请求发生异常(既没有成功,也没有返回错误信息)
     */
    public static final int HTTP_ERROR = 1;
    /**
     * 从相册获取图片
     */
    public static final int GET_PIC_FROM_ALBUM = 1;
    /**
     * 从相机获取头像
     */
    public static final int GET_PORTRAIT_FROM_CAMERA = 2;
    /**
     * 默认分页条数
     */
    public static final int PAGE_LIMIT = 5;
    /**
     * 获取路径信息,SD卡根路径后拼接/obravik/
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/obravik/";

    public static String PUBLIC_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "//Android/data/com.QuareTo.integrate/.com.QuareTo.integrate/documents";

    /**
     * 获取路径信息,SD卡根路径后拼接/obravik/image/
     */
    public static String IMAGE_PATH = FILE_PATH + "image/";
    /**
     * 默认状态正常
     */
    public static String STATUE_NORMAL = "0";
    /**
     * 开始状态
     */
    public static String STATUE_START = "1";
    /**
     * 到达状态
     */
    public static String STATUE_ARRIVE = "2";
    /**
     * 返程状态
     */
    public static String STATUE_RETURN = "3";

    /**
     * DownloadRunnable sets this key to false after a download completes.
     */
    public static final String IS_UPDATING = "is_updating";
    public static final String UPDATE_DESC = "update_desc";
    public static final String NEXT_UPDATE = "next_update";
    public static final String BROADCAST_ACTION_ADD_STATISTIC_DATA = "com.obravik.broadcast.action.ADD_STATISTIC_DATA";
    /**
     * File name under FILE_PATH that DownloadRunnable passes to the APK installer.
     */
    public static final String OBRAVIK_APP_NAME = "CRM.apk";
    public static final String OBRAVIK_APP_PATCH = "patch_signed_7zip.apk";
}
