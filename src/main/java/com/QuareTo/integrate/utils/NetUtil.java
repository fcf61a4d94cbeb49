/*
 * Each POST variant ends in the four-argument postdata, which adds query parameters through
 * withParams, sends the JSON as a UTF-8 body and reads the whole reply through readAll.
 * urlToBitmap shares readAll and the same timeout. Both block until a reply or a timeout, so they
 * belong off the main thread.
 */
package com.QuareTo.integrate.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.text.TextUtils;

import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.net.error.ExceptionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络工具：POST JSON文本、下载图片、检查网络。请求失败时返回null，不抛出异常
 */
public class NetUtil {

    /**
     * POST json到url，不带会话
     *
     * @return 服务器返回的文本，失败时为null
     */
    public static String postdata(String url, String json) {
        return postdata(url, json, null, null);
    }

    /**
     * POST json到url，sessionId非空时作为Cookie JSESSIONID发送
     */
    public static String postdata(String url, String json, String sessionId) {
        return postdata(url, json, sessionId, null);
    }

    /**
     * POST json到url，paramsMap非空时其中的项作为查询参数拼到url后
     */
    public static String postdata(String url, String json, String sessionId, Map<String, Object> paramsMap) {
        // Declared outside the try so the finally block can disconnect even when opening, writing
        // or reading fails.
        HttpURLConnection connection = null;
        try {
            // withParams can throw an encoding IOException, which is caught below and gives null
            // like any network error.
            connection = (HttpURLConnection) new URL(withParams(url, paramsMap)).openConnection();
            connection.setRequestMethod("POST");
            // AppConfig.HTTP_TIMEOUT is in milliseconds; an expired timeout throws
            // SocketTimeoutException, an IOException, so the call returns null.
            connection.setConnectTimeout(AppConfig.HTTP_TIMEOUT);
            connection.setReadTimeout(AppConfig.HTTP_TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // A null or empty sessionId sends no Cookie header at all.
            if (!TextUtils.isEmpty(sessionId)) {
                connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
            }
            // A null json is sent as an empty body instead of failing.
            byte[] body = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, including 201 or 204, gives null, and the error body is
            // not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The reply is decoded as UTF-8 whatever charset the response header names.
            String result = new String(readAll(in), StandardCharsets.UTF_8);
            in.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, on non-200 and on failure alike, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 同postdata。HttpURLConnection按url的协议走http或https，证书按系统默认校验
     */
    public static String postdataWithHttps(String url, String json, String sessionId, Map<String, Object> paramsMap) {
        return postdata(url, json, sessionId, paramsMap);
    }

    /**
     * 下载图片。不是http(s)地址时按本地文件路径读取
     *
     * @return 图片，失败时为null
     */
    public static Bitmap urlToBitmap(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // The "http" prefix also covers https; anything else, e.g. "/sdcard/a.jpg", is read as a
        // file, and decodeFile gives null when it cannot decode it.
        if (!imageUrl.startsWith("http")) {
            return BitmapFactory.decodeFile(imageUrl);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(AppConfig.HTTP_TIMEOUT);
            connection.setReadTimeout(AppConfig.HTTP_TIMEOUT);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            byte[] data = readAll(in);
            in.close();
            // decodeByteArray gives null when the downloaded bytes are not an image.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 检查网络。无网络时弹框提示，可跳转到系统网络设置
     *
     * @return 有网络时为true
     */
    public static boolean checkNetAndSetNet(final Activity activity) {
        if (ExceptionHelper.isNetworkConnected(activity)) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setTitle("网络不可用")
                .setMessage("当前无网络，是否进行网络设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Returns at once while the dialog is still open; the user's choice does not change the
        // result.
        return false;
    }

    private static String withParams(String url, Map<String, Object> paramsMap) throws IOException {
        // A null or empty map leaves the url unchanged.
        if (paramsMap == null || paramsMap.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Example: "a/b?x=1" with {k: "v w"} becomes "a/b?x=1&k=v+w", since URLEncoder writes a
        // space as '+'. The parameter order follows the map's iteration order.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            builder.append(separator)
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole body is held in memory, read in 8192-byte chunks until end of stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
