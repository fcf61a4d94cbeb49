/*
 * Exposes native Android features to JavaScript in a WebView through @JavascriptInterface methods.
 * Most features come as a synchronous overload that returns a string and an asynchronous overload
 * that passes the same string to a CompletionHandler. Most calls delegate to static
 * CommonJsApiImpl methods, and those that need the host activity receive the soft reference held
 * here. Camera capture, gallery picking, QR recognition and map-based location start work on the
 * activity and register an inner listener that completes the handler once the activity reports
 * back. Location results from both location paths are packaged by handLocation.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MapCoordinate;
import com.QuareTo.integrate.utils.CoordinateConvertUtil;
import com.QuareTo.integrate.utils.GDLocationUtils;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.listener.IGetLocationListener;
import com.QuareTo.integrate.webview.listener.IImageSelectListener;
import com.QuareTo.integrate.webview.listener.IQRCodeListener;
import com.QuareTo.integrate.webview.model.GetPhoto;
import com.QuareTo.integrate.webview.model.LocationParam;
import com.QuareTo.integrate.webview.model.NativeParam;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.webview.CompletionHandler;
import com.obravik.imageselector.ImageSelector;
import com.obravik.imageselector.MimeType;
import com.obravik.imageselector.engine.impl.GlideEngine;
import com.obravik.imageselector.internal.entity.CaptureStrategy;
import com.obravik.imageselector.internal.utils.MediaStoreCompat;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 供Web调用
 */
public class CommonJsApi {
    /**
     * The activity is held softly so this bridge does not keep it reachable on its own, and get()
     * can return null. The camera, gallery, QR and map-location paths check for null and for
     * isFinishing before using it.
     */
    private SoftReference<BaseWebViewActivity> mActivity;

    public CommonJsApi(BaseWebViewActivity activity) {
        // Every activity-dependent call shares this one reference, so a bridge instance belongs to
        // a single activity.
        mActivity = new SoftReference<BaseWebViewActivity>(activity);
    }

    //类型 同步调用
    @JavascriptInterface
    public String mobileType(Object param) {
        return CommonJsApiImpl.mobileType(param);
    }

    //类型 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void mobileType(Object param, CompletionHandler<String> handler) {
        // Each asynchronous overload of this kind runs the same implementation on the calling
        // thread and completes the handler immediately, so both forms yield identical results.
        String result = CommonJsApiImpl.mobileType(param);
        handler.complete(result);
    }

    //存数据 同步调用
    @JavascriptInterface
    public String setItem(Object param) {
        return CommonJsApiImpl.setItem(param);
    }

    //存数据 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void setItem(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.setItem(param);
        handler.complete(result);
    }

    //拿数据 同步调用
    @JavascriptInterface
    public String getItem(Object param) {
        return CommonJsApiImpl.getItem(param);
    }

    //拿数据 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getItem(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.getItem(param);
        handler.complete(result);
    }

    //拨打电话 同步调用
    @JavascriptInterface
    public String callPhone(Object param) {
        return CommonJsApiImpl.callPhone(param, mActivity);
    }

    //拨打电话 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void callPhone(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.callPhone(param, mActivity);
        handler.complete(result);
    }

    //获取设备信息 同步调用
    @JavascriptInterface
    public String getDeviceInfo(Object param) {
        return CommonJsApiImpl.getDeviceInfo(param);
    }

    //获取设备信息 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getDeviceInfo(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.getDeviceInfo(param);
        handler.complete(result);
    }

    //获取设备token 同步调用
    @JavascriptInterface
    public String getDeviceToken(Object param) {
        return CommonJsApiImpl.getDeviceToken(param);
    }

    //获取设备token 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getDeviceToken(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.getDeviceToken(param);
        handler.complete(result);
    }

    //打开新窗口 同步调用
    @JavascriptInterface
    @Deprecated // 跳转页面使用jumpFrame
    public String openFrame(Object param) {
        return CommonJsApiImpl.openFrame(param, mActivity);
    }

    /**
     * This is the asynchronous form of the deprecated openFrame; new pages are expected to go
     * through jumpFrame instead.
     */
    @JavascriptInterface
    @Deprecated
    public void openFrame(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.openFrame(param, mActivity);
        handler.complete(result);
    }

    //获取自身参数集合 同步调用
    @JavascriptInterface
    public String getParams(Object param) {
        return CommonJsApiImpl.getParams(param, mActivity);
    }

    //获取自身参数集合 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getParams(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.getParams(param, mActivity);
        handler.complete(result);
    }

    //关闭窗口 同步调用
    @JavascriptInterface
    public String closeView(Object param) {
        return CommonJsApiImpl.closeViewImpl(param, mActivity);
    }

    //关闭窗口 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void closeView(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.closeViewImpl(param, mActivity);
        handler.complete(result);
    }

    //拍照  异步调用  拍照 type "camera"
    @JavascriptInterface
    public void takePhoto(Object param, final CompletionHandler<String> handler) {
        // If the activity is gone or finishing, nothing is started and the handler is never
        // completed, so the JavaScript callback stays pending.
        final BaseWebViewActivity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            MediaStoreCompat mediaHelper = new MediaStoreCompat(activity);
            // The authority string must match the FileProvider the app declares, otherwise the
            // camera cannot be given a URI for the output file.
            mediaHelper.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
            // The request code 259 is what the capture result comes back under, which keeps it
            // apart from the 258 used by getPhotos.
            mediaHelper.dispatchCaptureIntent(activity, 259);
            // 获取图片路径成功后会调用 ImageSelectListener.onImageSelect()
            activity.setmImageSelectListener(mediaHelper.getCurrentPhotoPath(), new ImageSelectListener(handler));
        }
    }

    //相册  异步调用  相册 type "media"
    @JavascriptInterface
    public void getPhotos(Object param, final CompletionHandler<String> handler) {
        final BaseWebViewActivity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            // The JSON param is mapped onto GetPhoto; the type selects the MIME filter, where 1
            // gives videos, 2 gives GIFs, 3 gives all, and 0 or any other value keeps images only.
            GetPhoto getPhoto = JSON.parseObject(param.toString(), GetPhoto.class);
            int maxSelectCount = getPhoto.maxSelectCount;
            Set<MimeType> mimeTypeSet = MimeType.ofImage();
            switch (getPhoto.type) {
                case 1:
                    mimeTypeSet = MimeType.ofVideo();
                    break;
                case 2:
                    mimeTypeSet = MimeType.ofGif();
                    break;
                case 3:
                    mimeTypeSet = MimeType.ofAll();
                    break;
            }
            // The selection limit is clamped to the range 1..9, with out-of-range values replaced
            // by 9: a request of 0 becomes 9, 12 becomes 9, and 5 stays 5.
            if (maxSelectCount <= 0 || maxSelectCount > 9) {
                maxSelectCount = 9;
            }
            // The picker is launched for a result under request code 258; the chosen paths later
            // reach the listener registered just below, which passes a null photo path because no
            // capture file was prepared here.
            ImageSelector.from(activity)
                    .choose(mimeTypeSet, false) // 图片类型
                    .theme(R.style.Matisse_Obravik) // 主题
                    .countable(true) // true:选中后显示数字;false:选中后显示对号
                    .capture(true) // 显示相机
                    .captureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"))
                    .spanCount(4) // 每行显示个数
                    .maxSelectable(maxSelectCount) // 可选的最大数
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f) // 缩略图的比例
                    .imageEngine(new GlideEngine()) // 使用的图片加载引擎
                    .showSingleMediaType(true)
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .forResult(258); // 设置作为标记的请求码
            // 获取图片路径成功后会调用 ImageSelectListener.onImageSelect()
            activity.setmImageSelectListener(null, new ImageSelectListener(handler));
        }
    }

    //获取状态栏高度、顶部导航栏和底部导航栏的高度 同步调用
    @JavascriptInterface
    public String getStatusHeight(Object param) {
        return CommonJsApiImpl.getStatusHeight(param, mActivity);
    }

    //获取状态栏高度、顶部导航栏和底部导航栏的高度 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getStatusHeight(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.getStatusHeight(param, mActivity);
        handler.complete(result);
    }

    //获取web信息 同步调用
    @JavascriptInterface
    public String getWebInfo(Object param) {
        return CommonJsApiImpl.getWebInfo(param);
    }

    //获取web信息 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getWebInfo(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.getWebInfo(param);
        handler.complete(result);
    }

    //获取web应用更新 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getWebAppUpdate(Object param, CompletionHandler<String> handler) {
        // This feature has only an asynchronous entry point, but it still completes synchronously.
        String result = CommonJsApiImpl.getWebAppUpdate(param);
        handler.complete(result);
    }

    //识别二维码 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void recognitionCode(Object param, CompletionHandler<String> handler) {
        // The activity runs the scanner and hands the decoded text to QRCodeListener; without a
        // live activity the handler is never completed.
        final BaseWebViewActivity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.recognitionCode(new QRCodeListener(handler));
        }
    }

    //清除缓存 同步调用
    @JavascriptInterface
    public String cleanCache(Object param) {
        return CommonJsApiImpl.cleanCache(param, mActivity);
    }

    //清除缓存 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void cleanCache(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.cleanCache(param, mActivity);
        handler.complete(result);
    }

    //获取imei 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void getMobileImei(Object param, CompletionHandler<String> handler) {
        // This feature is exposed only in asynchronous form, but the impl call still runs before
        // the handler completes.
        String result = CommonJsApiImpl.getMobileImei(param, mActivity);
        handler.complete(result);
    }

    //访问原生功能 同步调用
    @JavascriptInterface
    public String accessNative(Object param) {
        // The param is parsed as a NativeParam and handed, together with mActivity.get() as is, to
        // a fresh NativeProcessUtil whose process() result is the reply string.
        NativeParam params = JSON.parseObject(param.toString(), NativeParam.class);
        NativeProcessUtil util = new NativeProcessUtil(mActivity.get(), params);
        return util.process();
    }

    //访问原生功能 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void accessNative(Object param, CompletionHandler<String> handler) {
        // Same flow as the synchronous accessNative, with the processed string delivered through
        // the handler.
        NativeParam params = JSON.parseObject(param.toString(), NativeParam.class);
        NativeProcessUtil util = new NativeProcessUtil(mActivity.get(), params);
        handler.complete(util.process());
    }

    //打开新窗口
    @JavascriptInterface
    public String jumpFrame(Object param) {
        return CommonJsApiImpl.jumpFrame(param, mActivity);
    }

    @JavascriptInterface
    public void jumpFrame(Object param, CompletionHandler<String> handler) {
        String result = CommonJsApiImpl.jumpFrame(param, mActivity);
        handler.complete(result);
    }

    //获取位置信息 异步调用
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    public void location(Object param, final CompletionHandler<String> handler) {
        // Only the exact string "true" in showMap opens the map picker. Any other value, including
        // a missing one, takes the one-shot AMap location path below.
        LocationParam locationParam = JSON.parseObject(param.toString(), LocationParam.class);
        if ("true".equals(locationParam.showMap)) {
            // 地图定位
            final BaseWebViewActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                // The title is shown on the map page, and the location the user settles on returns
                // through GetLocationListener into handLocation.
                activity.toLocationMap(locationParam.title, new GetLocationListener(handler));
            }
        } else {
            // 高德
            GDLocationUtils.startLocation(new GDLocationUtils.IGetLocationCallback() {
                @Override
                public void getLocation(AMapLocation location) {
                    handLocation(location, handler);
                }
            });
        }
    }

    /**
     * Error code 0 is AMap's success code; a null location or any non-zero code produces the error
     * reply instead.
     */
    private void handLocation(AMapLocation location, CompletionHandler handler) {
        if (location != null && location.getErrorCode() == 0) {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("latitude", location.getLatitude() + "");
            resultMap.put("longitude", location.getLongitude() + "");
            resultMap.put("address", location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum() + location.getAoiName());

            // The reply list always has two entries for a successful fix: index 0 holds AMap's own
            // GCJ-02 coordinates, and index 1 holds the same point converted to BD09. The mapType
            // field of each entry lets the page pick one.
            List<Map<String, String>> resultList = new ArrayList<>();
            Map<String, String> map1 = new HashMap<>();
            map1.put("latitude", location.getLatitude() + "");
            map1.put("longitude", location.getLongitude() + "");
            map1.put("address", GDLocationUtils.getAddressWithCountry(location));
            // AMap reports coordinates in GCJ-02, so the raw latitude and longitude are labelled
            // that way.
            map1.put("mapType", "GCJ-02");
            resultList.add(map1);

            //高德转百度
            MapCoordinate mapCoordinate = CoordinateConvertUtil.gd2Bd(location.getLatitude(), location.getLongitude());
            // The second entry carries the gd2Bd-converted coordinates but reuses the same address
            // text, since only the coordinate system differs.
            Map<String, String> map2 = new HashMap<>();
            map2.put("latitude", mapCoordinate.getLatitudeD() + "");
            map2.put("longitude", mapCoordinate.getLongitudeD() + "");
            map2.put("address", GDLocationUtils.getAddressWithCountry(location));
            map2.put("mapType", "BD09");
            resultList.add(map2);

            // The success result wraps the two-entry list for the page.
            handler.complete(H5Result.getSuccess(resultList));
        } else {
            // The error reply carries a fixed Chinese message asking the user to retry later.
            handler.complete(H5Result.getError("获取定位失败，请稍后再试"));
        }
    }

    // 地图定位回调处理
    class GetLocationListener implements IGetLocationListener {
        /**
         * The class is non-static so it can call the outer handLocation; it keeps the handler
         * until the map page reports a location.
         */
        private CompletionHandler completionHandler;

        public GetLocationListener(CompletionHandler completionHandler) {
            this.completionHandler = completionHandler;
        }

        @Override
        public void getLocation(AMapLocation locationGD) {
            // Map-picked locations go through the same formatting as direct AMap fixes, so both
            // paths reply in one shape.
            handLocation(locationGD, completionHandler);
        }
    }

    // 二维码识别回调处理
    class QRCodeListener implements IQRCodeListener {
        /**
         * This listener keeps the recognition call's handler until the activity delivers the
         * decoded text.
         */
        private CompletionHandler completionHandler;

        public QRCodeListener(CompletionHandler completionHandler) {
            this.completionHandler = completionHandler;
        }

        @Override
        public void getQRResult(String result) {
            // The decoded text is returned under the key "recognition" in a success result; no
            // error reply is produced here.
            completionHandler.complete(H5Result.getSuccess("recognition", result));
        }
    }

    // 图片选择回调处理
    class ImageSelectListener implements IImageSelectListener {
        /**
         * One listener instance serves both camera capture and gallery picking, holding the
         * handler of whichever call registered it.
         */
        private CompletionHandler completionHandler;

        public ImageSelectListener(CompletionHandler completionHandler) {
            this.completionHandler = completionHandler;
        }

        @Override
        public void onImageSelect(List<String> imagePath) {
            // The selected or captured file paths arrive as a list and are returned under the key
            // "images".
            completionHandler.complete(H5Result.getSuccess("images", imagePath));
        }
    }
}
