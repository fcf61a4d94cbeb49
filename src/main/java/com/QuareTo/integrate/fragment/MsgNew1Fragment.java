/*
 * Shows the message-list web page inside a fragment. initView finds the views, creates the speech
 * dialog and sets up the WebView with the session cookie, JavaScript bridges and clients; initData
 * then picks a base address by runtime environment and loads it. Once the first page finishes, the
 * stored login token is written into the page's sessionStorage. The system file chooser, image
 * picker, camera, QR scanner and a page-data screen all report back through onActivityResult under
 * request codes 256 to 261, and picked images are compressed off the main thread and passed to the
 * registered listener as base64 strings.
 */
package com.QuareTo.integrate.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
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

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.luban.Luban;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StatusBarUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.jsinterface.CommonJsFgApi;
import com.QuareTo.integrate.webview.jsinterface.IFlyJsFgApi;
import com.QuareTo.integrate.webview.jsinterface.JavaScriptInterface;
import com.QuareTo.integrate.webview.listener.IImageSelectListener;
import com.QuareTo.integrate.webview.listener.IQRCodeListener;
import com.QuareTo.integrate.webview.model.OtherParams;
import com.QuareTo.integrate.webview.model.WebUrlNewData;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.obravik.expertrepository.webview.ZlWebView;
import com.obravik.imageselector.ImageSelector;
import com.obravik.qrcode.QrCodeActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新消息-网页消息列表
 */
public class MsgNew1Fragment extends MainFragment {

    /**
     * Base address used when AppConfig.RUNTIMEENVIRONMENT is 2.
     */
    private static final String BASE_Q = "https://staging.example/mkt-mbp-app/";
    /** 预生产环境 */
    private static final String BASE_PRE = "https://staging.example/app-preprd/";
    /** 开发环境 */
    private static final String BASE_530 = "https://staging.example/mkt-mbp-app-dev/";
    /** 正式环境 */
    private static final String BASE_P = "https://portal.example/mpb-app/";

    /**
     * Hash route appended to whichever base address initData picks, so the page opens directly on
     * the message list.
     */
    private static final String PATH = "#/messageList?fromNative";

    /**
     * Created by the layout inflated in onCreateView; every later call assumes initView has
     * already run.
     */
    protected ZlWebView mWebView;
    protected ImageView mLoadingView;
    /**
     * Holds the image compression subscriptions so onDestroy can dispose of work that is still
     * pending.
     */
    protected CompositeDisposable mDisposable;
    /**
     * Built once in initView and reused by every startRecognize call, which replaces its listener
     * each time.
     */
    protected RecognizerDialog mIatDialog;


    /**
     * 是否隐藏底部导航
     */
    protected boolean isHiddenTabBar = true;
    /**
     * 是否隐藏公共导航
     */
    protected boolean isHiddenNavigate = true;
    /**
     * 首次加载
     */
    protected boolean isFirstLoad = true;
    /**
     * 用于安卓5.0以下版本获取选择的图片
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * 用于安卓5.0及以上版本获取选择的图片
     */
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * 混合地址
     */
    protected String mUrl;
    /**
     * 正在获取图片的路径，配合ImageSelector和CameraPick使用
     */
    protected String mCameraPath;
    /**
     * Receives the base64 strings that compressImg produces for picker (258) and camera (259)
     * results.
     */
    protected IImageSelectListener mImageSelectListener;
    /**
     * Set by recognitionCode and given the scanned text when request 260 returns.
     */
    private IQRCodeListener mQRCodeListener;
    /**
     * 标题
     */
    protected String mTitle;
    /**
     * 页面传参(web)
     */
    protected Map<String, Object> mParams = IntentUtil.getIntentMap();
    /**
     * Placeholder view sized to the status bar height so the web content starts below the status
     * bar.
     */
    private View mViewFakeStatus;


    public MsgNew1Fragment() {
        context = getActivity();
    }


    /**
     * The system re-creates fragments through the no-argument constructor, so the context passed
     * here exists only on instances built in code.
     */
    @SuppressLint("ValidFragment")
    public MsgNew1Fragment(Context context) {
        super(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initData so the cookies, bridges and clients are in place before
        // the first URL is loaded.
        View view = inflater.inflate(R.layout.fragment_zlwebview, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    public void initView(View view) {
        mWebView = view.findViewById(R.id.webView);
        mLoadingView = view.findViewById(R.id.iv_loading);

        //设置虚拟的状态栏
        mViewFakeStatus = view.findViewById(R.id.fake_status_bar);
        // The params object is changed in place before the view is first laid out, so the new
        // height takes effect at the first layout.
        ViewGroup.LayoutParams layoutParams = mViewFakeStatus.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());

        // The init result code is ignored; the dialog is kept and shown later on demand.
        mIatDialog = new RecognizerDialog(getActivity(), new InitListener() {
            @Override
            public void onInit(int code) {

            }
        });
        mDisposable = new CompositeDisposable();
        initWebView();
    }

    /**
     * 开启语音识别
     */
    public void startRecognize(RecognizerDialogListener listener) {
        // The dialog is shown on the UI thread, so this method can be called from any thread; the
        // new listener replaces the previous one.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIatDialog.setListener(listener);
                mIatDialog.show();
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Example: RUNTIMEENVIRONMENT 3 gives BASE_P followed by "#/messageList?fromNative". There
        // is no default branch, so any other value leaves mUrl unchanged, which is null on the
        // first call.
        switch (AppConfig.RUNTIMEENVIRONMENT) {
            case 3:
                mUrl = BASE_P + PATH;
                break;
            case 4:
                mUrl = BASE_PRE + PATH;
                break;
            case 1:
                mUrl = BASE_530 + PATH;
                break;
            case 2:
                mUrl = BASE_Q + PATH;
                break;
        }

        // doRefresh reaches this line again; by then isFirstLoad is false, so a refresh shows no
        // spinner and does not write the token again.
        mWebView.loadUrl(BaseUrlUtils.toServerPage(mUrl));
    }


    protected void initWebView() {

        // The session id is sent as a "JSESSIONID=<id>" cookie to both hosts, so pages load under
        // the app's logged-in session.
        String sessionId = "JSESSIONID=" + SystemUtil.getSessionId();
        //把会话Cookie同步给webview
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(RestfulApiPostUtil.IMAGEURL, sessionId);
        cookieManager.setCookie("https://portal.example", sessionId);

        //设置其远程调试功能(正式环境关闭)
        ZlWebView.setWebContentsDebuggingEnabled(!AppConfig.isProductEnv);

        // The two bridge objects receive this fragment, while the "android" interface receives the
        // activity and the WebView.
        mWebView.addJavascriptObject(new CommonJsFgApi(this), "");
        mWebView.addJavascriptObject(new IFlyJsFgApi(this), "c");
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity(), mWebView), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own pages open here, with the bridges and the session; any other
                // link opens in the browser.
                if (!BaseUrlUtils.isServerPage(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Tracks the current in-app page; the next initData call overwrites it with the
                // list route.
                mUrl = url;
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // Focus is taken back after a zoom change so the WebView keeps receiving touch and
                // key input.
                mWebView.requestFocus();
                mWebView.requestFocusFromTouch();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // isFirstLoad stays true until the first onPageFinished, so the spinner covers the
                // initial load and not later navigations.
                if (isFirstLoad) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (view.getSettings() != null) {
                    // Lets network images load once the page has finished.
                    view.getSettings().setBlockNetworkImage(false);
                }
                if (isFirstLoad) {
                    dismissLoading();
                    isFirstLoad = false;
                    // The token is injected once, after the first page finishes; later hash-route
                    // changes stay in the same page and keep its sessionStorage.
                    setSessionStorage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, with no prompt to the user.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new SubWebChromeClient());
    }


    /**
     * 自定义WebChromeClient
     */
    class SubWebChromeClient extends WebChromeClient implements ZlWebView.FileChooser {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // 版本号高于5.0的选择图片框页面跳转
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A request that is still pending gets null (cancelled) before being replaced, so the
            // page is never left waiting on an unanswered callback.
            if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(null);
                mUploadMessages = null;
            }
            mUploadMessages = filePathCallback;
            // createIntent builds the chooser intent from the page's accept types; the result
            // returns through onActivityResult as request 257.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 257);
            } catch (ActivityNotFoundException e) {
                // Returning false tells the WebView no chooser was shown, so the callback must not
                // be used afterwards and is dropped here.
                mUploadMessages = null;
                ToastUtils.show("文件上传失败");
                return false;
            }
            return true;
        }

        // 版本号在5.0以下打开图片选择框的方法
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback uploadMessage, String acceptType) {
            mUploadMessage = uploadMessage;
            Intent intent = null;
            // Below KitKat the generic image content picker is used; from KitKat on the intent
            // picks from the media store's external images. Both return as request 256.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 256);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The capture hint is ignored and the request is handled like the two-argument form.
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // The request is passed to BaseWebViewActivity.askMediaPermission from the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
                @Override
                public void run() {
                    BaseWebViewActivity.askMediaPermission(getActivity(), request);
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The location prompt is delegated to BaseWebViewActivity before the default handling
            // runs.
            BaseWebViewActivity.askLocationPermission(getActivity(), origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private void setSessionStorage() {
        // The token comes from the "user" store under "accessToken", defaulting to an empty
        // string, in which case nothing is injected.
        String token = MaintainDataUtil.getInstance("user").getString("accessToken", "");
        //把登录令牌写入网页的sessionStorage
        if (StringUtils.isNotBlank(token)) {
            String js1 = "window.sessionStorage.setItem('sso-token','" + token + "');";
            String js = "javascript:(function({var sessionStorage = window.sessionStorage;sessionStorage.setItem('sso-token','" + token + "')})()";
            // Example: token abc evaluates window.sessionStorage.setItem('sso-token','abc'); in
            // the loaded page.
            mWebView.evaluateJavascript(js1);
        }
    }

    /**
     * @return isHiddenTabBar
     */
    public boolean isHiddenTabBar() {
        return isHiddenTabBar;
    }

    /**
     * @return isHiddenNavigate
     */
    public boolean isHiddenNavigate() {
        return isHiddenNavigate;
    }

    /**
     * The path is where a camera result is expected when request 259 returns with no data; the
     * listener receives the compressed images.
     */
    public void setmImageSelectListener(String path, IImageSelectListener imageSelectListener) {
        mCameraPath = path;
        mImageSelectListener = imageSelectListener;
    }

    /**
     * 外部刷新
     */
    public void doRefresh() {
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //上传图片选择
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and above, request 257 answers the array callback. A cancelled pick or
            // missing data sends an empty array, and the field is cleared so the next chooser
            // starts fresh.
            if (requestCode == 257) {
                if (null == mUploadMessages)
                    return;
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    mUploadMessages.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadMessages.onReceiveValue(new Uri[0]);
                }
                mUploadMessages = null;
            }
        } else {
            // Below Lollipop, request 256 answers the single-URI callback. The content URI is
            // resolved to a file path through the media store and passed on as a file URI; a
            // cancelled pick sends null.
            if (requestCode == 256) {
                if (null == mUploadMessage)
                    return;
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (result != null) {
                    Uri uri = Uri.fromFile(new File(getImagePath(result)));
                    mUploadMessage.onReceiveValue(uri);
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = null;
            }
        }
        //第三方图片选择
        if (requestCode == 258 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> path = ImageSelector.obtainPathResult(data);
            compressImg(path);
        }
        //第三方相机拍照
        if (requestCode == 259 && resultCode == Activity.RESULT_OK) {
            // With data, the picker library's paths are used; a null path list means a third-party
            // camera app returned nothing usable, and the user is told to switch to the system
            // camera. With no data, the photo is expected at mCameraPath.
            if (data != null) {
                List<String> path = ImageSelector.obtainPathResult(data);
                if (path != null) {
                    compressImg(path);
                } else {
                    ZLDialogBuilder builder = ZLDialogBuilder.getInstance(getActivity()).withTitle("提示")
                            .withMessage("无法使用第三方拍照软件拍照，请将相机切换为系统默认相机后再尝试。");
                    builder.setButton2TextAndClick("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    }).show();
                }
            } else {
                if (mCameraPath != null) {
                    List<String> path = new ArrayList<>();
                    path.add(mCameraPath);
                    compressImg(path);
                }
            }

        }
        //二维码
        if (requestCode == 260 && resultCode == Activity.RESULT_OK && data != null) {
            if (mQRCodeListener != null) {
                // The scanner returns its text in the "code" extra, which is forwarded to the
                // listener registered by recognitionCode.
                String code = data.getStringExtra("code");
                mQRCodeListener.getQRResult(code);
            }
        }
        if (requestCode == 261 && resultCode == Activity.RESULT_OK && data != null) {
            // A returned page replaces the title when it is non-blank and merges its params into
            // mParams, overwriting matching keys, before its URL is loaded in this WebView.
            WebUrlNewData pageNewData = (WebUrlNewData) data.getSerializableExtra("urlData");
            if (pageNewData != null && StringUtils.isNotBlank(pageNewData.url)) {
                if (StringUtils.isNotBlank(pageNewData.title)) {
                    mTitle = pageNewData.title;
                }
                if (pageNewData.params != null && pageNewData.params.size() > 0) {
                    mParams.putAll(pageNewData.params);
                }
                mWebView.loadUrl(BaseUrlUtils.toServerPage(pageNewData.url));
            }
        }
    }

    /**
     * 上传图片压缩
     *
     * @param list
     */
    private void compressImg(final List<String> list) {
        // observeOn(Schedulers.io()) moves the map step, where compression and base64 encoding
        // happen, off the calling thread; the listener is then called back on the main thread.
        mDisposable.add(
                Flowable.just(list)
                        .observeOn(Schedulers.io())
                        .map(new Function<List<String>, List<String>>() {
                            @Override
                            public List<String> apply(@io.reactivex.annotations.NonNull List<String> stringList) throws Exception {
                                // Luban writes the compressed copies into getPath(), and each
                                // result file becomes one base64 string with its MIME type, kept
                                // in the order of the returned files.
                                List<File> files = Luban.with(getActivity())
                                        .setTargetDir(getPath())
                                        .load(stringList)
                                        .get();
                                List<String> result = new ArrayList<>();
                                for (File file : files) {
                                    String path = file.getAbsolutePath();
                                    Log.e("path", path);
                                    String base64 = SystemUtil.imageToBase64WithMimeType(path);
                                    result.add(base64);
                                }
                                return result;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        })
                        .onErrorResumeNext(Flowable.empty())
                        .subscribe(new Consumer<List<String>>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull List<String> stringList) {
                                // The subscription is held in mDisposable, so after onDestroy
                                // clears it no result reaches the listener.
                                if (mImageSelectListener != null) {
                                    mImageSelectListener.onImageSelect(stringList);
                                }
                            }
                        })
        );
    }

    private String getPath() {
        // The folder is created if needed; mkdirs returns false when it already exists, and the
        // same path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/exampleco/image/thumb";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    private String getImagePath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // The media store's DATA column on the first row gives the file path of the picked content
        // URI.
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(columnIndex);
        return path;
    }


    protected void showLoading() {
        // The loading view's drawable must be an AnimationDrawable, which this cast requires.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.start();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    protected void dismissLoading() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.stop();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
            // process, not just this one; onResume resumes them.
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // All WebView cookies are cleared, including the session cookie set in initWebView.
            CookieManager.getInstance().removeAllCookie();
            // The clients are detached before destroy so no further callbacks reach this fragment.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
        // The activity's shared params are reset to a fresh OtherParams when this fragment goes
        // away.
        MainFragmentActivity.sParams = new OtherParams();
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    /**
     * 清理缓存
     */
    public void cleanCache() {
        if (mWebView != null) {
            // Passing true also clears the on-disk cache, which all WebViews in the app share.
            mWebView.clearCache(true);
        }
    }

    public void recognitionCode(IQRCodeListener qrCodeListener) {
        mQRCodeListener = qrCodeListener;
        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
        // The scanner's result comes back as request 260 and is sent to the listener stored just
        // above.
        startActivityForResult(intent, 260);
    }

    public Map<String, Object> getParams() {
        // Returns the live map itself, so callers see and affect the params merged in by request
        // 261.
        return mParams;
    }
}
