/*
 * Hosts the knowledge-base page in a ZlWebView, set up from ExpertRepositoryOptions: the title
 * bar, debugging, the bridge object and, when asked for, a bound speech service. ExpertApi is
 * given this activity, and the public methods below handle speech and the opening of new pages. A
 * short recognition answers through a callback, while long listening pushes each result into the
 * page through callHandler. The service connection fills mVoiceBinder and mVoiceService
 * asynchronously, so every speech method checks the binder first. onDestroy stops recognition
 * before unbinding and destroying the WebView.
 */
package com.obravik.expertrepository.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.obravik.expertrepository.ExpertRepositoryBuilder;
import com.obravik.expertrepository.ExpertRepositoryOptions;
import com.obravik.expertrepository.bean.AIUrlBean;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.service.VoiceMonitorService;
import com.obravik.expertrepository.webview.ExpertApi;
import com.obravik.expertrepository.webview.ZlWebView;

/**
 * 专家知识库页面: loads the knowledge-base url from the "option" extra (ExpertRepositoryOptions),
 * a page of the app's own servers from the server setting,
 * with ExpertApi in the page's default namespace. With ASR open, it binds VoiceMonitorService for
 * the page's speech calls.
 */
public class ExpertRepositoryActivity extends Activity {
    /**
     * Page handler that receives each long-listening result, as {"asrResult": text}.
     */
    private static final String HANDLER_LONG_ASR = "longASRResult";

    private ExpertRepositoryOptions mOptions;
    private ZlWebView mWebView;
    private VoiceMonitorService mVoiceService;
    private VoiceMonitorService.MyBinder mVoiceBinder;
    /**
     * True only when bindService succeeded; onDestroy unbinds only then, since unbinding a
     * connection that was never bound throws.
     */
    private boolean isBound = false;

    private final ServiceConnection mVoiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Arrives on the main thread some time after bindService returns; until then the
            // speech methods see a null binder.
            mVoiceBinder = (VoiceMonitorService.MyBinder) service;
            mVoiceService = mVoiceBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service goes away, so the speech methods fall back to their
            // no-service paths.
            mVoiceBinder = null;
            mVoiceService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to a default ExpertRepositoryOptions instead of failing.
        mOptions = (ExpertRepositoryOptions) getIntent().getSerializableExtra("option");
        if (mOptions == null) {
            mOptions = new ExpertRepositoryOptions();
        }
        setContentView(R.layout.activity_expert_repository);

        View titleBar = findViewById(R.id.rl_expert_title);
        if (mOptions.isHiddenNavigate) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_expert_title)).setText(mOptions.title);
            findViewById(R.id.tv_expert_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The switch is static, so it applies to every WebView in the process, not only this one.
        ZlWebView.setWebContentsDebuggingEnabled(mOptions.isDebug);
        mWebView = findViewById(R.id.wv_expert);
        // keeps links inside this page instead of handing them to a browser
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Makes the bridge queue callHandler calls again until the new page registers its
                // handlers.
                mWebView.onPageStarted();
            }
        });
        // Added before loadUrl, so the first page can already reach ExpertApi by bare method
        // names.
        mWebView.addJavascriptObject(new ExpertApi(this), "");

        if (mOptions.isASROpen) {
            // bindService returns false when the service cannot be bound; isBound then stays false
            // and the speech methods answer as if ASR were closed.
            isBound = bindService(new Intent(this, VoiceMonitorService.class), mVoiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
        if (!TextUtils.isEmpty(mOptions.url)) {
            mWebView.loadUrl(BaseUrlUtils.toServerPage(mOptions.url));
        }
    }

    public ExpertRepositoryOptions getOptions() {
        return mOptions;
    }

    /**
     * One short recognition; callback gets the text. Without the speech service (ASR closed or
     * not yet bound) it gets null at once, so the page is not left waiting.
     */
    public void starShortAsr(VoiceMonitorService.ASRCallback callback) {
        if (mVoiceBinder == null) {
            callback.getResult(null);
            return;
        }
        // The callback is set on the service before starting, so the first result has somewhere to
        // go.
        mVoiceService.setShortASRCallback(callback);
        mVoiceBinder.startShort();
    }

    /**
     * Long listening; every result goes to the page handler HANDLER_LONG_ASR.
     */
    public void starLongAsr() {
        // Without the service nothing starts and the page gets no results.
        if (mVoiceBinder == null) {
            return;
        }
        mVoiceService.setLongASRCallback(new VoiceMonitorService.ASRCallback() {
            @Override
            public void getResult(String result) {
                // Sent as a single argument with no return handler, because the page's answer is
                // not used.
                mWebView.callHandler(HANDLER_LONG_ASR,
                        new Object[]{H5Result.getSuccess("asrResult", result)}, null);
            }
        });
        mVoiceBinder.startLong();
    }

    public void stopAsr() {
        if (mVoiceBinder != null) {
            mVoiceBinder.stop();
        }
    }

    /**
     * Opens the AI analysis detail in a new page of this kind, with its title bar shown and no
     * speech service of its own.
     */
    public void openAIUrl(final AIUrlBean aiUrlBean) {
        // Bridge calls arrive on a background thread, so the new page is started from the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new page gets this page's debug flag and mOptions.maps unchanged.
                new ExpertRepositoryBuilder(ExpertRepositoryActivity.this)
                        .setUrl(aiUrlBean.url)
                        .setTitle(aiUrlBean.title)
                        .setDebug(mOptions.isDebug)
                        .setHiddenNavigate(false)
                        .setASROpen(false)
                        .setMap(mOptions.maps)
                        .build();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history; only when none is left does the default
        // handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (isBound) {
            // Recognition is stopped while the binder is still usable, before unbinding drops the
            // connection.
            stopAsr();
            unbindService(mVoiceConnection);
            isBound = false;
        }
        if (mWebView != null) {
            // Releases the WebView together with its page and bridge objects.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
