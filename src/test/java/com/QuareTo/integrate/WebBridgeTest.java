/*
 * Robolectric tests that call the web screens' JavaScript bridges directly and check the answers,
 * the activities they start and what they leave in preferences or on the back end. call() invokes
 * the "_dsbridge" object's call(method, json) entry by reflection; answer() unwraps a synchronous
 * reply, and callback() extracts an asynchronous reply from the last script the WebView evaluated,
 * so each callback check directly follows the call it belongs to. Older pages are exercised
 * through the "android" JavaScriptInterface. Device features are replaced by fixtures: a call-log
 * ContentProvider, a QR frame fed to the camera preview, files written where the camera or the SSO
 * login app would write them, and installed package records.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.SurfaceView;
import android.webkit.WebView;


import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.fragment.MsgNew1Fragment;
import com.QuareTo.integrate.activity.RecordVideoActivity;
import com.QuareTo.integrate.activity.map.MyMapNewActivity;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.jsinterface.JavaScriptInterface;
import com.QuareTo.integrate.webview.ZlCommonWebViewActivity;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.garrivik.ssolibr.application.OApplication;
import com.garrivik.ssolibr.config.ApplicationConfig;
import com.garrivik.ssolibr.config.Config;
import com.obravik.expertrepository.ExpertRepositoryOptions;
import com.google.zxing.BarcodeFormat;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.jd.ai.manager.SpeechManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.obravik.expertrepository.activity.ExpertRepositoryActivity;
import com.obravik.expertrepository.service.VoiceMonitorService;
import com.obravik.imageselector.ui.ImageSelectorActivity;
import com.obravik.qrcode.QrCodeActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.WebCalls;

/**
 * The web screens' bridges, called as a page calls them: through the object the WebView exposes to
 * the page's bridge script ("_dsbridge"), answered synchronously or through the page callback that
 * the WebView evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * JUnit applies the rule around every test; its backEnd's port is the origin that server pages
     * and downloads are expected to use.
     */
    @Rule
    public AppRule app = new AppRule();

    private static <T extends Activity> T open(Class<T> screen, String url) {
        // Starts a web screen with its page in the "url" extra and runs it through create, start
        // and resume with setup().
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A page's call of method with data; cb names its callback (null for a synchronous call). */
    static JSONObject call(WebView web, String method, Object data, String cb) throws Exception {
        // The bridge object is looked up under "_dsbridge" and its public call(String, String)
        // entry is invoked by reflection; setAccessible lets the invoke succeed even when the
        // object's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method entry = bridge.getClass().getMethod("call", String.class, String.class);
        entry.setAccessible(true);
        // The argument is JSON text {"data": data, "_dscbstub": cb}; org.json drops a key put with
        // a null value, so null data sends no "data" key and a null cb makes the call synchronous.
        // A String data goes as a JSON string, so setItem's object arrives as text.
        org.json.JSONObject arg = new org.json.JSONObject();
        arg.put("data", data);
        if (cb != null) arg.put("_dscbstub", cb);
        // The bridge's reply carries a code: 0 when the method ran, -1 for an unknown method,
        // namespace or missing argument, as the tests assert.
        return JSON.parseObject((String) entry.invoke(bridge, method, arg.toString()));
    }

    /** The H5 envelope of a synchronous answer. */
    static JSONObject answer(WebView web, String method, Object data) throws Exception {
        JSONObject result = call(web, method, data, null);
        // Requires bridge code 0, then parses the reply's "data", which is itself JSON text: the
        // page-level envelope with its own code, message and data. For example, getItem on an
        // unknown key passes here with bridge code 0 yet returns an envelope with code 500.
        assertEquals(0, (int) result.getInteger("code"));
        return JSON.parseObject(result.getString("data"));
    }

    /** The value the page's callback cb got, as the WebView evaluated it. */
    static JSONObject callback(WebView web, String cb) {
        // The evaluated script has the shape var f=window["cb"];if(f){f(VALUE.data) and so on; the
        // VALUE between that head and the last ".data);" is a JSON object whose "data" string is
        // parsed as the envelope. Only the last evaluated script is examined, so a later
        // evaluation hides an earlier callback, and a missing head fails the test with the script
        // as its message.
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
        // mobileType answers "android" synchronously.
        assertEquals("android", answer(web, "mobileType", null).getJSONObject("data").getString("mobileType"));
        // setItem takes an object mapping keys to values; getItem returns the stored value
        // serialised as text, so {"no":7} comes back as a string under the key.
        assertEquals(200, (int) answer(web, "setItem", "{\"station\":{\"no\":7}}").getInteger("code"));
        assertEquals("{\"no\":7}", answer(web, "getItem", "station").getJSONObject("data").getString("station"));
        assertTrue(answer(web, "getDeviceInfo", null).getJSONObject("data").containsKey("systemVersion"));
        // getStatusHeight answers through callback cb1; with a navigation-bar height of 0 the
        // combined height must equal the status-bar height alone, e.g. 24 and 0 give 24.
        call(web, "getStatusHeight", null, "cb1");
        JSONObject heights = callback(web, "cb1").getJSONObject("data");
        assertEquals(0, (int) heights.getInteger("NavBarHeight"));
        assertEquals(heights.getInteger("StatusBarHeight"), heights.getInteger("NavBarAndStatusBarHeight"));
    }

    @Test
    public void unknownMethodsAndMissingArgumentsAnswerAnError() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, "https://www.example.org/page");
        WebView web = screen.findViewById(R.id.webView);
        // Bridge-level errors (-1): an unknown method, an unknown namespace prefix, and getItem
        // without a "data" key.
        assertEquals(-1, (int) call(web, "noSuchMethod", null, null).getInteger("code"));
        assertEquals(-1, (int) call(web, "nowhere.mobileType", null, null).getInteger("code"));
        assertEquals(-1, (int) call(web, "getItem", null, null).getInteger("code"));
        // A key that was never stored is a successful bridge call whose page-level envelope
        // carries 500 and the no-data message.
        JSONObject missing = answer(web, "getItem", "neverStored");
        assertEquals(500, (int) missing.getInteger("code"));
        assertEquals("没有此数据", missing.getString("message"));
    }

    @Test
    public void startWebViewRoutesByUrlAndServerPagesComeFromTheServerSetting() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The back end's origin; server pages are expected to load from it.
        String base = "http://127.0.0.1:" + app.backEnd.port();

        // A /csc/ page URL opens the serve screen, which loads the same path and fragment on the
        // back end's host.
        BaseWebViewActivity.startWebView(from, "https://m.company.example/csc/index.html#/orders");
        Intent serve = shadowOf(from).getNextStartedActivity();
        assertEquals(ZlServeWebViewActivity.class.getName(), serve.getComponent().getClassName());
        ZlServeWebViewActivity serveScreen = Robolectric.buildActivity(ZlServeWebViewActivity.class, serve).setup().get();
        assertEquals(base + "/csc/index.html#/orders", shadowOf((WebView) serveScreen.findViewById(R.id.webView)).getLastLoadedUrl());

        // The knowledge-base host on port 3000 opens the knowledge-base activity instead of a web
        // screen.
        BaseWebViewActivity.startWebView(from, "http://zsk.company.example:3000/kb/hnt/home");
        Intent kb = shadowOf(from).getNextStartedActivity();
        assertEquals(ExpertRepositoryActivity.class.getName(), kb.getComponent().getClassName());

        // Any other URL opens the common screen, which loads it unchanged.
        BaseWebViewActivity.startWebView(from, "https://www.example.org/news");
        Intent other = shadowOf(from).getNextStartedActivity();
        assertEquals(ZlCommonWebViewActivity.class.getName(), other.getComponent().getClassName());
        ZlCommonWebViewActivity otherScreen = Robolectric.buildActivity(ZlCommonWebViewActivity.class, other).setup().get();
        assertEquals("https://www.example.org/news", shadowOf((WebView) otherScreen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void jumpFrameOpensPagesAndPopHandsItsPageBack() throws Exception {
        // The list page is the bundled local page.
        ZlCommonWebViewActivity list = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = list.findViewById(R.id.webView);
        // An absolute /csc/ URL in jumpFrame opens the serve screen.
        assertEquals(200, (int) answer(web, "jumpFrame", "{\"url\":\"https://m.vendor.example/csc/x\"}").getInteger("code"));
        assertEquals(ZlServeWebViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // A bare page name opens another common screen on the same local page; the name and params
        // travel in the intent and come back through getParams.
        answer(web, "jumpFrame", "{\"url\":\"orderDetail\",\"params\":{\"orderId\":\"D1\"}}");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.LOCAL_H5_LOCATION, detail.getStringExtra("url"));
        // Opens the bundled page after stripping the asset-URL prefix; an IOException fails the
        // test if the asset is absent.
        list.getAssets().open(BaseWebViewActivity.LOCAL_H5_LOCATION.substring("file:///android_asset/".length())).close();
        ZlCommonWebViewActivity detailScreen = Robolectric.buildActivity(ZlCommonWebViewActivity.class, detail).setup().get();
        WebView detailWeb = detailScreen.findViewById(R.id.webView);
        JSONObject params = answer(detailWeb, "getParams", null).getJSONObject("data");
        assertEquals("orderDetail", params.getString("pageName"));
        assertEquals("D1", params.getString("orderId"));

        // A pop finishes the detail screen; its result code and intent are handed to the list
        // screen by hand, as the system would deliver them on return.
        answer(detailWeb, "jumpFrame", "{\"direction\":\"pop\",\"url\":\"orderList\",\"params\":{\"done\":\"D1\"}}");
        assertTrue(detailScreen.isFinishing());
        shadowOf(list).receiveResult(detail, shadowOf(detailScreen).getResultCode(), shadowOf(detailScreen).getResultIntent());
        // The list screen's getParams now reports the page name and params from the pop.
        JSONObject back = answer(web, "getParams", null).getJSONObject("data");
        assertEquals("orderList", back.getString("pageName"));
        assertEquals("D1", back.getString("done"));

        // closeView answers 200 and finishes the screen.
        assertEquals(200, (int) answer(web, "closeView", null).getInteger("code"));
        assertTrue(list.isFinishing());
    }

    /** The phone's call log, which Robolectric has no provider for: rows of number, minutes ago, type, seconds. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Rows in insertion order, each {number, date in epoch ms, type, duration in seconds},
         * matching the column order of the cursor built in query.
         */
        final List<Object[]> calls = new ArrayList<>();

        void add(String number, int minutesAgo, int type, long seconds) {
            // The date is now minus minutesAgo minutes, e.g. 2 gives 120000 ms before now; the
            // 60000L keeps the product in long arithmetic.
            calls.add(new Object[]{number, System.currentTimeMillis() - minutesAgo * 60000L, type, seconds});
        }

        /**
         * Every query returns every row in insertion order whatever the projection, selection or
         * sort order, so any filtering by number or time is left to the caller.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION});
            for (Object[] call : calls) cursor.addRow(call);
            return cursor;
        }
        /**
         * onCreate reports success; getType, insert, delete and update do nothing, so the log can
         * only be read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void serveNamespaceChecksTheCallLogAndStartsTrackUploadAndNavigation() throws Exception {
        // For the number ending 09: a missed call of 0 s two minutes ago, an outgoing call of 45 s
        // five minutes ago and one of 300 s forty minutes ago; the number ending 08 has one 80 s
        // call that must not count.
        CallLogProvider log = new CallLogProvider();
        log.add("13800000009", 2, CallLog.Calls.MISSED_TYPE, 0);
        log.add("13800000009", 5, CallLog.Calls.OUTGOING_TYPE, 45);
        log.add("13800000008", 6, CallLog.Calls.OUTGOING_TYPE, 80);
        log.add("13800000009", 40, CallLog.Calls.OUTGOING_TYPE, 300);
        // Registers the provider under CallLog's authority, so the screen's content-resolver
        // queries reach it.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, log);
        ZlServeWebViewActivity screen = open(ZlServeWebViewActivity.class, "https://m.company.example/csc/index.html");
        WebView web = screen.findViewById(R.id.webView);

        // The dashed form must match the plain number; the answer 45 is the five-minute outgoing
        // call, not the newer missed call of 0 s.
        call(web, "serve.getCallTime", "138-0000-0009", "t");
        assertEquals("45", callback(web, "t").getJSONObject("data").getString("time"));
        call(web, "serve.getCallBuffer", "13800000009", "b");
        assertEquals("45", callback(web, "b").getJSONObject("data").getString("time"));
        // 300 is the forty-minute call, the longest of this number's calls within two hours.
        call(web, "serve.getTwoHourCallBuffer", "13800000009", "b2");
        assertEquals("300", callback(web, "b2").getJSONObject("data").getString("time"));
        // 2 equals this number's outgoing calls; the missed call and the other number's call are
        // left out of that figure.
        call(web, "serve.getCallCount", "13800000009", "c");
        assertEquals(2, (int) callback(web, "c").getInteger("data"));
        assertTrue(answer(web, "serve.getDeviceInfo", null).getJSONObject("data").containsKey("brand"));

        // Starting the upload stores the order id and schedules an alarm repeating every 60000 ms,
        // i.e. 60 s.
        answer(web, "serve.uploadLocationData", "WO1");
        assertEquals("WO1", MaintainDataUtil.getInstance("user").getString("orderIdNew", ""));
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        assertEquals(60000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        // A second order while one is out is refused with a toast, and the first order id stays.
        answer(web, "serve.uploadLocationData", "WO2");
        assertEquals("有已出发派工单", ShadowToast.getTextOfLatestToast());
        assertEquals("WO1", MaintainDataUtil.getInstance("user").getString("orderIdNew", ""));

        // startNavi opens the route-planning screen; stopNavi answers 200.
        answer(web, "serve.startNavi", "{\"id\":\"WO1\"}");
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyMapNewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(200, (int) answer(web, "serve.stopNavi", null).getInteger("code"));

        // the helmet namespace of the same page
        answer(web, "hat.findHatView", "{\"serv_bill_id\":\"S1\"}");
        Intent hat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SafeHatSettingActivity.class.getName(), hat.getComponent().getClassName());
        assertEquals("S1", JSON.parseObject(hat.getStringExtra("jsonObject")).getString("serv_bill_id"));
    }

    @Test
    public void originNamespaceOpensTheOldModuleOrTheLocalPage() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        // With oldModule false the named page opens; otherParams "visitList&custId=C9" yields a
        // params map holding custId C9.
        answer(web, "origin.newToOriginModule", "{\"oldModule\":false,\"pageName\":\"visitList\",\"otherParams\":\"visitList&custId=C9\"}");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("visitList", page.getStringExtra("pageName"));
        assertEquals("C9", ((java.util.Map<?, ?>) page.getSerializableExtra("params")).get("custId"));
        // With oldModule true the role chooser opens instead.
        answer(web, "origin.newToOriginModule", "{\"oldModule\":true,\"pageName\":\"visitList\"}");
        assertEquals(ChooseRoleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceInputHandsThePageTheRecognisedText() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        // Sets the text the next recognition reports, so it has to precede startRecognize.
        RecognizerDialog.heard("查看派工单");
        // The bridge answers 0 at once; the recognised text reaches the page only through callback
        // v.
        assertEquals(0, (int) call(web, "c.startRecognize", null, "v").getInteger("code"));
        assertEquals("查看派工单", callback(web, "v").getJSONObject("data").getString("recognizerResult"));
    }

    @Test
    public void legacyBridgeRecordsAVideoAndHandsThePageItsPath() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        // The legacy interface is registered under the name "android".
        JavaScriptInterface android = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // toRecordVideo starts the recorder, which asks the camera app to capture; RESULT_OK with
        // no data is enough for it to store an .mp4 path in the "path" preference.
        android.toRecordVideo();
        Intent record = shadowOf(screen).getNextStartedActivity();
        ActivityController<RecordVideoActivity> recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup();
        Intent camera = shadowOf(recorder.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        shadowOf(recorder.get()).receiveResult(camera, Activity.RESULT_OK, null);
        String path = MaintainDataUtil.getInstance("user").getString("path", "");
        assertTrue(path.endsWith(".mp4"));
        // recordPath loads a JavaScript: URL that calls getToRecordVideo with the path as a JSON
        // string literal, so JSON.parse of the argument gives the path back.
        android.recordPath();
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("JavaScript:getToRecordVideo(") && script.endsWith(")"));
        assertEquals(path, JSON.parse(script.substring("JavaScript:getToRecordVideo(".length(), script.length() - 1)));
    }

    @Test
    public void legacyBridgeDownloadsFilesFromTheServer() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        JavaScriptInterface android = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // The path is relative to the server.
        android.downLoadFile("/upload/manual.txt");
        ShadowDownloadManager shadow = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download request is queued by the call.
        assertEquals(1, shadow.getRequestCount());
        DownloadManager.Request request = null;
        for (long id = 0; request == null && id < 100; id++) request = shadow.getRequest(id); // ids run on across tests
        String url = shadowOf(request).getUri().toString();
        // The URL is IMAGEURL + "/crm-web" + the given path, and it must point at the back end.
        assertEquals(RestfulApiPostUtil.IMAGEURL + "/crm-web/upload/manual.txt", url);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + app.backEnd.port() + "/"));
        // Fetching the URL from the back end must give HTTP 200, so the file is actually served.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        // The destination file is named after the last segment of the path.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/manual.txt"));
    }

    @Test
    public void legacyBridgePaysWithAnOrderFromThePayServer() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        JavaScriptInterface android = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // Without a com.tencent.mm package the pay call shows a toast and creates no order on the
        // back end.
        android.weixinPay("PO1");
        waitFor(() -> ShadowToast.showedToast("未发现微信客户端"));
        assertFalse(WebCalls.payOrders.containsKey("PO1"));

        // Installing a package record with that name is enough for the check.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        android.weixinPay("PO2");
        // The pay intent is started only after the order request completes, hence the wait.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getPackage());
        // The prepayId extra equals the order's note and the sign extra the order's sign.
        assertEquals(WebCalls.payOrders.get("PO2").get("note").getAsString(), pay.getStringExtra("prepayId"));
        assertEquals(WebCalls.payOrders.get("PO2").get("sign").getAsString(), pay.getStringExtra("sign"));
    }

    @Test
    public void messageTabAnswersThePageThroughItsFragmentBridge() throws Exception {
        // The main screen is opened as a signed-in user.
        MaintainDataUtil.getInstance("user").putString("isLogin", "yes");
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        MsgNew1Fragment messages = new MsgNew1Fragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        home.getFragmentManager().beginTransaction().add(R.id.container, messages).commitNow();
        WebView web = messages.getView().findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The message list loads from the back end's host on the messageList route, marked
        // fromNative.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + app.backEnd.port() + "/") && url.endsWith("#/messageList?fromNative"));
        assertEquals("android", answer(web, "mobileType", null).getJSONObject("data").getString("mobileType"));
        answer(web, "setItem", "{\"unread\":3}");
        assertEquals(3, (int) answer(web, "getItem", "unread").getJSONObject("data").getInteger("unread"));
        // jumpFrame from the fragment starts its activity through the hosting activity.
        answer(web, "jumpFrame", "{\"url\":\"msgDetail\",\"params\":{\"msgId\":\"M1\"}}");
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("msgDetail", detail.getStringExtra("pageName"));
        // a link to another site opens in the browser, away from the bridges; the app's own pages open here
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/news"));
        assertEquals("https://www.example.org/news", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A URL of the app's own page is loaded in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&page=2");
        assertEquals(url + "&page=2", shadowOf(web).getLastLoadedUrl());
        RecognizerDialog.heard("未读消息");
        call(web, "c.startRecognize", null, "v");
        assertEquals("未读消息", callback(web, "v").getJSONObject("data").getString("recognizerResult"));
    }

    @Test
    public void knowledgeBaseAnswersItsParamsAndOpensAnalysisPages() throws Exception {
        // the speech service, bound as Android binds it
        VoiceMonitorService voice = Robolectric.setupService(VoiceMonitorService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceMonitorService.class), voice.onBind(null));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebViewActivity.startWebView(from, "http://zsk.company.example:3000/kb/hnt/home");
        ExpertRepositoryActivity kb = Robolectric.buildActivity(ExpertRepositoryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = kb.findViewById(R.id.wv_expert);
        // The port-3000 page is rewritten onto the back end's host with the same path.
        assertEquals("http://127.0.0.1:" + app.backEnd.port() + "/kb/hnt/home", shadowOf(web).getLastLoadedUrl());
        // getParams passes the page whatever userCode the preferences hold.
        assertEquals(MaintainDataUtil.getInstance("user").getString("userCode", ""),
                answer(web, "getParams", null).getJSONObject("data").getString("userCode"));
        // Short recognition answers 0 and delivers the set-up text through callback s.
        SpeechManager.heard("泵车故障");
        assertEquals(0, (int) call(web, "startShortASR", null, "s").getInteger("code"));
        assertEquals("泵车故障", callback(web, "s").getJSONObject("data").getString("asrResult"));
        // The long-recognition result is not a callback: it reaches the page as a native-to-page
        // message after the page's dsinit, so the script evaluated after dsinit must carry
        // longASRResult and the text.
        SpeechManager.heard("臂架异响");
        answer(web, "startLongASR", null);
        shadowOf(Looper.getMainLooper()).idle();
        call(web, "_dsb.dsinit", null, null);
        String sent = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("longASRResult") && sent.contains("臂架异响"));
        // stopASR answers 200.
        assertEquals(200, (int) answer(web, "stopASR", null).getInteger("code"));
        // openAIUrl starts another knowledge-base screen configured by ExpertRepositoryOptions in
        // the "option" extra: the page's title, with navigation shown.
        answer(web, "openAIUrl", "{\"title\":\"智能分析\",\"url\":\"http://zsk.company.example:3000/kb/hnt/ai?id=9\"}");
        Intent ai = shadowOf(kb).getNextStartedActivity();
        ExpertRepositoryOptions options = (ExpertRepositoryOptions) ai.getSerializableExtra("option");
        assertEquals("智能分析", options.title);
        assertFalse(options.isHiddenNavigate);
    }

    /** The scan screen reading a preview frame that shows a QR code of text; its result. */
    private static Intent scanned(Intent scan, String text) throws Exception {
        // Registers a back-facing camera as id 0 and grants CAMERA, so the scan screen can open a
        // camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        // surfaceCreated is called directly with the preview's holder; the camera the screen then
        // holds is read from its private mCamera field.
        qr.surfaceCreated(((SurfaceView) qr.findViewById(R.id.sv_qr_preview)).getHolder());
        Camera camera = ReflectionHelpers.getField(qr, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // the frame in NV21: the code's luminance, then grey chroma
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 length is width*height luminance bytes plus half as many chroma bytes, e.g. 640×480
        // gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the luminance part is overwritten next.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            // Each QR module at the full preview size becomes 0 (dark) or 255 (light), written row
            // by row.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        // A single frame goes to the preview callback; the scan screen must finish with RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(qr::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        return shadowOf(qr).getResultIntent();
    }

    @Test
    public void photosFromTheAlbumComeBackCompressedAndScannedCodesAsText() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        // type 0 and maxSelectCount 3 open the image selector for a result.
        call(web, "getPhotos", "{\"type\":0,\"maxSelectCount\":3}", "p");
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        // A 40×30 blue PNG in the cache directory stands for the chosen album photo.
        File picture = new File(screen.getCacheDir(), "site.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The selection comes back as a list of paths under EXTRA_RESULT_SELECTION_PATH.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT_SELECTION_PATH, chosen));
        // The callback is evaluated later, so the wait is for a script naming "p" in quotes, as in
        // window["p"], rather than for any script.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null && shadowOf(web).getLastEvaluatedJavascript().contains("\"p\""));
        // Exactly one image comes back, as a data URI.
        List<String> images = callback(web, "p").getJSONObject("data").getJSONArray("images").toJavaList(String.class);
        assertEquals(1, images.size());
        assertTrue(images.get(0), images.get(0).startsWith("data:image/"));

        // recognitionCode opens the scan screen for a result; its result intent, from a frame with
        // the code, is handed back and the text reaches callback q.
        call(web, "recognitionCode", null, "q");
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, scanned(scan.intent, "SN-20391"));
        assertEquals("SN-20391", callback(web, "q").getJSONObject("data").getString("recognition"));
    }

    /** The login the SSO login app leaves on the SD card. */
    private static void ssoLogin(String loginTicket) throws Exception {
        // The file lies on external storage at Config.ticketPath/Config.ticketName; missing parent
        // directories are created first.
        File info = new File(Environment.getExternalStorageDirectory(), Config.ticketPath + "/" + Config.ticketName);
        info.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(info)) {
            // Two key=value lines in UTF-8: the given login ticket and a fixed person number.
            out.write(("loginTicket=" + loginTicket + "\npersonNumber=BP1001\n").getBytes("UTF-8"));
        }
    }

    @Test
    public void ssoHelperGetsServiceTicketsForAKnownLoginOnly() throws Exception {
        // OApplication is created outside Android, so attach is called by reflection with the
        // app's base context, as the system does before onCreate.
        OApplication sso = new OApplication();
        // created as Android creates an app's Application
        ReflectionHelpers.callInstanceMethod(Application.class, sso, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        sso.onCreate();
        // Ticket requests go to the back end.
        new ApplicationConfig().setSTicketIP("127.0.0.1:" + app.backEnd.port());
        List<Object[]> answers = new ArrayList<>();

        // A login ticket the back end knows gives ok true and JSON text whose data.serviceTicket
        // the back end maps to the exact URL requested, query included.
        ssoLogin("TGT-1001");
        sso.getTicket().getServerTicket("https://m.company.example/csc/index.html?a=1", (ok, ticket) -> answers.add(new Object[]{ok, ticket}));
        waitFor(() -> answers.size() == 1);
        assertEquals(true, answers.get(0)[0]);
        String serviceTicket = JSON.parseObject((String) answers.get(0)[1]).getJSONObject("data").getString("serviceTicket");
        assertEquals("https://m.company.example/csc/index.html?a=1", WebCalls.serviceTickets.get(serviceTicket));

        // An unknown ticket gives a null ticket, a toast, and a start of an activity in the SSO
        // login app's package.
        ssoLogin("TGT-0000");
        sso.getTicket().getServerTicket("https://m.company.example/csc/index.html", (ok, ticket) -> answers.add(new Object[]{ok, ticket}));
        waitFor(() -> answers.size() == 2);
        assertEquals(null, answers.get(1)[1]);
        assertEquals("未登录或票据已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.garrivik_work.cjdb.dlrsj", login.getComponent().getPackageName());
    }

    @Test
    public void accessNativeSharesAnImageToWeChat() throws Exception {
        // The package record is installed before the screen opens.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        // The image is sent as base64 PNG with NO_WRAP, so it has no line breaks inside the JSON
        // string built by concatenation.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        // wxShare answers 200 and starts an intent to that package with type image and the session
        // scene.
        assertEquals(200, (int) answer(web, "accessNative", "{\"name\":\"wxShare\",\"userInfo\":\"" + image + "\"}").getInteger("code"));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("image", share.getStringExtra("type"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.getIntExtra("scene", -1));
        // Without userInfo the share answers 500.
        assertEquals(500, (int) answer(web, "accessNative", "{\"name\":\"wxShare\"}").getInteger("code"));
    }

    @Test
    public void nativeCallsWaitForThePageToRegisterItsHandlers() throws Exception {
        ZlServeWebViewActivity screen = open(ZlServeWebViewActivity.class, "https://m.company.example/csc/index.html");
        WebView web = screen.findViewById(R.id.webView);
        // Before the page calls dsinit, no changeHatStatus has been sent to it.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(before, before == null || !before.contains("changeHatStatus"));
        // dsinit is the call the page's bridge script makes once its handlers are registered.
        call(web, "_dsb.dsinit", null, null);
        String sent = shadowOf(web).getLastEvaluatedJavascript();
        // The held call then arrives as window._handleMessageFromNative(message), where message's
        // data is JSON text of an array whose first element has isHatConnect 0.
        assertTrue(sent, sent.startsWith("window._handleMessageFromNative(") && sent.contains("changeHatStatus"));
        JSONObject message = JSON.parseObject(sent.substring("window._handleMessageFromNative(".length(), sent.length() - 1));
        assertEquals(0, (int) JSON.parseArray(message.getString("data")).getJSONObject(0).getInteger("isHatConnect"));
    }

    @Test
    public void legacyBridgeSignsOutToTheLoginScreen() {
        MaintainDataUtil.getInstance("user").putString("isLogin", "yes");
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        JavaScriptInterface android = (JavaScriptInterface) shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface("android");
        // Signing out opens the login screen, clears the isLogin flag and finishes the web screen.
        android.loginOut();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse("yes".equals(MaintainDataUtil.getInstance("user").getString("isLogin", "")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void takePhotoHandsThePageTheCameraShotCompressed() throws Exception {
        ZlCommonWebViewActivity screen = open(ZlCommonWebViewActivity.class, BaseWebViewActivity.LOCAL_H5_LOCATION);
        WebView web = screen.findViewById(R.id.webView);
        // takePhoto starts an image capture for a result.
        call(web, "takePhoto", null, "c");
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app writes its shot where it was asked to
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // file_paths.xml: "external" is the external storage
        // Stripping "/external/" from the content URI's path gives the file under external storage
        // where the camera app is asked to write.
        File file = new File(Environment.getExternalStorageDirectory(), target.getPath().substring("/external/".length()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data: the shot is read from the EXTRA_OUTPUT file.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The compressed shot reaches callback c later, as one data URI.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null && shadowOf(web).getLastEvaluatedJavascript().contains("\"c\""));
        List<String> images = callback(web, "c").getJSONObject("data").getJSONArray("images").toJavaList(String.class);
        assertEquals(1, images.size());
        assertTrue(images.get(0), images.get(0).startsWith("data:image/"));
    }
}
