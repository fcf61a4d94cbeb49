/*
 * Hosts a ZlWebView that loads the page named by the "url" extra and links that page to native
 * features. initView finds the views, creates the disposable set and configures the web view
 * before initData reads the extras and loads the page. That order means cookies, JS objects and
 * clients are in place before the first request. For QR scanning, map picking, file choosing and
 * photo selection or capture, the page side stores a listener or callback in a field and starts an
 * activity with one of the request codes. onActivityResult then dispatches by code to that stored
 * listener, and images are compressed and base64-encoded off the main thread first. The static
 * startWebView helpers choose the target screen from substrings of the URL.
 */
package com.QuareTo.integrate.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseActivity;
import com.QuareTo.integrate.activity.LocationMapActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.luban.Luban;
import com.QuareTo.integrate.utils.Base64Utils;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.HeadView;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.QuareTo.integrate.webview.jsinterface.CommonJsApi;
import com.QuareTo.integrate.webview.jsinterface.IFlyJsApi;
import com.QuareTo.integrate.webview.jsinterface.JavaScriptInterface;
import com.QuareTo.integrate.webview.jsinterface.OriginJsApi;
import com.QuareTo.integrate.webview.listener.IGetLocationListener;
import com.QuareTo.integrate.webview.listener.IImageSelectListener;
import com.QuareTo.integrate.webview.listener.IQRCodeListener;
import com.QuareTo.integrate.webview.model.OtherParams;
import com.QuareTo.integrate.webview.model.WebUrlNewData;
import com.amap.api.location.AMapLocation;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.obravik.expertrepository.ExpertRepositoryBuilder;
import com.obravik.expertrepository.utils.URLUtils;
import com.obravik.expertrepository.webview.ZlWebView;
import com.obravik.imageselector.ImageSelector;
import com.obravik.imageselector.internal.utils.SingleMediaScanner;
import com.obravik.qrcode.QrCodeActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 浏览器窗口
 * 加载H5主工程的通过本地H5打包的路径为 file:///android_asset/apps/{H5插件对象名称}/{H5工程名称}/index.html
 */
public class BaseWebViewActivity extends BaseActivity {
    /**
     * Assigned in initView; lifecycle methods still check it for null before use.
     */
    protected ZlWebView mWebView;
    /**
     * 浏览器顶部标题栏
     */
    protected HeadView mHeadView;
    /**
     * showLoading and dismissLoading cast this view's drawable to AnimationDrawable, so the layout
     * must give it an animation-list drawable or both casts throw.
     */
    protected ImageView mLoadingView;
    /**
     * 初始地址
     */
    protected String mUrl;
    /**
     * 标题栏显示的 名称
     */
    protected String mTitle;

    /**
     * Starts from IntentUtil.getIntentMap() and is extended by the "params" extra and by
     * REQUEST_NEW_FRAME results. putAll lets a later entry replace an earlier one with the same
     * key.
     */
    protected Map<String, Object> mParams = IntentUtil.getIntentMap();

    /**
     * 是否隐藏标题栏
     */
    protected boolean isHiddenNavigate = true;
    /**
     * 是否隐藏 底部的导航栏
     */
    protected boolean isHiddenTabBar = true;
    /**
     * 是否第一次加载  区分动画Loading 的显示
     */
    protected boolean isFirstLoad = true;
    /**
     * Holds the image-compression subscriptions; onDestroy clears it so a pending compression
     * stops delivering to a finished activity.
     */
    protected CompositeDisposable mDisposable;
    /**
     * 加载本地H5应用的入口
     */
    public static final String LOCAL_H5_LOCATION = "file:///android_asset/apps/H5Plugin/www/index.html";

    /**
     * 扫描二维码的处理
     */
    private IQRCodeListener mQRCodeListener;
    /**
     * Only the most recent listener passed to toLocationMap is kept; it is read when REQUEST_MAP
     * returns.
     */
    private IGetLocationListener mGetLocationListener;

    /**
     * Single-Uri callback from openFileChooser, used below Lollipop; it is answered and nulled
     * when FILECHOOSER_RESULTCODE returns.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array callback from onShowFileChooser. Each stored callback is answered once: with the
     * picked Uri, an empty array, or null when a newer chooser replaces it.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * onActivityResult branches on these codes (256 to 262), so any new code must differ from all
     * of them.
     */
    public static final int FILECHOOSER_RESULTCODE = 256;
    public static final int REQUEST_SELECT_FILE = 257;
    public static final int REQUEST_CODE_CHOOSE = 258;
    public static final int REQUEST_CODE_CAPTURE = 259;
    public static final int REQUEST_QRCODE = 260;
    public static final int REQUEST_NEW_FRAME = 261;
    public static final int REQUEST_MAP = 262;
    /**
     * Capture target set by setmImageSelectListener; used as the photo path when a capture result
     * comes back without an intent.
     */
    protected String mCameraPath;
    /**
     * Receives the list of data-URI strings built by compressImg, on the main thread.
     */
    protected IImageSelectListener mImageSelectListener;
    //讯飞语音识别
    protected RecognizerDialog mIatDialog;

    /**
     * The layout must be set before initView looks up its views, and initView must run before
     * initData, which uses mHeadView and mWebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zlwebview);
        initView();
        initData();
    }

    /**
     * mDisposable is created here rather than at declaration, so compressImg must not run before
     * initView.
     */
    @Override
    public void initView() {
        mWebView = findViewById(R.id.webView);
        mHeadView = findViewById(R.id.header);
        mLoadingView = findViewById(R.id.iv_loading);
        mDisposable = new CompositeDisposable();
        initWebView();
    }

    /**
     * Posts to the UI thread so callers on any thread can use it. The dialog is built once and
     * reused; each call only swaps in the new listener, and the init result code is ignored.
     */
    public void startRecognize(final RecognizerDialogListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIatDialog == null) {
                    mIatDialog = new RecognizerDialog(BaseWebViewActivity.this, new InitListener() {
                        @Override
                        public void onInit(int i) {

                        }
                    });
                }
                mIatDialog.setListener(listener);
                mIatDialog.show();
            }
        });
    }

    /**
     * A missing "isHiddenNavigate" extra defaults to true, which hides the header. An empty or
     * missing "url" leaves the view blank; otherwise the URL is passed through
     * BaseUrlUtils.toServerPage before loading.
     */
    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        //合并跳转传入的参数
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
        if (params != null && params.size() > 0) {
            mParams.putAll(params);
        }
        isHiddenNavigate = getIntent().getBooleanExtra("isHiddenNavigate", true);
        if (isHiddenNavigate) {
            mHeadView.setVisibility(View.GONE);
        } else {
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(BaseUrlUtils.toServerPage(mUrl));
        }
    }

    /**
     * Sets the session cookie for two hosts, registers the JS bridges and installs the clients and
     * download listener. It runs before any loadUrl, so the first request already carries the
     * cookie.
     */
    protected void initWebView() {
        //拼接成 JSESSIONID=XXXXXXXXXXXXXX 的格式
        String value = "JSESSIONID=" + SystemUtil.getSessionId();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(RestfulApiPostUtil.IMAGEURL, value);
        cookieManager.setCookie("https://mcrm.company.example", value);
        //H5 调试参数 true 开启Chrome DevTools 调试

        boolean isDebug = AppConfig.isProductEnv ? false : true;
        ZlWebView.setWebContentsDebuggingEnabled(isDebug);
        //JsApi
        mWebView.addJavascriptObject(new CommonJsApi(this), "");
        mWebView.addJavascriptObject(new IFlyJsApi(this), "c");
        mWebView.addJavascriptObject(new OriginJsApi(this), "origin");
        // This one goes through the platform addJavascriptInterface as the "android" object,
        // separately from the ZlWebView objects above.
        mWebView.addJavascriptInterface(
                new JavaScriptInterface(this, mWebView), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records every URL the page navigates to in mUrl. The default handling lets the
                // WebView load the URL itself.
                mUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returns focus to the web view after a zoom change so input fields keep receiving
            // touch and key events.
            @Override
            public void onScaleChanged(WebView webView, float oldScale, float newScale) {
                super.onScaleChanged(webView, oldScale, newScale);
                mWebView.requestFocus();
                mWebView.requestFocusFromTouch();
            }

            // The ZlWebView is told first, then the spinner is shown only for the first page of
            // this activity, and finally the subclass hook runs.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebView.onPageStarted();
                if (isFirstLoad) {
                    showLoading();
                }
                onLoadStart(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Re-enables loading of network images once the page has finished.
                if (view.getSettings() != null)
                    view.getSettings().setBlockNetworkImage(false);
                // Clearing isFirstLoad here means later navigations show no spinner and the
                // storage injection below runs only once per activity.
                if (isFirstLoad) {
                    dismissLoading();
                    isFirstLoad = false;
                    //注入sessionStorage
                    setSessionStorage();
                }
                onLoadFinish(view, url);
            }

            //证书错误时拒绝加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Handles file choosers, camera and microphone requests, and location permission prompts.
        mWebView.setWebChromeClient(new SubWebChromeClient());
        //处理文件下载事件
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long l) {
                download(url, contentDisposition, mimetype);
            }
        });
    }

    //下载文件
    private void download(String url, String contentDisposition, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);//隐藏下载界面
        request.setAllowedOverRoaming(true);//漫游网络是否可以下载
        String fileName = URLUtils.guessFileName(url, contentDisposition, mimeType);
        ToastUtils.show("开始下载：" + fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        //添加请求到下载队列
        downloadManager.enqueue(request);
    }

    /**
     * 设置sessionStorage 值
     */
    private void setSessionStorage() {
        String token = MaintainDataUtil.getInstance("user").getString("accessToken", "");
        if (StringUtils.isNotBlank(token)) {
            String sessionScript = "window.sessionStorage.setItem('sso-token','" + token + "');";
            String legacySessionScript = "javascript:(function({var sessionStorage = window.sessionStorage;sessionStorage.setItem('sso-token','" + token + "')})()";
            mWebView.evaluateJavascript(sessionScript);
        }
        //添加X-USER-SYS-UUID 到 localStorage
        mWebView.loadUrl("javascript: localStorage.setItem('x-user-sys-uuid', '" + DeviceIdUtils.getSUUID() + "');");
    }


    /**
     * Chooses the screen by URL substring, and the first matching branch wins. Service-page paths
     * open ZlServeWebViewActivity, and knowledge-base paths go to ExpertRepositoryBuilder with the
     * IntentUtil map instead of an intent. Everything else, including a blank URL, opens
     * ZlCommonWebViewActivity.
     */
    public static void startWebView(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        if (StringUtils.isNotBlank(url) && (url.contains(".company.example/csc/") || url.contains(".company.example/zvoscsc") || url.contains(".company.example/psc"))) {
            //如果是服务web界面。使用另外的webview
            intent.setClass(context, ZlServeWebViewActivity.class);
            context.startActivity(intent);
        } else if (StringUtils.isNotBlank(url) && (url.contains("203.0.113.10:3000/kb/hnt/") || url.contains("zsk.company.example:3000/kb/hnt/"))) {
            //如果是知识库，采用sdk方式
            //跳转知识库
            new ExpertRepositoryBuilder(context)
                    .setDebug(AppConfig.isProductEnv ? false : true)
                    .setUrl(url)
                    .setMap(IntentUtil.getIntentMap())
                    .build();
        } else {
            //必要的跳转参数
            intent.setClass(context, ZlCommonWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same routing as startWebView, but the knowledge-base branch never calls
     * startActivityForResult, so no result with this code comes back for those URLs.
     */
    public static void startWebViewForResult(Activity context, String url, int code) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        if (StringUtils.isNotBlank(url) && (url.contains(".company.example/csc/") || url.contains(".company.example/zvoscsc") || url.contains(".company.example/psc"))) {
            //如果是服务web界面。使用另外的webview
            intent.setClass(context, ZlServeWebViewActivity.class);
            context.startActivityForResult(intent, code);
        } else if (StringUtils.isNotBlank(url) && (url.contains("203.0.113.10:3000/kb/hnt/") || url.contains("zsk.company.example:3000/kb/hnt/"))) {
            //如果是知识库，采用sdk方式
            //跳转知识库
            new ExpertRepositoryBuilder(context)
                    .setDebug(AppConfig.isProductEnv ? false : true)
                    .setMap(IntentUtil.getIntentMap())
                    .setUrl(url)
                    .build();
        } else {
            //必要的跳转参数
            intent.setClass(context, ZlCommonWebViewActivity.class);
            context.startActivityForResult(intent, code);
        }
    }


    /**
     * Skips URL routing entirely and always opens ZlCommonWebViewActivity with a "pageName" extra.
     */
    public static void startWebView(Context context, String url, String pageName) {
        Intent intent = new Intent(context, ZlCommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageName", pageName);
        context.startActivity(intent);
    }


    /**
     * Like the pageName overload, plus a "moduleId" extra; there is no routing.
     */
    public static void startWebView(Context context, String url, String pageName, String moduleId) {
        Intent intent = new Intent(context, ZlCommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageName", pageName);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }

    /**
     * Routes like startWebViewForResult; "pageName" is added only in the common-web-view branch.
     */
    public static void startWebViewForResult(Activity context, String url, String pageName, int code) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        if (StringUtils.isNotBlank(url) && (url.contains(".company.example/csc/") || url.contains(".company.example/zvoscsc") || url.contains(".company.example/psc"))) {
            //如果是服务web界面。使用另外的webview
            intent.setClass(context, ZlServeWebViewActivity.class);
            context.startActivityForResult(intent, code);
        } else if (StringUtils.isNotBlank(url) && (url.contains("203.0.113.10:3000/kb/hnt/") || url.contains("zsk.company.example:3000/kb/hnt/"))) {
            //如果是知识库，采用sdk方式
            new ExpertRepositoryBuilder(context)
                    .setDebug(AppConfig.isProductEnv ? false : true)
                    .setMap(IntentUtil.getIntentMap())
                    .setUrl(url)
                    .build();
        } else {
            intent.putExtra("pageName", pageName);
            //必要的跳转参数
            intent.setClass(context, ZlCommonWebViewActivity.class);
            context.startActivityForResult(intent, code);
        }
    }

    public boolean isHiddenTabBar() {
        return isHiddenTabBar;
    }

    public boolean isHiddenNavigate() {
        return isHiddenNavigate;
    }

    /**
     * Back walks the page's history first; only when there is nothing to go back to does the
     * activity handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView.pauseTimers is process-wide, so it pauses JavaScript timers in every web view of the
     * app, not just this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    /**
     * Undoes the process-wide pause from onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    /**
     * The clients are detached before destroy so no late callback reaches this activity. The
     * shared MainFragmentActivity.sParams is reset to a new OtherParams, and pending compressions
     * are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
        //webView销毁，需要将参数数据清空。
        MainFragmentActivity.sParams = new OtherParams();
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    /**
     * Starts the frame animation and shows the view; dismissLoading reverses both.
     */
    protected void showLoading() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.start();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void dismissLoading() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.stop();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread so callers on any thread can use it; passing true also deletes the
     * on-disk cache files.
     */
    public void cleanCache() {
        if (mWebView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearCache(true);
                }
            });
        }
    }

    /**
     * The listener stays stored until the next call; the scanned text is read from the "code"
     * extra of the result.
     */
    public void recognitionCode(IQRCodeListener listener) {
        mQRCodeListener = listener;
        startActivityForResult(new Intent(this, QrCodeActivity.class), REQUEST_QRCODE);
    }

    /**
     * The title extra is added only when non-blank; the picked location returns as the "location"
     * parcelable.
     */
    public void toLocationMap(String title, IGetLocationListener listener) {
        this.mGetLocationListener = listener;
        Intent intent = new Intent(this, LocationMapActivity.class);
        if (StringUtils.isNotBlank(title)) {
            intent.putExtra("title", title);
        }
        startActivityForResult(intent, REQUEST_MAP);
    }

    /**
     * Each request code is checked in its own block, and because the codes are distinct at most
     * one block acts. Most blocks ignore cancelled results or a null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For Android >= 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (mUploadMessages == null)
                    return;
                // A cancelled or empty result answers with an empty array rather than nothing, so
                // the page's chooser is completed either way; clearing the field prevents a second
                // answer.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (result != null) {
                    // 获取系统选择图片的路径
                    mUploadMessages.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessages.onReceiveValue(new Uri[]{});
                }
                mUploadMessages = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessage == null)
                    return;
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                Uri uri = result == null ? null : Uri.fromFile(new File(getImagePath(result)));
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        }
        //从相册选择照片
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && intent != null) {
            // 获取返回的图片列表
            List<String> paths = ImageSelector.obtainPathResult(intent);
            compressImg(paths);
        }
        //拍照
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK) {
            if (intent != null) {
                List<String> photos = ImageSelector.obtainPathResult(intent);
                if (photos != null) {
                    compressImg(photos);
                } else {
                    final ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                            .withTitle("提示").withMessage("无法使用第三方拍照软件拍照，请将相机切换为系统默认相机后再尝试。");
                    builder.setButton2TextAndClick("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                        }
                    }).show();
                }
            } else if (mCameraPath != null) {
                // The scan callback only logs; compression below starts without waiting for it.
                new SingleMediaScanner(this, mCameraPath, new SingleMediaScanner.ScanListener() {
                    @Override
                    public void onScanFinish() {
                        Log.i("SingleMediaScanner", "scan finish!");
                    }
                });
                List<String> photos = new ArrayList<>();
                photos.add(mCameraPath);
                compressImg(photos);
            }
        }
        //识别二维码
        if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK && intent != null) {
            if (mQRCodeListener != null) {
                String code = intent.getStringExtra("code");
                mQRCodeListener.getQRResult(code);
            }
        }
        //打开新窗口
        if (requestCode == REQUEST_NEW_FRAME && resultCode == RESULT_OK && intent != null) {
            WebUrlNewData urlData = (WebUrlNewData) intent.getSerializableExtra("urlData");
            if (urlData != null && StringUtils.isNotBlank(urlData.url)) {
                if (StringUtils.isNotBlank(urlData.title)) {
                    mTitle = urlData.title;
                }
                isHiddenNavigate = urlData.isHiddenNavigate;
                if (isHiddenNavigate) {
                    mHeadView.setVisibility(View.GONE);
                } else {
                    mHeadView.setVisibility(View.VISIBLE);
                    mHeadView.setTitle(mTitle);
                }
                if (urlData.params != null && urlData.params.size() > 0) {
                    mParams.putAll(urlData.params);
                }
                String load = mUrl;
                if (!load.startsWith("file:///")) {
                    load = BaseUrlUtils.toServerPage(urlData.url);
                } else {
                    mParams.put("pageName", urlData.url);
                }
                mWebView.loadUrl(load);
            }
        }
        //地图选择点
        if (requestCode == REQUEST_MAP && resultCode == RESULT_OK && intent != null) {
            if (mGetLocationListener != null) {
                AMapLocation location = intent.getParcelableExtra("location");
                mGetLocationListener.getLocation(location);
            }
        }

    }

    /**
     * Runs the conversion on an io thread and delivers on the main thread. For ["a.jpg", "b.pdf"],
     * "b.pdf" maps to application/pdf and becomes a data URI right away, while "a.jpg" maps to
     * image/jpeg and goes to Luban. The output is therefore non-images first, then the compressed
     * images. Any error is swallowed by onErrorResumeNext(empty), so on failure the listener is
     * never called.
     */
    private void compressImg(final List<String> paths) {
        mDisposable.add(Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {

                    @Override
                    public List<String> apply(@NonNull List<String> paths) throws Exception {
                        List<String> imagePaths = new ArrayList<>();
                        List<String> newPaths = new ArrayList<>();

                        for (String path : paths) {
                            // The type is guessed from the file name's extension only, not from
                            // the file's content.
                            String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(path);
                            if (contentTypeFor != null && contentTypeFor.contains("image/")) {
                                imagePaths.add(path);
                            } else {
                                newPaths.add("data:" + contentTypeFor + ";base64," + Base64Utils.encodeFile(path));
                            }
                        }

                        File tmp = null;
                        // Luban writes the compressed copies into the getPath folder; each result
                        // file is then encoded with its MIME type.
                        List<File> files = Luban.with(BaseWebViewActivity.this).setTargetDir(getPath()).load(imagePaths).get();
                        for (int i = 0; i < files.size(); i++) {
                            tmp = files.get(i);
                            String path = tmp.getAbsolutePath();
                            Log.e("path", path);
                            newPaths.add(SystemUtil.imageToBase64WithMimeType(path));
                        }
                        return newPaths;
                    }
                })
                //在主线程中调用
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
                .onErrorResumeNext(Flowable.<List<String>>empty())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> newPaths) {
                        if (mImageSelectListener != null) {
                            mImageSelectListener.onImageSelect(newPaths);
                        }
                    }

                }));
    }

    /**
     * mkdirs returns false when the folder already exists, so its result is not used; the path is
     * returned either way.
     */
    private String getPath() {
        String filePath = Environment.getExternalStorageDirectory() + "/company/image/thumb";
        File file = new File(filePath);
        if (file.mkdirs()) {
            //创建成功
        }
        return filePath;
    }


    /**
     * Must be called before starting the album or camera so results have a target; the path only
     * matters for camera capture.
     */
    public void setmImageSelectListener(String path, IImageSelectListener mImageSelectListener) {
        this.mCameraPath = path;
        this.mImageSelectListener = mImageSelectListener;
    }

    /**
     * Inner class so the file-chooser callbacks can set the outer callback fields and start
     * activities with the outer request codes.
     */
    class SubWebChromeClient extends WebChromeClient implements ZlWebView.FileChooser {
        /* mimetype jpg, jpeg */
        public static final String JPEG = "image/jpeg";
        /* mimetype pdf */
        public static final String PDF = "application/pdf";
        /* mimetype png */
        public static final String PNG = "image/png";
        /* mimetype doc, docx */
        public static final String DOC = "application/msword";
        public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        /* mimetype xls, xlsx */
        public static final String XLS = "application/vnd.ms-excel application/x-excel";
        public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        /* mimetype ppt, pptx */
        public static final String PPT = "application/vnd.ms-powerpoint";
        public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        /* mimetype mp4 */
        public static final String VIDEO = "video/*";


        /**
         * onReceivedTitle参数中带有网站的Title，H5 如果变更了HTML DOM 的
         * title 会触发此回调
         */
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        /**
         * 3.0--版本，调用此函数
         */
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            Intent i;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
            } else {
                i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
        }

        /**
         * The capture hint is ignored; this delegates to the two-argument form.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileChooser(uploadFile, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(null);
                mUploadMessages = null;
            }
            mUploadMessages = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Set<String> type = new HashSet<>();
                for (int i = 0; i < acceptTypes.length; i++) {
                    String t = acceptTypes[i];
                    if (t.contains("jpg") || t.contains("jpeg")) {
                        type.add(JPEG);
                    } else if (t.contains("png")) {
                        type.add(PNG);
                    } else if (t.contains("pdf")) {
                        type.add(PDF);
                    } else if (t.contains("doc")) {
                        type.add(DOC);
                        type.add(DOCX);
                    } else if (t.contains("xls")) {
                        type.add(XLS);
                        type.add(XLSX);
                    } else if (t.contains("ppt")) {
                        type.add(PPT);
                        type.add(PPTX);
                    } else if (t.contains("video") || t.contains("mp4")) {
                        type.add(VIDEO);
                    }
                }
                if (!type.isEmpty()) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, type.toArray(new String[type.size()]));
                }
            }
            try {
                startActivityForResult(
                        Intent.createChooser(intent, "选择图片"),
                        REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                mUploadMessages = null;
                Toast.makeText(getApplicationContext(), "文件上传失败", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        /**
         * The dialog is shown on the UI thread because this callback is not assumed to arrive
         * there.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            runOnUiThread(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
                public void run() {
                    askMediaPermission(BaseWebViewActivity.this, request);
                }

            });
        }

        /**
         * Prompts the user through askLocationPermission with the page origin.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            askLocationPermission(BaseWebViewActivity.this, origin, callback);

            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


    }

    /**
     * 获取本地的路径
     *
     * @param uri     发送过来的  -- Uri 对象
     * @return Uri 对象对应磁盘上的真实路径
     */
    private String getImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 页面加载完成
     */
    protected void onLoadFinish(WebView view, String url) {

    }

    /**
     * 页面加载开始
     */
    protected void onLoadStart(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Returns the map itself, not a copy, so callers' changes show up in mParams.
     */
    public Map<String, Object> getParams_2() {
        return mParams;
    }

    /** Asks the user whether the page may use the camera or microphone it requests. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void askMediaPermission(Activity activity, final PermissionRequest request) {
        // Grants every resource the page asked for, or denies all of them. The dialog cannot be
        // cancelled, so the request is always answered through one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.grant(request.getResources());
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.deny();
                    }
                })
                .show();
    }

    /** Asks the user whether the page from origin may have the location. */
    public static void askLocationPermission(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        // The last argument false means the decision is not remembered, so the page's origin is
        // asked again on its next request.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(origin + " 请求获取您的位置")
                .setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }
}
