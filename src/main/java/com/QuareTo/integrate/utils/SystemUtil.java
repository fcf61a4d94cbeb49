/*
 * Static helpers used across the app. They read the stored session ids from the "user" store, hash
 * text with MD5 (also used to name cached images), and save bitmaps or encode them and image files
 * as Base64. They also crop a bitmap to a circle, read the version name, show a one-button dialog
 * and log only outside production. The last helper posts a verify-code request through
 * RestfulApiPostUtil and reports the outcome with a Toast.
 */
package com.QuareTo.integrate.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.common.RestfulApiPostUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 系统工具：会话id、MD5、图片与Base64、版本号、提示框、日志
 */
public class SystemUtil {

    /**
     * Log tag used by printLog.
     */
    private static final String TAG = "SystemUtil";

    /**
     * 老平台会话id（登录时保存为user/sessionId），未登录时为""
     */
    public static String getSessionId() {
        // Both session getters read the same "user" store, so a caller can check for login by
        // testing for an empty string.
        return MaintainDataUtil.getInstance("user").getString("sessionId", "");
    }

    /**
     * 营销平台会话id（登录时保存为user/sessionIdMKT），未登录时为""
     */
    public static String getMktSessionId() {
        return MaintainDataUtil.getInstance("user").getString("sessionIdMKT", "");
    }

    /**
     * UTF-8文本的MD5，32位大写十六进制
     */
    public static String getMD5(String str) {
        try {
            // An MD5 digest is always 16 bytes, so the result is always 32 characters long.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a signed byte into 0-255, so -1 prints as "FF" and not as a
                // sign-extended value; %02X pads small values, so 10 becomes "0A".
                builder.append(String.format("%02X", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected; it is rethrown
            // unchecked so that callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 由图片地址得到缓存文件名，同一地址总得到同一文件名
     */
    public static String fromUrlToName(String url) {
        // A null url gets the same name as an empty one instead of throwing.
        return getMD5(url == null ? "" : url);
    }

    /**
     * 把图片以PNG保存到FinalData.IMAGE_PATH下的fileName
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        // A null bitmap writes no file.
        if (bitmap == null) {
            return;
        }
        // PNG is lossless, so the quality of 100 is ignored by the compressor.
        writeBitmap(bitmap, fileName, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * 把图片以JPEG压缩保存到FinalData.IMAGE_PATH下的fileName
     *
     * @param quality JPEG质量，0-100
     * @return 文件的绝对路径，失败时为null
     */
    public static String saveBitmapAndCompress(Bitmap bitmap, String fileName, int quality) {
        return writeBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * Shared writer: it creates the folder if needed, overwrites any file with the same name, and
     * returns the absolute path, or null if opening or writing the file throws.
     */
    private static String writeBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format, int quality) {
        File dir = new File(FinalData.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
            // The path is returned only after the stream has been flushed and closed.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片文件内容的Base64（不换行），读取失败时为null
     */
    public static String imageToBase64(String path) {
        try {
            // The whole file is read into memory before it is encoded.
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file; only the len bytes filled by each read are copied.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // NO_WRAP leaves out line breaks, so the text can go straight into JSON or a data URL.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片文件的data URL："data:<mime>;base64,<内容>"，mime按文件名判断，判断不出时为image/jpeg
     */
    public static String imageToBase64WithMimeType(String path) {
        // The type is guessed from the file name's extension alone; the contents are not
        // inspected.
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        return "data:" + mimeType + ";base64," + imageToBase64(path);
    }

    /**
     * 图片以JPEG编码后的Base64（不换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas do not survive this encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 取图片中间的正方形裁成圆形
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Example: for 300x200 the size is 200, left is 50 and top is 0, so the middle 200x200
        // square is used.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as the mask that the picture is then clipped to.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps picture pixels only where the circle is already opaque, so the corners stay
        // transparent; drawing the picture before the circle would not clip it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 应用的versionName，取不到时为""
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 弹出只有"确定"按钮的提示框
     */
    public static void showWarningMsg(Context context, String msg) {
        // With no listener the button only closes the dialog.
        showWarningMsg(context, msg, null);
    }

    /**
     * 弹出只有"确定"按钮的提示框，点击"确定"后调用listener
     */
    public static void showWarningMsg(Context context, String msg, final View.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the positive button's id, so the listener receives that
                            // Button as its view; the dialog closes itself after the click.
                            listener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }

    /**
     * 非生产环境输出日志
     */
    public static void printLog(String msg) {
        // Only builds where AppConfig.isProductEnv is false write to logcat.
        if (!AppConfig.isProductEnv) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 通过老平台网关（funId getMobileVerifyCode）给mobile发送短信验证码，结果以Toast提示
     *
     * @param type 验证码用途，找回/重置密码时为"0"
     */
    public static void getMobileVerifyCode(final Context context, String mobile, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("funId", "getMobileVerifyCode");
            json.put("mobile", mobile);
            json.put("type", type);
        } catch (JSONException e) {
            // The request is still sent with whatever fields were added before the failure.
            e.printStackTrace();
        }
        new RestfulApiPostUtil(json, new ObravikNetOperateHandler(context) {
            @Override
            public void netSuccess(JSONObject response) {
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netFail(String msg) {
                // An empty message from the handler is replaced with a generic failure text.
                Toast.makeText(context, "".equals(msg) ? "验证码发送失败" : msg, Toast.LENGTH_SHORT).show();
            }
        }).start();
    }
}
