/*
 * Hosts a web view that exposes the "serve" and "hat" JS objects and pushes native events to page
 * handlers through mWebView.callHandler. Callers launch it with invoke, passing a handler name and
 * Serializable data; handlerMethod then JSON-encodes the data and sends it to that handler. The
 * current URL is saved in both the state Bundle and the "user" MaintainDataUtil store. onCreate
 * reloads it and sets isInit, and onLoadFinish delivers the pending method once. On each resume
 * the Bluetooth and hat state is sent to "changeHatStatus", and initData routes "isHatBack"
 * intents to page handlers instead of the base loading.
 */
package com.QuareTo.integrate.webview;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.QuareTo.integrate.activity.map.MyNaviNewActivity;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.detection.OrderParams;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.MapNaviService;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InformUpdateListenerManager;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.webview.jsinterface.SafeHatJsApi;
import com.QuareTo.integrate.webview.jsinterface.ServeJsApi;
import com.QuareTo.integrate.webview.listener.InformUpdateListener;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obravik.expertrepository.webview.OnReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ZlServeWebViewActivity extends BaseWebViewActivity implements InformUpdateListener {
    /**
     * Key used both in the saved-state Bundle and in the "user" store to keep the last page URL.
     */
    private static final String STORE_KEY_URL = "store_key_url";
    private int isHatConnect=0;//判断安全帽是否连接//0：未连接，1：连接
    /**
     * Shared HatConnectUtil instance, fetched again in initData and onResume before it is queried.
     */
    private HatConnectUtil hatConnectUtil;
    private String TAG = "ZlServeWebViewActivityZlServeWebViewActivity   ";
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True while a reload started in onCreate still owes the page the intent's method;
     * onLoadFinish delivers it and resets the flag.
     */
    private Boolean isInit = false;

    /**
     * The data must be Serializable because it travels as an intent extra; handlerMethod later
     * turns it into a JSON string.
     */
    public static void invoke(Context context, String method, Serializable data) {
        Intent intent = new Intent(context, ZlServeWebViewActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("data", data);
        // CLEAR_TOP removes any activities above an existing instance of this activity in the
        // task, so the page comes back to the top instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initData, because initData and the reads below use
        // getIntent(), which would otherwise still return the launch intent.
        setIntent(intent);
        initData();
        // The page is already loaded at this point, so the method is delivered directly below
        // rather than through onLoadFinish.
        isInit = false;

        String method = intent.getStringExtra("method");
        if (!TextUtils.isEmpty(method)) {
            Serializable data = intent.getSerializableExtra("data");
            handlerMethod(method, data);
        }
    }

    private void handlerMethod(String method, Object data) {
        // Posting queues the bridge call on the web view's thread behind any pending work, and the
        // captured method and data are used when it runs.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The data is serialized to JSON text with fastjson and then stored as a
                    // string, so a map {a:1} reaches the page as {"data":"{\"a\":1}"}, not as a
                    // nested object.
                    jsonObject.put("data", JSON.toJSONString(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.callHandler(method, new Object[]{jsonObject}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                        Log.d("jsbridge", "call succeed,return value is " + retValue);
                    }
                });
            }
        });

    }

    /**
     * Only the load that follows an onCreate reload sends the method; later navigations inside the
     * web view find isInit false and send nothing.
     */
    @Override
    protected void onLoadFinish(WebView view, String url) {
        String method = getIntent().getStringExtra("method");
        if (isInit && !TextUtils.isEmpty(method)) {
            Serializable data = getIntent().getSerializableExtra("data");
            handlerMethod(method, data);
            isInit = false;
        }
    }

    /**
     * Two checks run in order, and the second one decides the final value of isInit. A saved URL
     * is reloaded first, and then an intent with a method but an empty mUrl reloads the URL kept
     * in the "user" store, defaulting to "" when none is kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString(STORE_KEY_URL);
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
                isInit = true;
            }
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("method")) && TextUtils.isEmpty(mUrl)) {
            isInit = true;
            MaintainDataUtil maintainDataUtil = MaintainDataUtil.getInstance("user");
            String url = maintainDataUtil.getString(STORE_KEY_URL, "");
            mWebView.loadUrl(url);
        } else {
            isInit = false;
        }
        // The stored URL is deleted after onCreate has read it, so it only lives between an
        // onSaveInstanceState and the next onCreate.
        MaintainDataUtil.getInstance("user").deleteKey(STORE_KEY_URL);

    }

    /**
     * The URL is written twice: the Bundle copy serves a state restore, and the store copy serves
     * the method-launch path in onCreate, which gets no Bundle.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(STORE_KEY_URL, mWebView.getUrl());
        MaintainDataUtil.getInstance("user").putString(STORE_KEY_URL, mWebView.getUrl());
        super.onSaveInstanceState(outState);
    }

    /**
     * Restoring the URL is handled in onCreate; this override only delegates.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * When "isHatBack" is set, the base initData is skipped and the hatType extra picks the page
     * handler, so hatType must be present in that case. Both branches end by registering this
     * activity as the InformUpdateListener.
     */
    @Override
    protected void initData() {
        if (getIntent().getBooleanExtra("isHatBack",false)){
            boolean expertEvaluate = getIntent().getBooleanExtra("expertEvaluate", false);
            String hatType = getIntent().getStringExtra("hatType");
            String callId = getIntent().getStringExtra("callId");
            String expertBp = getIntent().getStringExtra("expertBp");
            String engineerBp = getIntent().getStringExtra("engineerBp");
            boolean backGround = getIntent().getBooleanExtra("backGround", false);
            // Three hat types forward the "hatInformation" JSON under their own handler name.
            if (hatType.equals("doFaultReport")||hatType.equals("recordFailure")||hatType.equals("addressManagement")){
                String hatInformation = getIntent().getStringExtra("hatInformation");
                JSONObject jsonObject = null;
                try {
                    // If hatInformation does not parse, the exception is caught and the handler
                    // receives a null argument; helmetId is added only when the hat is connected
                    // and a data bean exists.
                    jsonObject = new JSONObject(hatInformation);
                    hatConnectUtil = HatConnectUtil.getInstance();
                    if (hatConnectUtil.isConnect()&&hatConnectUtil.getBluetoothDataBean()!=null){
                        jsonObject.put("helmetId",hatConnectUtil.getBluetoothDataBean().getHelmetId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.callHandler(hatType, new Object[]{jsonObject}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                    }
                });
            }else if (hatType.equals("endcall")){
                // isEngineer defaults to false when the extra is missing.
                boolean isEngineer = getIntent().getBooleanExtra("isEngineer", false);
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    object.put("isEngineer",isEngineer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.callHandler("endcall", new Object[]{object}, new OnReturnValue<Object>() {
                    @Override
                    public void onValue(Object retValue) {
                    }
                });
            }else {
                // Any other hatType goes to callHandler, which reads the expertEvaluate and
                // backGround flags first.
                callHandler(hatType,expertEvaluate,callId,expertBp,engineerBp,backGround);
            }
        } else {
            super.initData();
        }
        // InformUpdateListener's callback is updateData, which is implemented below.
        InformUpdateListenerManager mInformUpdateListenerManager = new InformUpdateListenerManager(this);
        //绑定接口回调
        InformUpdateListenerManager.getInstance(this).setInformUpdateListener(this);
    }

    /**
     * Runs the base setup first, then makes ServeJsApi and SafeHatJsApi callable from page scripts
     * under the "serve" and "hat" namespaces.
     */
    @Override
    protected void initWebView() {
        super.initWebView();
        mWebView.addJavascriptObject(new ServeJsApi(this), "serve");
        mWebView.addJavascriptObject(new SafeHatJsApi(this), "hat");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy");
    }

    /**
     * Hides the MapNaviService view on pause; onResume shows it again, so the two calls stay
     * paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MapNaviService.ifHide();
        Log.e(TAG,"onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG,"onStart");
    }

    /**
     * The hat state is recomputed on every resume. A missing adapter or disabled Bluetooth gives
     * 0; an enabled adapter with a connected hat gives 1 plus the stored "safeHatMsg" string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"onResume");
        //显示主界面浮窗
        MapNaviService.ifShow();
        // 检测蓝牙是否开启。
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();////获取蓝牙适配器

        // Example payloads: {"isHatConnect":0}, or {"safeHatMsg":"…","isHatConnect":1} when the
        // hat is connected.
        JSONObject object = new JSONObject();
        try {
            if(bluetoothAdapter == null || !bluetoothAdapter.isEnabled()){//蓝牙未开启，安全帽不可能被连接
                isHatConnect=0;
            }else {//蓝牙开启，看安全帽是否被连接
                hatConnectUtil = HatConnectUtil.getInstance();
                if (hatConnectUtil.isConnect()) {//安全帽被连接
                    MaintainDataUtil maintainDataUtil = MaintainDataUtil.getInstance("user");
                    String safeHatData = maintainDataUtil.getString("safeHatMsg", "");
                    isHatConnect=1;
                    object.put("safeHatMsg",safeHatData);
                } else {//安全帽没有被连接
                    isHatConnect=0;
                }
            }
            object.put("isHatConnect",isHatConnect);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent on every resume, including the first one after onCreate.
        mWebView.callHandler("changeHatStatus",new Object[]{object}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {//这个方法一般时候用不着，不需要实现
            }
        });
    }

    /**
     * Builds one inspection entry per code in checkCodeList and posts them with the device,
     * dispatch and project type. An empty set sends "[]", and entries follow the Set's iteration
     * order.
     */
    public void saveAnalysisResult(String srvno, String dispatchId, String deviceId, String projectType, Set<String> checkCodeList) {
        JsonObject param = new JsonObject();
        // The partner is the stored "userCode", or "" when none is stored.
        param.addProperty("partner", MaintainDataUtil.getInstance("user").getString("userCode", ""));
        JsonArray checkArray=new JsonArray();
        // Each entry repeats the same srvno and has fixed values for project (""), checkResult
        // ("android") and analysisResult (1); with codes A and B, two entries are built that
        // differ only in checkCode.
        for (String projectCode:checkCodeList){
            JsonObject checkObject=new JsonObject();
                checkObject.addProperty("srvno",srvno);
                checkObject.addProperty("checkCode", projectCode);
                checkObject.addProperty("project", "");
                checkObject.addProperty("checkResult", "android");
                checkObject.addProperty("analysisResult",1);
            checkArray.add(checkObject);
        }
        // The array is sent as serialized JSON text inside a string property, not as a nested
        // array.
        param.addProperty("inspectionResult",checkArray.toString());
        param.addProperty("deviceId",deviceId);
        param.addProperty("dispatchListId", dispatchId);
        param.addProperty("projectType", projectType);
        // None of the callbacks passes the outcome back to the page or the user.
        RxHttp.request(RequestApi.cscSrvwork().saveInspectionResultLog(param), mRxLife, new RxRequest.ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg, Response<String> response) {
                if(response!=null){
                    String data=response.data;
                }
            }

            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends exactly one page call, chosen in this order: expertEvaluate wins over backGround, and
     * backGround wins over the default "viOpenWin".
     */
    public void callHandler(String hatType, boolean expertEvaluate, String callId, String expertBp, String engineerBp, boolean backGround) {
        JSONObject jsonObject = new JSONObject();
        Log.v("InspectionAIActivity","监听返回日志");
        // Here orderId comes from OrderParams.getOrderId(), while the "viOpenWin" path uses
        // getServiceId().
        if (expertEvaluate){
            try {
                jsonObject.put("orderId",OrderParams.getInstance().getOrderId());
                jsonObject.put("callId", callId);
                jsonObject.put("expertBp", expertBp);
                jsonObject.put("engineerBp", engineerBp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebView.callHandler("expertEvaluate", new Object[]{jsonObject}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {

                }
            });
            return;
        }
        // "startServiceRecord" receives an empty JSON object.
        if (backGround){
            mWebView.callHandler("startServiceRecord", new Object[]{jsonObject}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {

                }
            });
            return;
        }
        // When OrderParams holds JSON, its snake_case keys are copied into camelCase fields.
        // optString gives "" for any key that is absent.
        String json = OrderParams.getInstance().getJson();
        try {
            if (json != null){

                JSONObject object = new JSONObject(json);
                jsonObject.put("dispatchBillId", object.optString("dispatch_bill_id"));
                jsonObject.put("dispatchType", object.optString("dispatch_type"));
                jsonObject.put("fromPage", object.optString("fromPage"));
                jsonObject.put("orderId",OrderParams.getInstance().getServiceId());
            }else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("hatType",hatType);
            // In org.json, put with a null value removes the key, so a missing "position" extra
            // leaves the key out entirely.
            jsonObject.put("position",getIntent().getStringExtra("position"));
            MaintainDataUtil maintainDataUtil = MaintainDataUtil.getInstance("user");
            String startTime = maintainDataUtil.getString("startTime", "");
            jsonObject.put("startTime",startTime);
            // Each CallUserInfo becomes a Gson object, and getUserId is sent as "userBp". When the
            // extra is absent, the key is not added.
            ArrayList<CallUserInfo>  mCallUserInfoList=(ArrayList<CallUserInfo>) getIntent().getSerializableExtra("mCallUserInfoList");
            JsonArray array = new JsonArray();
            if(mCallUserInfoList!=null){
                for (CallUserInfo item : mCallUserInfoList) {
                    JsonObject userObj = new JsonObject();
                    userObj.addProperty("userName",item.getUserName());
                    userObj.addProperty("userBp", item.getUserId());
                    userObj.addProperty("imgUrl",item.getImgUrl());
                    userObj.addProperty("tags",item.getTags());
                    userObj.addProperty("inHomeStatus",item.getInHomeStatus());
                    userObj.addProperty("deviceId",item.getDeviceId());
                    array.add(userObj);
                }
                jsonObject.put("mCallUserInfoList",array);
                Log.v("CallingActivity",jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebView.callHandler("viOpenWin", new Object[]{jsonObject}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {

            }
        });
    }

    /**
     * A blank id sends nothing. Otherwise the id goes out as "name" and the string from
     * SystemUtil.bitmapToBase64 as "data", both to "uploadAiImg".
     */
    @Override
    public void updateData(String id, Bitmap bitmap) {
        if (StringUtils.isNotBlank(id)){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", id);
                jsonObject.put("data", SystemUtil.bitmapToBase64(bitmap));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWebView.callHandler("uploadAiImg", new Object[]{jsonObject}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                    Log.d("jsbridge", "call succeed,return value is " + retValue);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000, when the result is OK, opens navigation for the returned DispatchBean
        // under request 1001; a result of 1, which equals RESULT_FIRST_USER, goes straight to the
        // order detail page. Both paths expect data with extras.
        if(requestCode==1000){
            if(RESULT_OK==resultCode){
                DispatchBean dispatchBean= (DispatchBean) data.getExtras().get("offDispatch");
                MyNaviNewActivity.invoke(this,dispatchBean,1001);
            }else if(1==resultCode){
                handlerMethod("toDispatchOrderDetail", data.getExtras().get("offDispatch"));
            }

        }
        // After navigation, OK opens the order detail page. A cancel is forwarded to "turnH5Page"
        // only when data and its extras are present; this is the only branch that checks for them.
        if (requestCode==1001){
            if (RESULT_OK == resultCode) {
                handlerMethod("toDispatchOrderDetail", data.getExtras().get("offDispatch"));
            } else if (RESULT_CANCELED == resultCode){
                if (data!=null){
                    if(data.getExtras()!=null){
                        handlerMethod("turnH5Page", data.getExtras().get("offDispatch"));
                    }
                }
            }
        }
    }
}
