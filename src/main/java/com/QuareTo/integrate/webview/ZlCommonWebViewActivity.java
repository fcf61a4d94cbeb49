/*
 * Shows a web page through BaseWebViewActivity without adding any JS objects. It can add
 * "pageName" and "moduleId" intent extras to mParams, and Back steps through the web history
 * before falling back to the default key handling.
 */
package com.QuareTo.integrate.webview;

import android.view.KeyEvent;

import com.QuareTo.integrate.utils.StringUtils;

/**
 * 无jsapi的web
 */
public class ZlCommonWebViewActivity extends BaseWebViewActivity {
    private boolean isCanBack = true;

    @Override
    protected void initWebView() {
        super.initWebView();

    }

    @Override
    protected void initData() {
        // A non-blank pageName also turns isCanBack off, so on such a page the user cannot leave
        // with Back or navigate back through the web history.
        String pageName = getIntent().getStringExtra("pageName");
        if (StringUtils.isNotBlank(pageName)) {
            mParams.put("pageName", pageName);
            isCanBack = false;
        }
        String moduleId = getIntent().getStringExtra("moduleId");
        if (StringUtils.isNotBlank(moduleId)) {
            mParams.put("moduleId", moduleId);
        }
        super.initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once back navigation is off, every key event is consumed here, not only Back, and the
        // base handler is never reached.
        if (!isCanBack) {
            return true;
        }
        // 返回键后退到上一页(如果不处理,系统会执行返回键的功能,关闭app)
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
