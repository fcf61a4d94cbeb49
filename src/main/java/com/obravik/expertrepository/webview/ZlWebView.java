/*
 * Sets up a WebView for dsBridge pages: JavaScript and DOM storage are on, one BridgeInterface is
 * exposed as _dsbridge, and a map ties each namespace to the Java object whose annotated methods
 * the page may call, with the bridge's own InnerApi under "_dsb". Page-to-native calls are
 * resolved by reflection on the JavaBridge thread and answered either in the returned string or
 * later through returnToPage. Each native-to-page call gets an increasing id, and its
 * OnReturnValue stays in mReturnHandlers until the page's returnValue marks it complete. While
 * isPageReady is false, the call's script waits in mPendingCalls. loadUrl and onPageStarted clear
 * that flag; dsinit sets it and flushes the queue on the main thread.
 */
package com.obravik.expertrepository.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WebView with a JS bridge that speaks the dsBridge protocol used by the H5 pages.
 * <p>
 * The page calls {@code window._dsbridge.call(method, arg)}, where method is "namespace.name" (or
 * just "name" for the "" namespace) and arg is JSON {@code {data, _dscbstub}}. The call reaches a
 * {@link JavascriptInterface} method of the object added with {@link #addJavascriptObject}:
 * {@code name(Object)} for a synchronous answer, or {@code name(Object, CompletionHandler)} when
 * the answer comes later through the callback named by _dscbstub.
 * <p>
 * Native calls page handlers with {@link #callHandler}; calls made before the page has
 * registered its handlers (its "_dsb.dsinit" call) wait in a queue and are sent then.
 */
public class ZlWebView extends WebView {
    private static final String TAG = "ZlWebView";
    /**
     * Name of the object the page's bridge script looks for.
     */
    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Concurrent because it is read on the JavaBridge thread while objects may be added from the
     * app's thread.
     */
    private final Map<String, Object> mJavascriptObjects = new ConcurrentHashMap<>();
    /**
     * Written on the main thread by callHandler; read and removed on the JavaBridge thread by
     * returnValue.
     */
    private final Map<Integer, OnReturnValue<Object>> mReturnHandlers = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Scripts from callHandler waiting for the page to be ready; touched on the main thread only.
     */
    private final List<String> mPendingCalls = new ArrayList<>();
    /**
     * False from the start of each page load until that page's dsinit call.
     */
    private boolean isPageReady = false;
    /**
     * Incremented only on the main thread, so ids are unique per view; the first callHandler gets
     * 1.
     */
    private int mCallId = 0;

    /**
     * Implemented by a WebChromeClient that also handles the file chooser calls of old WebView
     * versions (before 5.0), which use openFileChooser instead of onShowFileChooser.
     */
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public ZlWebView(Context context) {
        super(context);
        init();
    }

    public ZlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // the pages keep their token and ids in sessionStorage / localStorage
        getSettings().setDomStorageEnabled(true);
        // Only this object is exposed to the page directly; every other object is reached through
        // its call method and mJavascriptObjects.
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        // The bridge's own calls use namespace "_dsb": "_dsb.dsinit" splits into namespace "_dsb"
        // and method "dsinit".
        mJavascriptObjects.put("_dsb", new InnerApi());
    }

    /**
     * Makes the JavascriptInterface methods of object callable from the page as
     * "namespace.method"; "" is the default namespace (called as just "method"). A second object
     * under the same namespace replaces the first.
     */
    public void addJavascriptObject(Object object, String namespace) {
        // null counts as the default namespace; a null object is ignored and leaves any earlier
        // object in place.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            mJavascriptObjects.put(namespace, object);
        }
    }

    /**
     * Runs a script in the page without waiting for its value; may be called from any thread.
     */
    public void evaluateJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Calls WebView's two-argument evaluateJavascript, which has to run on the main
                // thread, with no result callback.
                ZlWebView.super.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Calls the page handler registered as method with args (each turned into JSON); handler gets
     * the handler's return value. May be called from any thread.
     */
    public void callHandler(final String method, final Object[] args, final OnReturnValue<Object> handler) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An id is taken even when handler is null, so ids always follow call order.
                int id = ++mCallId;
                if (handler != null) {
                    mReturnHandlers.put(id, handler);
                }
                JSONObject info = new JSONObject();
                try {
                    info.put("method", method);
                    info.put("callbackId", id);
                    // data holds the argument array serialized to a string, not a nested array:
                    // args {"a", 1} become the string ["a",1].
                    info.put("data", toJsonArray(args).toString());
                } catch (JSONException e) {
                    Log.e(TAG, "callHandler " + method, e);
                    // On a JSON error nothing is sent to the page.
                    return;
                }
                // The message is written inline as a JS object literal, the argument of the page's
                // _handleMessageFromNative.
                String script = "window._handleMessageFromNative(" + toJsLiteral(info.toString()) + ")";
                // The check and the queueing run on the main thread, as does the dsinit flush, so
                // a call cannot slip between the check and the flush.
                if (isPageReady) {
                    ZlWebView.super.evaluateJavascript(script, null);
                } else {
                    mPendingCalls.add(script);
                }
            }
        });
    }

    /**
     * A new page (not a "javascript:" url) has to register its handlers again, so callHandler
     * queues until it does.
     */
    @Override
    public void loadUrl(final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A javascript: url runs in the current page, which keeps its handlers, so
                // readiness is left alone.
                if (url != null && !url.startsWith("javascript:")) {
                    isPageReady = false;
                }
                ZlWebView.super.loadUrl(url);
            }
        });
    }

    /**
     * Called by the host's WebViewClient when a page starts loading (a link, a reload or going
     * back): that page too has to register its handlers again, so callHandler queues until it does.
     */
    public void onPageStarted() {
        isPageReady = false;
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline; from any other thread it is posted, and
        // posted runnables keep their call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private static JSONArray toJsonArray(Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                // null becomes JSON null, so each argument keeps its index in the array.
                array.put(arg == null ? JSONObject.NULL : JSONObject.wrap(arg));
            }
        }
        return array;
    }

    /**
     * JSON text is a JS literal except for the line separators U+2028 / U+2029.
     */
    private static String toJsLiteral(String json) {
        return json.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Sends value to the page callback cbName; the callback is deleted unless more values follow.
     */
    private void returnToPage(final String cbName, Object value, final boolean complete) {
        if (cbName == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // code 0 marks success, as in call().
            result.put("code", 0);
            if (value != null) {
                result.put("data", JSONObject.wrap(value));
            }
        } catch (JSONException e) {
            Log.e(TAG, "return to " + cbName, e);
            return;
        }
        // quote turns the name into a JS string literal, so window[...] looks up the global
        // callback by exactly that name.
        String name = JSONObject.quote(cbName);
        // Only the data field reaches the callback: for value 5 the script runs
        // f({"code":0,"data":5}.data), so f gets 5; with complete the global is then deleted, so
        // later values for that name do nothing.
        String script = "(function(){var f=window[" + name + "];if(f){f(" + toJsLiteral(result.toString())
                + ".data);" + (complete ? "delete window[" + name + "];" : "") + "}})()";
        evaluateJavascript(script);
    }

    /**
     * Finds the JavascriptInterface method name(Object, CompletionHandler) or name(Object) of
     * object; the asynchronous form is tried first when the page passed a callback.
     */
    private static Method findMethod(Object object, String name, boolean preferAsync) {
        // The order matters only when both forms exist: with a page callback the (Object,
        // CompletionHandler) form wins, otherwise the (Object) form.
        Class<?>[][] forms = preferAsync
                ? new Class<?>[][]{{Object.class, CompletionHandler.class}, {Object.class}}
                : new Class<?>[][]{{Object.class}, {Object.class, CompletionHandler.class}};
        for (Class<?>[] form : forms) {
            try {
                // getMethod finds only public methods, inherited ones included, with exactly these
                // parameter types.
                Method method = object.getClass().getMethod(name, form);
                // A method without the annotation is not callable from the page, so the other form
                // is tried.
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return method;
                }
            } catch (NoSuchMethodException e) {
                // try the other form
            }
        }
        return null;
    }

    /**
     * Entry point of the page's bridge script; runs on the WebView's JavaBridge thread.
     */
    private class BridgeInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            // Splits on the last dot: "a.b.c" becomes namespace "a.b" and method "c"; "ping"
            // becomes method "ping" in the "" namespace.
            String name = methodName == null ? "" : methodName;
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                namespace = name.substring(0, dot);
                name = name.substring(dot + 1);
            }
            JSONObject result = new JSONObject();
            try {
                // Starts as failure; only a finished invoke sets it to 0.
                result.put("code", -1);
                Object data = JSONObject.NULL;
                String cbName = null;
                if (argStr != null && argStr.length() > 0) {
                    JSONObject args = new JSONObject(argStr);
                    if (args.has("data")) {
                        // data may be any JSON value, including JSONObject.NULL, and is passed to
                        // the method as it is.
                        data = args.get("data");
                    }
                    if (args.has("_dscbstub")) {
                        cbName = args.getString("_dscbstub");
                    }
                }
                Object object = mJavascriptObjects.get(namespace);
                // Without a callback name the sync form comes first, but an async-only method is
                // still found; it then gets a PageCallback with a null name, whose results
                // returnToPage drops.
                Method method = object == null ? null : findMethod(object, name, cbName != null);
                if (method == null) {
                    Log.e(TAG, "no native method \"" + methodName + "\" for the page");
                    return result.toString();
                }
                // Lets reflection call public methods declared in non-public classes such as
                // InnerApi.
                method.setAccessible(true);
                Object value;
                // The parameter count tells the two forms apart; whatever an async method returns
                // is still sent back at once.
                if (method.getParameterTypes().length == 2) {
                    value = method.invoke(object, data, new PageCallback(cbName));
                } else {
                    value = method.invoke(object, data);
                }
                result.put("code", 0);
                if (value != null) {
                    result.put("data", JSONObject.wrap(value));
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the native method is logged by its cause, and the
                // page gets code -1.
                Log.e(TAG, "native method \"" + methodName + "\" failed", e.getCause());
            } catch (IllegalAccessException | JSONException e) {
                Log.e(TAG, "call " + methodName, e);
            }
            // Always JSON with code, plus data when the method returned a value: a sync method
            // returning "ok" gives {"code":0,"data":"ok"}.
            return result.toString();
        }
    }

    /**
     * The CompletionHandler given to asynchronous native methods; it answers the page callback.
     */
    private class PageCallback implements CompletionHandler<Object> {
        private final String mCbName;

        PageCallback(String cbName) {
            mCbName = cbName;
        }

        @Override
        public void complete(Object retValue) {
            // Answers and then deletes the page callback, so a second complete no longer reaches
            // the page.
            returnToPage(mCbName, retValue, true);
        }

        @Override
        public void complete() {
            returnToPage(mCbName, null, true);
        }

        @Override
        public void setProgressData(Object value) {
            // Progress keeps the callback, so any number of values may come before complete.
            returnToPage(mCbName, value, false);
        }
    }

    /**
     * Methods of the bridge itself, called by the page's bridge script under namespace "_dsb".
     */
    private class InnerApi {

        /**
         * The page has registered its handlers: send the queued callHandler calls.
         */
        @JavascriptInterface
        public Object dsinit(Object msg) {
            // Moved to the main thread because this runs on the JavaBridge thread and the queue is
            // only touched on the main thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isPageReady = true;
                    for (String script : mPendingCalls) {
                        // Sent in the order callHandler queued them.
                        ZlWebView.super.evaluateJavascript(script, null);
                    }
                    mPendingCalls.clear();
                }
            });
            return null;
        }

        /**
         * Return value of a page handler: {id, data, complete}.
         */
        @JavascriptInterface
        public Object returnValue(Object msg) {
            if (!(msg instanceof JSONObject)) {
                return null;
            }
            JSONObject info = (JSONObject) msg;
            // -1 when the id is missing; callHandler ids start at 1, so no handler matches.
            int id = info.optInt("id", -1);
            // A missing complete flag counts as final and removes the handler.
            boolean complete = info.optBoolean("complete", true);
            final OnReturnValue<Object> handler = complete ? mReturnHandlers.remove(id) : mReturnHandlers.get(id);
            if (handler != null) {
                // JSON null and a missing data field both reach the handler as null.
                final Object data = info.isNull("data") ? null : info.opt("data");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The handler always runs on the main thread.
                        handler.onValue(data);
                    }
                });
            }
            return null;
        }

        /**
         * {name, type}: whether "namespace.method" exists as "syn", "asyn" or "all" (either).
         */
        @JavascriptInterface
        public Object hasNativeMethod(Object msg) {
            if (!(msg instanceof JSONObject)) {
                // Anything other than a JSON object gets false.
                return false;
            }
            String methodName = ((JSONObject) msg).optString("name").trim();
            String type = ((JSONObject) msg).optString("type", "all").trim();
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            Object object = mJavascriptObjects.get(namespace);
            if (object == null) {
                return false;
            }
            // With type "asyn" the async form is looked up first; with any other type the sync one
            // is.
            Method method = findMethod(object, methodName, "asyn".equals(type));
            if (method == null) {
                return false;
            }
            boolean async = method.getParameterTypes().length == 2;
            // Only one form is found even when both exist, so for a name with both forms "syn" and
            // "asyn" both answer true. A method with only the sync form answers false for "asyn"
            // and true for "all". Any other type string behaves like "syn".
            return "all".equals(type) || (async == "asyn".equals(type));
        }
    }
}
