package com.QuareTo.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.obravik.expertrepository.ExpertRepositoryOptions;
import com.obravik.expertrepository.activity.ExpertRepositoryActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The web screens' bridges, called as a page calls them: through the object the WebView exposes to
 * the page's bridge script ("_dsbridge"), answered synchronously or through the page callback that
 * the WebView evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @Rule
    public AppRule app = new AppRule();

    private static <T extends Activity> T open(Class<T> screen, String url) {
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A page's call of method with data; cb names its callback (null for a synchronous call). */
    static JSONObject call(WebView web, String method, Object data, String cb) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method entry = bridge.getClass().getMethod("call", String.class, String.class);
        entry.setAccessible(true);
        org.json.JSONObject arg = new org.json.JSONObject();
        arg.put("data", data);
        if (cb != null) arg.put("_dscbstub", cb);
        return JSON.parseObject((String) entry.invoke(bridge, method, arg.toString()));
    }

    /** The H5 envelope of a synchronous answer. */
    static JSONObject answer(WebView web, String method, Object data) throws Exception {
        JSONObject result = call(web, method, data, null);
        assertEquals(0, (int) result.getInteger("code"));
        return JSON.parseObject(result.getString("data"));
    }

    /** The value the page's callback cb got, as the WebView evaluated it. */
    static JSONObject callback(WebView web, String cb) {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String head = "var f=window[\"" + cb + "\"];if(f){f(";
        assertTrue(script, script.contains(head));
        String value = script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(".data);"));
        return JSON.parseObject(JSON.parseObject(value).getString("data"));
    }

    @Test
    public void commonNamespaceStoresItemsAndAnswersDeviceInfo() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, "https://www.example.org/page");
        WebView web = screen.findViewById(R.id.webView);
        assertEquals("android", answer(web, "mobileType", null).getJSONObject("data").getString("mobileType"));
        assertEquals(200, (int) answer(web, "setItem", "{\"station\":{\"no\":7}}").getInteger("code"));
        assertEquals("{\"no\":7}", answer(web, "getItem", "station").getJSONObject("data").getString("station"));
        assertTrue(answer(web, "getDeviceInfo", null).getJSONObject("data").containsKey("systemVersion"));
        call(web, "getStatusHeight", null, "cb1");
        JSONObject heights = callback(web, "cb1").getJSONObject("data");
        assertEquals(0, (int) heights.getInteger("NavBarHeight"));
        assertEquals(heights.getInteger("StatusBarHeight"), heights.getInteger("NavBarAndStatusBarHeight"));
    }

    @Test
    public void unknownMethodsAndMissingArgumentsAnswerAnError() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, "https://www.example.org/page");
        WebView web = screen.findViewById(R.id.webView);
        assertEquals(-1, (int) call(web, "noSuchMethod", null, null).getInteger("code"));
        assertEquals(-1, (int) call(web, "nowhere.mobileType", null, null).getInteger("code"));
        assertEquals(-1, (int) call(web, "getItem", null, null).getInteger("code"));
        JSONObject missing = answer(web, "getItem", "neverStored");
        assertEquals(500, (int) missing.getInteger("code"));
        assertEquals("没有此数据", missing.getString("message"));
    }

    @Test
    public void startWebViewRoutesByUrlAndServerPagesComeFromTheServerSetting() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String base = "http://127.0.0.1:" + app.backEnd.port();

        BaseWebViewActivity.startWebView(from, "https://m.company.example/csc/index.html#/orders");
        Intent serve = shadowOf(from).getNextStartedActivity();
        assertEquals(ZlServeWebViewActivity.class.getName(), serve.getComponent().getClassName());
        ZlServeWebViewActivity serveScreen = Robolectric.buildActivity(ZlServeWebViewActivity.class, serve).setup().get();
        assertEquals(base + "/csc/index.html#/orders", shadowOf((WebView) serveScreen.findViewById(R.id.webView)).getLastLoadedUrl());

        BaseWebViewActivity.startWebView(from, "http://zsk.company.example:3000/kb/hnt/home");
        Intent kb = shadowOf(from).getNextStartedActivity();
        assertEquals(ExpertRepositoryActivity.class.getName(), kb.getComponent().getClassName());
        assertEquals(base + "/kb/hnt/home", ((ExpertRepositoryOptions) kb.getSerializableExtra("option")).url);

        BaseWebViewActivity.startWebView(from, "https://www.example.org/news");
        Intent other = shadowOf(from).getNextStartedActivity();
        assertEquals(ZlCommonWebViewActivity.class.getName(), other.getComponent().getClassName());
        ZlCommonWebViewActivity otherScreen = Robolectric.buildActivity(ZlCommonWebViewActivity.class, other).setup().get();
        assertEquals("https://www.example.org/news", shadowOf((WebView) otherScreen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void jumpFrameOpensPagesAndPopHandsItsPageBack() throws Exception {
        ZlCommonWebViewActivity list = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = list.findViewById(R.id.webView);
        assertEquals(200, (int) answer(web, "jumpFrame", "{\"url\":\"https://m.vendor.example/csc/x\"}").getInteger("code"));
        assertEquals(ZlServeWebViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        answer(web, "jumpFrame", "{\"url\":\"orderDetail\",\"params\":{\"orderId\":\"D1\"}}");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.LOCAL_H5_LOCATION, detail.getStringExtra("url"));
        ZlCommonWebViewActivity detailScreen = Robolectric.buildActivity(ZlCommonWebViewActivity.class, detail).setup().get();
        WebView detailWeb = detailScreen.findViewById(R.id.webView);
        JSONObject params = answer(detailWeb, "getParams", null).getJSONObject("data");
        assertEquals("orderDetail", params.getString("pageName"));
        assertEquals("D1", params.getString("orderId"));

        answer(detailWeb, "jumpFrame", "{\"direction\":\"pop\",\"url\":\"orderList\",\"params\":{\"done\":\"D1\"}}");
        assertTrue(detailScreen.isFinishing());
        shadowOf(list).receiveResult(detail, shadowOf(detailScreen).getResultCode(), shadowOf(detailScreen).getResultIntent());
        JSONObject back = answer(web, "getParams", null).getJSONObject("data");
        assertEquals("orderList", back.getString("pageName"));
        assertEquals("D1", back.getString("done"));

        assertEquals(200, (int) answer(web, "closeView", null).getInteger("code"));
        assertTrue(list.isFinishing());
    }
}
