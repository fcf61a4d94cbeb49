/*
 * Bridges native requests from the web page to WeChat sharing: an instance holds one activity and
 * one NativeParam, and process() picks a handler from the param's name. wxShare() decodes a Base64
 * image and sends it with a thumbnail to a chat. fileWxShare() decodes Base64 file content, writes
 * it into a dedicated folder under the app's external files directory, and shares it by content
 * URI, plain path or raw bytes. Every path answers with an H5Result string; it reports success
 * once the request is handed to the WeChat API, not once sharing finishes.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.WXShareUtils;
import com.QuareTo.integrate.utils.weixinUtil;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.model.NativeParam;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obravik.expertrepository.bean.H5Result;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeProcessUtil {
    /**
     * 微信分享图片
     */
    public static final String WX_SHARE = "wxShare";
    /**
     * 微信分享文件
     */
    public static final String WX_FILE_SHARE = "fileWxShare";

    private BaseWebViewActivity mActivity;
    private NativeParam mNativeParam;
    /**
     * Both width and height are forced to this size, so a 300x600 image gets a 150x150 thumbnail
     * with its aspect ratio lost.
     */
    private static final int THUMB_SIZE = 150;

    public NativeProcessUtil(BaseWebViewActivity activity, NativeParam nativeParam) {
        mActivity = activity;
        mNativeParam = nativeParam;
    }

    /**
     * A null param or blank name is an error. A known name returns that handler's result.
     */
    public String process() {
        if (mNativeParam == null || !StringUtils.isNotBlank(mNativeParam.name)) {
            return H5Result.getError();
        }
        switch (mNativeParam.name) {
            case WX_SHARE:
                return wxShare();
            case WX_FILE_SHARE:
                return fileWxShare();
        }
        // Names that match no case fall through here and report success without doing anything.
        return H5Result.getSuccess();
    }

    private String wxShare() {
        if (mActivity == null || mActivity.isFinishing()) {
            return H5Result.getError();
        }
        // userInfo must be a String of Base64 image data; any other type fails this cast with
        // ClassCastException.
        String base64Img = (String) mNativeParam.userInfo;
        if(StringUtils.isBlank(base64Img)) {
            return H5Result.getError();
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);

        byte[] decode = Base64.decode(base64Img, Base64.DEFAULT);
        // decodeByteArray yields null when the bytes are not a decodable image, which the next
        // check turns into an error.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        if (bitmap == null) {
            return H5Result.getError();
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // The thumbnail is made before the full bitmap is recycled, because the scaled copy is
        // built from its pixels.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        mediaMessage.thumbData = weixinUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing "img" to the current millis gives a transaction id such as "img" followed by
        // the timestamp.
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        // WXSceneSession sends to a chat rather than a timeline or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);

        return H5Result.getSuccess();
    }
    /**
     * Both paths are canonicalised first, so ".." segments and links are resolved before
     * comparing; an IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The added separator stops a sibling such as "wxShareDataX" from matching, and makes
            // the folder itself not count as inside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    private String buildTransaction(final String type) {
        // A null type gives the bare timestamp; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    private String fileWxShare() {
        if (mActivity == null || mActivity.isFinishing()) {
            return H5Result.getError();
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        try {
            // userInfo must hold a JSON object with "filePath" and "fileName"; a missing key
            // throws JSONException, caught below.
            JSONObject jsonObject = new JSONObject(mNativeParam.userInfo.toString());
            String filePath = jsonObject.getString("filePath");
            String fileName = jsonObject.getString("fileName");
            WXFileObject wxFileObject = new WXFileObject();
            // The "filePath" field is decoded as Base64 and used as the file's bytes, not as a
            // location.
            byte[] decode = Base64.decode(filePath, Base64.DEFAULT);
            String shareDir = mActivity.getExternalFilesDir(null) + "/wxShareData/";
            String newFilePath = shareDir + fileName;
            // A fileName of "../a.txt" resolves to the external files directory itself and an
            // empty fileName to the share folder itself; both fail this check.
            if (!isInsideFolder(shareDir, newFilePath)) {
                return H5Result.getError();
            }
            boolean isSave = WXShareUtils.base64ToFile(decode, newFilePath);
            // On Android N or later with a suitable WeChat version, a FileProvider URI is shared.
            // Otherwise the saved path is used, and if saving failed the raw bytes go inline.
            if (WXShareUtils.checkAndroidNotBelowN() && WXShareUtils.checkVersionValid(wxapi)) {
                File file = new File(newFilePath);
                Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", file);
                // Read access on the content URI is granted to the WeChat package so it can open
                // the file.
                mActivity.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                wxFileObject.filePath = uri.toString();
            } else if (isSave) {
                wxFileObject.filePath = newFilePath;
            } else {
                wxFileObject.fileData = decode;
            }
            WXMediaMessage msg = new WXMediaMessage(wxFileObject);
            msg.title = fileName;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(req);

            return H5Result.getSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
            return H5Result.getError();
        }
    }
}
