/*
 * Exposes native operations to the JavaScript of a page hosted by a MsgNew1Fragment. Most
 * operations come as a pair. One form returns a String directly, and the other passes that same
 * String to a CompletionHandler before returning. Both forward to a static CommonJsFgApiImpl
 * method, adding the fragment reference where the operation needs it. Photo capture, album
 * selection and code scanning work differently: each starts a capture, picker or scan and gives
 * the fragment a listener wrapping the handler, so the JavaScript callback fires only when that
 * listener receives its result.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.content.pm.ActivityInfo;
import android.webkit.JavascriptInterface;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.fragment.MsgNew1Fragment;
import com.QuareTo.integrate.webview.listener.IImageSelectListener;
import com.QuareTo.integrate.webview.listener.IQRCodeListener;
import com.QuareTo.integrate.webview.model.GetPhoto;
import com.alibaba.fastjson.JSON;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.webview.CompletionHandler;
import com.obravik.imageselector.ImageSelector;
import com.obravik.imageselector.MimeType;
import com.obravik.imageselector.engine.impl.GlideEngine;
import com.obravik.imageselector.internal.entity.CaptureStrategy;
import com.obravik.imageselector.internal.utils.MediaStoreCompat;

import java.lang.ref.SoftReference;
import java.util.List;

public class CommonJsFgApi {
    /**
     * Only a soft reference to the fragment is kept. Each method dereferences it when it runs, and
     * the same SoftReference object, not the fragment itself, is handed to the CommonJsFgApiImpl
     * calls.
     */
    private SoftReference<MsgNew1Fragment> mFragment;

    public CommonJsFgApi(MsgNew1Fragment fragment) {
        mFragment = new SoftReference<>(fragment);
    }

    /**
     * 手机类型
     */
    @JavascriptInterface
    public String mobileType(Object data) {
        return CommonJsFgApiImpl.mobileType(data);
    }

    /**
     * The handler form computes its result exactly as the overload above does and completes the
     * handler within this call, so JavaScript gets the same string from either form.
     */
    @JavascriptInterface
    public void mobileType(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.mobileType(data));
    }

    /**
     * 存储数据
     *
     * @param data <String, Object>
     *             如：<"name","hex">
     * @return
     */
    @JavascriptInterface
    public String setItem(Object data) {
        return CommonJsFgApiImpl.setItem(data);
    }

    @JavascriptInterface
    public void setItem(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.setItem(data));
    }

    /**
     * 获取本地存储的数据
     *
     * @param data 本地存储时绑定的key
     * @return
     */
    @JavascriptInterface
    public String getItem(Object data) {
        return CommonJsFgApiImpl.getItem(data);
    }

    @JavascriptInterface
    public void getItem(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.getItem(data));
    }

    /**
     * 拨打电话
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    public String callPhone(Object data) {
        return CommonJsFgApiImpl.callPhone(data, mFragment);
    }

    @JavascriptInterface
    public void callPhone(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.callPhone(data, mFragment));
    }

    /**
     * 获取硬件信息
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    public String getDeviceInfo(Object data) {
        return CommonJsFgApiImpl.getDeviceInfo(data);
    }

    @JavascriptInterface
    public void getDeviceInfo(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.getDeviceInfo(data));
    }

    /**
     * 获取设备device_token
     */
    @JavascriptInterface
    public String getDeviceToken(Object data) {
        return CommonJsFgApiImpl.getDeviceToken(data);
    }

    @JavascriptInterface
    public void getDeviceToken(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.getDeviceToken(data));
    }

    /**
     * 【已废弃】打开webview窗口,同window.open
     *
     * @param data {"url":"","title":"","isHiddenNavigate":""}
     *             url：远程url地址或本地页面名称，如：“detail.html”
     *             title：页面标题名称
     *             isHiddenNavigate：是否隐藏导航栏
     * @return 打开是否成功
     */
    @Deprecated
    @JavascriptInterface
    public String openFrame(Object data) {
        return CommonJsFgApiImpl.openFrame(data, mFragment);
    }

    @Deprecated
    @JavascriptInterface
    public void openFrame(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.openFrame(data, mFragment));
    }

    /**
     * getParams 获取页面打开时传入的参数
     */
    @JavascriptInterface
    public String getParams(Object data) {
        return CommonJsFgApiImpl.getParams(data, mFragment);
    }

    @JavascriptInterface
    public void getParams(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.getParams(data, mFragment));
    }

    /**
     * 关闭视图
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    public String closeView(Object data) {
        return CommonJsFgApiImpl.closeViewImpl(data, mFragment);
    }

    @JavascriptInterface
    public void closeView(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.closeViewImpl(data, mFragment));
    }

    /**
     * 拍照
     * handler 返回拍照成功后照片的本地地址
     *
     * @param data
     * @param handler
     */
    @JavascriptInterface
    public void takePhoto(Object data, final CompletionHandler<String> handler) {
        // Nothing is started while the fragment has no activity or its activity is finishing. In
        // that case the handler is never completed, so the JavaScript callback does not fire.
        if (mFragment.get().getActivity() != null && !mFragment.get().getActivity().isFinishing()) {
            MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(mFragment.get().getActivity());
            mediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"));
            // 259：拍照请求码
            mediaStoreCompat.dispatchCaptureIntent(mFragment.get().getActivity(), 259);
            // The photo path is read only after dispatchCaptureIntent and is stored in the
            // fragment with a listener wrapping the handler. The handler completes when that
            // listener's onImageSelect is called.
            mFragment.get().setmImageSelectListener(mediaStoreCompat.getCurrentPhotoPath(), new ImageSelectListener(handler));
        }
    }

    /**
     * 从相册选择照片
     * handler 返回照片的本地地址
     *
     * @param data {"maxSelectCount":""}
     * @param handler
     */
    @JavascriptInterface
    public void getPhotos(Object data, final CompletionHandler<String> handler) {
        // This uses the same activity guard as takePhoto. Without a usable activity the picker is
        // not opened and the handler stays pending.
        if (mFragment.get().getActivity() != null && !mFragment.get().getActivity().isFinishing()) {
            // The bridge argument is turned into text with toString and parsed by fastjson into
            // GetPhoto. Its maxSelectCount caps how many images may be picked.
            GetPhoto getPhoto = JSON.parseObject(data.toString(), GetPhoto.class);
            // The cap defaults to 9, and a requested value is used only inside 1..9. For example,
            // 3 gives 3, while 0, a negative number or 12 all leave 9.
            int count = 9;
            if (getPhoto.maxSelectCount > 0 && getPhoto.maxSelectCount <= 9) {
                count = getPhoto.maxSelectCount;
            }
            // The picker shows images only, with numbered selection, a camera entry using the same
            // capture strategy as takePhoto, four columns, portrait orientation and the
            // original-image option turned off. It is then launched with forResult.
            ImageSelector.from(mFragment.get().getActivity())
                    .choose(MimeType.ofImage(), false)
                    .theme(R.style.Matisse_Obravik)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.QuareTo.integrate.provider"))
                    .spanCount(4)
                    .maxSelectable(count)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    // 258：相册选择请求码
                    .forResult(258);
            // No single capture path applies to an album pick, so null is stored with the
            // listener. The chosen paths reach JavaScript as the list passed to onImageSelect.
            mFragment.get().setmImageSelectListener(null, new ImageSelectListener(handler));
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    public String getStatusHeight(Object data) {
        return CommonJsFgApiImpl.getStatusHeight(data, mFragment);
    }

    @JavascriptInterface
    public void getStatusHeight(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.getStatusHeight(data, mFragment));
    }

    @JavascriptInterface
    public String getWebInfo(Object data) {
        return CommonJsFgApiImpl.getWebInfo(data);
    }

    @JavascriptInterface
    public void getWebInfo(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.getWebInfo(data));
    }

    @JavascriptInterface
    public void getWebAppUpdate(Object data, final CompletionHandler<String> handler) {
        // Unlike most operations here, getWebAppUpdate has only the handler form.
        handler.complete(CommonJsFgApiImpl.getWebAppUpdate(data));
    }

    /**
     * 点击二维码/条形码图标，开始扫码直接回调识别结果
     * @param data
     * @param handler
     */
    @JavascriptInterface
    public void recognitionCode(Object data, final CompletionHandler<String> handler) {
        // Scanning is delegated to the fragment with a listener wrapping the handler, and only
        // when an activity is attached and not finishing.
        if(mFragment.get().getActivity() != null && !mFragment.get().getActivity().isFinishing()){
            mFragment.get().recognitionCode(new QRCodeListener(handler));
        }
    }


    /**
     * 清除缓存
     *
     * @param data
     * @return
     */
    @JavascriptInterface
    public String cleanCache(Object data) {
        return CommonJsFgApiImpl.cleanCache(data, mFragment);
    }

    @JavascriptInterface
    public void cleanCache(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.cleanCache(data, mFragment));
    }

    /**
     * 获取手机imei号,用通讯状态权限
     */
    @JavascriptInterface
    public void getMobileImei(Object data, final CompletionHandler<String> handler) {
        // Only a handler form is offered, but the result is still computed synchronously and
        // completed before the method returns.
        handler.complete(CommonJsFgApiImpl.getMobileImei(data, mFragment));
    }

    @JavascriptInterface
    public String accessNative(Object data) {
        return CommonJsFgApiImpl.accessNative(data, mFragment);
    }

    @JavascriptInterface
    public void accessNative(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.accessNative(data, mFragment));
    }

    /**
     * 工作台一级页面跳转/native/web项目
     * @param data
     * @return
     */
    @JavascriptInterface
    public String jumpFrame(Object data) {
        return CommonJsFgApiImpl.jumpFrame(data, mFragment);
    }

    @JavascriptInterface
    public void jumpFrame(Object data, final CompletionHandler<String> handler) {
        handler.complete(CommonJsFgApiImpl.jumpFrame(data, mFragment));
    }

    /**
     * Adapts a scan result to the JavaScript handler that asked for it. A new instance is created
     * for each recognitionCode call.
     */
    class QRCodeListener implements IQRCodeListener{
        private CompletionHandler completionHandler;
        public QRCodeListener(CompletionHandler completionHandler) {
            this.completionHandler = completionHandler;
        }

        @Override
        public void getQRResult(String str) {
            // The scanned text is wrapped by H5Result.getSuccess under the key "recognition"
            // before it reaches JavaScript.
            completionHandler.complete(H5Result.getSuccess("recognition",str));
        }
    }

    /**
     * Adapts image results from takePhoto or getPhotos to the JavaScript handler of that call.
     */
    class ImageSelectListener implements IImageSelectListener {
        private CompletionHandler completionHandler;

        public ImageSelectListener(CompletionHandler completionHandler) {
            this.completionHandler = completionHandler;
        }

        @Override
        public void onImageSelect(List<String> strings) {
            // All paths are sent together under the key "images", so even a single captured photo
            // arrives as a list.
            completionHandler.complete(H5Result.getSuccess("images",strings));
        }
    }
}
