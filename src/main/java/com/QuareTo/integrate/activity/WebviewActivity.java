package com.QuareTo.integrate.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.view.HeadView;

/**
 * Plain web page screen for ads and version pages: loads the "webUrl" extra under the "title"
 * extra and keeps links inside the page.
 */
public class WebviewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        String webUrl = getIntent().getStringExtra("webUrl");
        ((HeadView) findViewById(R.id.header)).setTitle(title == null ? "" : title);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // An ad without a link opens an empty page.
        if (webUrl != null) {
            webView.loadUrl(webUrl);
        }
    }

    /**
     * Back steps through the page history before closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed while the screen is being torn down; it must not be used after
        // this line.
        webView.destroy();
        super.onDestroy();
    }
}
