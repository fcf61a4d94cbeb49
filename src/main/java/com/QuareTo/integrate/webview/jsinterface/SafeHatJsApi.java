/*
 * Connects a web page to native helmet, inspection and calling features. Each @JavascriptInterface
 * method reads the page's message, usually as JSON text, and records order details in OrderParams
 * or the "user" MaintainDataUtil store. It then opens a native screen, replies through a
 * CompletionHandler, or returns an H5Result string. Calls share the web-view activity, held
 * through a SoftReference, and the fields bluetoothAdapter, hatConnectUtil, sdf and mHhandler.
 * startInspect and startInspectV1 save safeHatMsg and the push start stamps. isConnect,
 * getConnectCount and toInspectionAIActivity read those values back. endPush clears them and
 * updates the per-day push counters that getConnectCount reports.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.QuareTo.integrate.activity.BluetoothActivity;
import com.QuareTo.integrate.activity.CallUserActivity;
import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.InspectionAIActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.detection.OrderParams;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.setting.MyRequestSetting;
import com.QuareTo.integrate.service.InspectionFloatingService;
import com.QuareTo.integrate.utils.CallingUtils;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InspectAppManager;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.WriteUtils;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.QuareTo.integrate.webview.listener.ISafeHatListener;
import com.google.gson.JsonObject;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihrtcmodule.IhRtcUtils;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.webview.CompletionHandler;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全帽相关的处理操作
 */

public class SafeHatJsApi {
    public SafeHatJsApi(ZlServeWebViewActivity activity) {
        // The activity is held only through a SoftReference, so this object does not keep it
        // reachable. Methods that need a Context call get() on each call.
        this.mActivity = new SoftReference<>(activity);
    }


    /**
     * The referent can be cleared by the garbage collector under memory pressure, and get() then
     * returns null.
     */
    private SoftReference<ZlServeWebViewActivity> mActivity;

    //安全帽工具类
    HatConnectUtil hatConnectUtil;
    //1.判断安全帽是否连接
    /**
     * @param msg   调用H5  Api ->SafeHatJsApi.isHatConnect(通知方法名，通信地址（调用h5的页面））
     * @param ihandler 调用原生的handler
     */
    @JavascriptInterface
    public void isConnect(Object msg, final CompletionHandler<String> ihandler) {
        Activity activity = mActivity.get();
        // The shared field is refreshed on each call. The dialog click handlers in the other
        // methods read the same field when the user taps.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Map<String, Object> map = new HashMap<>();
        // With Bluetooth off, the reply reports isHatConnect 0 whatever the helmet state is. The
        // result is still wrapped as a success, so the page must inspect isHatConnect rather than
        // the result status.
        if (!bluetoothAdapter.isEnabled()) {
            map.put("msg", "蓝牙已关闭");
            map.put("isHatConnect", 0);
            ihandler.complete(H5Result.getSuccess(map));
        } else {
            hatConnectUtil = HatConnectUtil.getInstance();

            // When connected, the reply also carries safeHatMsg and startTime. safeHatMsg is the
            // order JSON saved by startInspect or startInspectV1. Both are empty strings if never
            // saved or after endPush clears them.
            if (hatConnectUtil.isConnect()) {
                map.put("msg", "在线");
                map.put("isHatConnect", 1);
                MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
                map.put("safeHatMsg", userSp.getString("safeHatMsg", ""));
                map.put("startTime", userSp.getString("startTime", ""));
            } else {
                map.put("msg", "离线");
                map.put("isHatConnect", 0);
            }
            ihandler.complete(H5Result.getSuccess(map));
        }
    }

    //2.判断安全帽是否连接
    /**
     * @param msg   调用H5  Api ->SafeHatJsApi.isHatConnect(通知方法名，通信地址（调用h5的页面））
     * @param ihandler 调用原生的handler
     */
    @JavascriptInterface
    public void isHatConnect(Object msg, final CompletionHandler<String> ihandler) {
        Activity activity = mActivity.get();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Only the connected branch below completes ihandler. The Bluetooth-off branch shows a
        // dialog and the offline branch opens a screen, and neither replies to the page.
        if (!bluetoothAdapter.isEnabled()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("请开启蓝牙连接设备，并连接无线网络");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Runs on the dialog button tap and asks the adapter stored in the shared
                    // field to turn on. The user must call again afterwards to continue.
                    bluetoothAdapter.enable();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else {
            hatConnectUtil = HatConnectUtil.getInstance();
            if (hatConnectUtil.isConnect()) {
                Log.d("已连接", "已连接");
                Map<String, Object> map = new HashMap<>();
                map.put("isHatConnect", 1);
                ihandler.complete(H5Result.getSuccess(map));
            } else {
                JSONObject jsonObject = null;
                // A null msg or text that is not a JSON object leaves jsonObject null. The
                // settings screen then opens without the "jsonObject" extra.
                if (msg != null) {
                    try {
                        jsonObject = new JSONObject(msg.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(activity, SafeHatSettingActivity.class);
                if (jsonObject != null) {
                    // The extra carries the object re-serialized by JSONObject rather than the raw
                    // msg text.
                    intent.putExtra("jsonObject", jsonObject.toString());
                }
                activity.startActivity(intent);
            }
        }
    }

    //3.打开安全帽设置界面
    @JavascriptInterface
    public String findHatView(Object msg) {
        // Opens the same settings screen as the offline branch of isHatConnect, but with no
        // Bluetooth or connection check. It answers synchronously through the return value.
        Activity activity = mActivity.get();
        hatConnectUtil = HatConnectUtil.getInstance();
        JSONObject jsonObject = null;
        if (msg != null) {
            try {
                jsonObject = new JSONObject(msg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(activity, SafeHatSettingActivity.class);
        if (jsonObject != null) {
            intent.putExtra("jsonObject", jsonObject.toString());
        }
        activity.startActivity(intent);
        // Returns success whether or not msg parsed.
        return H5Result.getSuccess();
    }

    //4.点击安全帽巡检
    BluetoothAdapter bluetoothAdapter;
    /**
     * Bluetooth must be on and msg must parse. The method then stores the order ids in OrderParams
     * and opens InspectionAIActivity directly if one is already in the activity stack. Otherwise
     * it opens BluetoothActivity with isInspect true. Both targets get the same orderType and
     * isVideoSave extras.
     */
    @JavascriptInterface
    public void startAiInspect(Object msg, final CompletionHandler<String> ihandler) {
        Activity activity = mActivity.get();
        JSONObject jsonObject = null;
        try {
            // A parse failure leaves jsonObject null. Neither the dialog nor a launch happens
            // then, yet the handler is still completed below.
            jsonObject = new JSONObject(msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("请开启蓝牙连接设备，并连接无线网络");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    bluetoothAdapter.enable();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else if (jsonObject != null) {
            boolean isInspect = false;
            // The returned manager is discarded; the stack is read through the static
            // returnActivityStack().
            HNAppManager.getAppManager();
            // The loop does not stop at the first match. Any activity whose local class name
            // merely contains the substring counts, including a subclass or a longer name.
            for (Activity activity1 : HNAppManager.returnActivityStack()) {
                if (activity1.getLocalClassName().contains("InspectionAIActivity")) {
                    isInspect = true;
                }
            }
            try {
                // orderType is read as an int and turned into text, for example 1 becomes "1". If
                // it is missing or not an integer, JSONException skips the OrderParams writes and
                // the launch.
                String orderType = String.valueOf(jsonObject.getInt("orderType"));
                OrderParams.getInstance().setServiceId(jsonObject.getString("serv_bill_id"));
                OrderParams.getInstance().setOrderId(jsonObject.getString("dispatch_bill_id"));
                OrderParams.getInstance().setJson(jsonObject.toString());
                if (isInspect) {
                    Intent intent = new Intent(activity, InspectionAIActivity.class);
                    intent.putExtra("orderType", orderType);
                    //巡检需要保存视频
                    if (orderType.equals("1")){
                        intent.putExtra("isVideoSave",true);
                    }else {
                        intent.putExtra("isVideoSave",false);
                    }
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, BluetoothActivity.class);
                    intent.putExtra("isInspect", true);
                    intent.putExtra("orderType", orderType);
                    //巡检需要保存视频
                    if (orderType.equals("1")){
                        intent.putExtra("isVideoSave",true);
                    }else {
                        intent.putExtra("isVideoSave",false);
                    }
                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Completes with success on every path: Bluetooth off, unparsable msg, missing fields or a
        // real launch. The page cannot tell from the reply whether a screen opened.
        ihandler.complete(H5Result.getSuccess());
    }

    //5.开始巡检时打开安全帽
    @JavascriptInterface
    public void startInspect(Object msg, final CompletionHandler<String> ihandler) {
        // The message is parsed and its fields stored first. Bluetooth is checked second. Only
        // then is the start reported and InspectionAIActivity opened, with no check for an
        // existing inspection screen or a connected helmet.
        Activity activity = mActivity.get();
        JSONObject jsonObject = null;
        String orderType=null;
        try {
            jsonObject = new JSONObject(msg.toString());
            Log.v("jsonObject-----", jsonObject.toString());
            orderType = String.valueOf(jsonObject.getInt("orderType"));
            // orderType and jsonObject are already set at this point. If serv_bill_id or
            // dispatch_bill_id is missing, the exception skips the later writes and the safeHatMsg
            // save, but the check below still passes and the launch proceeds.
            OrderParams.getInstance().setServiceId(jsonObject.getString("serv_bill_id"));
            OrderParams.getInstance().setOrderId(jsonObject.getString("dispatch_bill_id"));
            OrderParams.getInstance().setJson(jsonObject.toString());
            MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
            // isWork 1 is added to the same object that is saved here and later passed as the
            // "jsonObject" extra. The launched screen therefore also sees isWork.
            jsonObject.put("isWork", 1);
            // safeHatMsg is read back by isConnect, getConnectCount and toInspectionAIActivity,
            // and emptied by endPush.
            userSp.putString("safeHatMsg", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObject is null only when msg is not valid JSON; orderType is null also when the
        // orderType field is missing or not an integer. Either way the parameters are refused.
        if (jsonObject == null || orderType == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("巡检参数不能为空，请重新刷新");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            // Returning here leaves ihandler uncompleted, so the page gets no reply after the
            // parameter dialog.
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("请开启蓝牙连接设备，并连接无线网络");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    bluetoothAdapter.enable();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else {
            // Reports push status "1" before the screen opens. updateHelmetStatus does nothing
            // when the helmet is not connected or has sent no data bean.
            updateHelmetStatus("1");
            MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
            // Two stamps are kept. The day-only startPushTime lets endPush decide whether this
            // push falls on the same day as the last one. The second-precision startPushDetailTime
            // is the start point for the duration endPush computes.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = format.format(new Date());
            String currentDetailDate=simpleDateFormat.format(new Date());
            userSp.putString("startPushTime",currentDate);
            userSp.putString("startPushDetailTime",currentDetailDate);
            Intent intent = new Intent(activity, InspectionAIActivity.class);
            intent.putExtra("orderType", orderType);
            //巡检需要保存视频
            if (orderType.equals("1")){
                intent.putExtra("isVideoSave",true);
            }else {
                intent.putExtra("isVideoSave",false);
            }
            // Sends the mutated object, so the extra includes isWork 1. If the JSON save above was
            // skipped by an exception, it lacks isWork.
            intent.putExtra("jsonObject", jsonObject.toString());
            activity.startActivity(intent);
        }
        // Reached on both the Bluetooth-off and launch paths, so both reply success.
        ihandler.complete(H5Result.getSuccess());
    }

    /**
     * Sends the helmet's current state and a caller-chosen push status to the server. It sends
     * nothing when the helmet is not connected or has no data bean yet. The callbacks are empty,
     * so the outcome is not observed.
     */
    public void updateHelmetStatus(String status) {
        HatConnectUtil hatConnectUtil = HatConnectUtil.getInstance();
        if (hatConnectUtil.isConnect()) {
            if (hatConnectUtil.getBluetoothDataBean() != null) {
                BluetoothDataBean bean = hatConnectUtil.getBluetoothDataBean();
                // The battery value goes through text to a long, then is divided by 100.0; for
                // example 85 becomes 0.85. A value whose text is not a whole number throws
                // NumberFormatException to the caller.
                Long aLong = Long.valueOf(String.valueOf(bean.getBattery()));
                double d = Long.parseLong(String.valueOf(aLong)) / 100.0;
                JsonObject json = new JsonObject();
                //安全帽的sn
                json.addProperty("helmetId", bean.getHelmetId());
                //电量
                json.addProperty("battery", d);
                //是否开走航 1 开启 0 关闭
                json.addProperty("gps", bean.getGps());
                //是否开wifi 1 开启 0 关闭
                json.addProperty("wifi", bean.getWifi());
                //亮度级别 1 强光 2 补光 3 微光 4 关闭
                json.addProperty("ledLight", bean.getLedLight());
                //激光 1 开启 0 关闭
                if (bean.isLaser()) {
                    json.addProperty("laser", "1");
                } else {
                    json.addProperty("laser", "0");
                }
                //推流状态 1 开启 0 停止推流
                if (hatConnectUtil.isPush()) {
                    json.addProperty("pushStatus", "1");
                } else {
                    json.addProperty("pushStatus", "0");
                }
                // addProperty replaces an existing member, so the caller's status is what gets
                // sent. For example endPush sends "0" even while isPush() is true.
                json.addProperty("pushStatus", status);
                // The call is fire-and-forget: nothing waits for it, and failures are only passed
                // to the empty onFailed.
                RxHttp.request(RequestApi.cscSrvwork().updateHelmetStatus(json), null, new RxRequest.ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String data, Response<String> response) {

                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    //5.开始巡检时打开安全帽(省略操作步骤)
    @JavascriptInterface
    public void startInspectV1(Object msg, final CompletionHandler<String> ihandler) {
        // A shortcut variant of startInspect. With a connected helmet that has sent data, it opens
        // InspectionAIActivity at once with fixed AI-inspection extras. Otherwise it opens
        // BluetoothActivity using the page's orderType. This method never completes ihandler on
        // any path.
        Activity activity = mActivity.get();
        JSONObject jsonObject = null;
        String orderType = null;
        try {
            // A null msg makes toString() throw NullPointerException, which this catch does not
            // handle.
            jsonObject = new JSONObject(msg.toString());
            Log.v("jsonObject-----", jsonObject.toString());
            orderType = String.valueOf(jsonObject.getInt("orderType"));
            OrderParams.getInstance().setServiceId(jsonObject.getString("serv_bill_id"));
            OrderParams.getInstance().setOrderId(jsonObject.getString("dispatch_bill_id"));
            OrderParams.getInstance().setJson(jsonObject.toString());
            MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
            jsonObject.put("isWork", 1);
            userSp.putString("safeHatMsg", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a failed parse stops here. A missing orderType passes this check and is handled by
        // the branches below.
        if (jsonObject == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("巡检参数不能为空，请重新刷新");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            return;
        }
        // Fetched before the Bluetooth check because the else branch reads it.
        hatConnectUtil = HatConnectUtil.getInstance();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("请开启蓝牙连接设备，并连接无线网络");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    bluetoothAdapter.enable();
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else {
            // Both conditions are needed: updateHelmetStatus sends nothing without a data bean.
            // This branch also ignores the page's orderType and always uses "1" with video saving.
            if (hatConnectUtil.isConnect() && hatConnectUtil.getBluetoothDataBean() != null) {
                updateHelmetStatus("1");
                MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");

                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = format.format(new Date());
                String currentDetailDate=simpleDateFormat.format(new Date());
                userSp.putString("startPushTime",currentDate);
                userSp.putString("startPushDetailTime",currentDetailDate);
                Intent intent = new Intent(activity, InspectionAIActivity.class);
                //ai巡检
                intent.putExtra("orderType", "1");
                // backGround true is set on both launches from this method, unlike startInspect
                // and startAiInspect.
                intent.putExtra("backGround", true);
                //巡检需要保存视频
                intent.putExtra("isVideoSave", true);
                activity.startActivity(intent);
            } else if (orderType != null) {
                Intent intent = new Intent(activity, BluetoothActivity.class);
                intent.putExtra("isInspect", true);
                intent.putExtra("backGround", true);
                // orderType is non-null here: without it the inspection screen could not start,
                // so nothing opens.
                intent.putExtra("orderType", orderType);
                //巡检需要保存视频
                if (orderType.equals("1")) {
                    intent.putExtra("isVideoSave", true);
                } else {
                    intent.putExtra("isVideoSave", false);
                }
                activity.startActivity(intent);
            }
        }
    }


    //6.结束推流
    @JavascriptInterface
    public String endPush(Object msg) {
        // The teardown steps before parsing always run, even for an unparsable msg: leave the RTC
        // room, report push status "0", stop the floating service and clear the saved order.
        // Exceptions from leaveRoom are swallowed so the steps after it still run.
        try {
            IhRtcUtils.getInstance().leaveRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateHelmetStatus("0");
        ZlServeWebViewActivity webView = mActivity.get();
        Activity activity = mActivity.get();
        // Matching uses the exact fully qualified class name. Renaming or moving
        // InspectionFloatingService would stop this check from finding it.
        boolean isServiceWorking = isServiceWorking("com.QuareTo.integrate.service.InspectionFloatingService");
        if (isServiceWorking) {
            Intent intentService = new Intent(activity,  InspectionFloatingService.class);
            activity.stopService(intentService);
        }
        MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
        // With safeHatMsg empty, toInspectionAIActivity fails to parse it and opens nothing.
        // isConnect and getConnectCount report it as empty.
        userSp.putString("safeHatMsg", "");
        userSp.putString("startTime", "");
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            // This writes the shared sdf field, which rntBillMsg reuses instead of creating its
            // own.
            sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String dispatch_bill_id = jsonObject.getString("dispatch_bill_id");
            // 必填字段校验，缺失时抛出 JSONException
            jsonObject.getString("serv_bill_id");
            jsonObject.getString("deviceId");
            jsonObject.getString("projectType");
            JsonObject jsonObject1 = null;
            try {
                String dispatchRntTm = sdf.format(new Date());
                 // duration is the fixed product 1000 * 20 = 20000, not derived from the push
                 // stamps. status "2" and type "1" are sent unchanged on every call.
                 jsonObject1 = RequestUtils.builder()
                        .add("dispatchBillId", dispatch_bill_id)
                        .add("modifyTime", dispatchRntTm)
                        .add("duration", 1000 * 20)
                        .add("status", "2")
                        //巡检单子
                        .add("type", "1")
                        .getRequestJson(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request runs on the io scheduler with an empty observer. Its result and errors
            // are dropped and nothing waits for it before the counters below are updated.
            RequestApi.api(MyRequestSetting.HAT_URL).updateBillMsg(jsonObject1).subscribeOn(Schedulers.io())//网络请求在子线程中执行
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = format1.format(new Date());
            String currentDetailDate = format.format(new Date());
            String startPushTime = userSp.getString("startPushTime", "");
            int pushCount = userSp.getInt("pushCount", 0);
            String startPushDetailTime = userSp.getString("startPushDetailTime", "");
            int numbersOfPush = 0;
            int totalPushTimeCount=0;
            try {
                // Both values are assigned in one try. If getDateBetween throws, for example
                // because startPushDetailTime is empty, neither assignment runs and both stay 0.
                numbersOfPush = DateUtils.getDateBetween(startPushDetailTime, currentDetailDate);
                totalPushTimeCount=userSp.getInt("totalPushTimeCount",0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For example, with startPushTime today, stored pushCount 2, stored total 30 and
            // numbersOfPush 5, the store gets 3 and 35. If startPushTime is another day, it gets 1
            // and 5.
            if (currentDate.equals(startPushTime)) {
            //如果是同一天推流，则总推流次数+1
                pushCount = pushCount + 1;
                userSp.putInt("pushCount", pushCount);
                totalPushTimeCount=totalPushTimeCount+numbersOfPush;
                userSp.putInt("totalPushTimeCount",totalPushTimeCount);
            }else {
                userSp.putInt("pushCount", 1);
                userSp.putInt("totalPushTimeCount",numbersOfPush);
            }
            userSp.putString("endPushTime", currentDate);
            // JavaScript bridge methods run on a WebView background thread. The helmet commands
            // and the activity finish are therefore posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //1.安全帽是否已连接
                    hatConnectUtil = HatConnectUtil.getInstance();
                    if (hatConnectUtil.isConnect()) {
                            // Each command is first written through WriteUtils, then sent in the
                            // same order: live video off, mute off, stop play, camera off, prepare
                            // order off. They are sent only while the helmet is connected.
                            WriteUtils.getInstance().writeTexttoFile("liveVideoStatus" + false);
                            WriteUtils.getInstance().writeTexttoFile("muteVideoStatus" + false);
                            WriteUtils.getInstance().writeTexttoFile("stopPlay");
                            WriteUtils.getInstance().writeTexttoFile("openCamera" + false);
                            WriteUtils.getInstance().writeTexttoFile("prepareOrder" + false);
                            IhBlueToothUtils.getInstance().liveVideoStatus(false);
                            IhBlueToothUtils.getInstance().muteVideoStatus(false);
                            IhRtcUtils.getInstance().stopPlay();
                            IhBlueToothUtils.getInstance().openCamera(false);
                            IhBlueToothUtils.getInstance().prepareOrder(false);
                    }
                    // Runs whether or not the helmet is connected, so the inspection screen closes
                    // in both cases.
                    InspectAppManager.getAppManager().finishActivity();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is returned even when msg or a required field failed to parse. In that case the
        // bill update and counter changes did not happen.
        return H5Result.getSuccess();


    }

    //7.已得领退流程下一步处理
    SimpleDateFormat sdf;

    @JavascriptInterface
    public String rntBillMsg(Object msg) {
        Activity activity = mActivity.get();
        // Lazily creates the shared formatter if endPush has not already set it.
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        }
        String dispatchRntTime = sdf.format(new Date());
        JSONObject jsonObject = null;
        try {
            // All three fields are read before the outgoing object is built. Any missing field
            // throws before jsonObject is created, so jsonObject stays null and null is what
            // CallingUtils.updateBillMsg receives.
            JSONObject jsonObject1 = new JSONObject(msg.toString());
            String dispatchBillid = jsonObject1.getString("dispatch_bill_id");
            String dispatchStatus = jsonObject1.getString("dispatch_status");
            String dispatchStatusDesc = jsonObject1.getString("dispatchStatusDesc");
            jsonObject = new JSONObject();
            jsonObject.put("dispatchBillId", dispatchBillid);
            // modifyTime and dispatchRntTm come from separate format calls, so they can differ by
            // one second across a boundary.
            jsonObject.put("modifyTime", sdf.format(new Date()));
            jsonObject.put("dispatchRntTm", dispatchRntTime);
            jsonObject.put("dispatchStatus", dispatchStatus);
            jsonObject.put("dispatchStatusDesc", dispatchStatusDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //点击确定接口调用
        CallingUtils.updateBillMsg(activity, jsonObject);
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public String callVideo(Object msg) {
        // msg must be a JSON array, and only its first element is used. A connected helmet leads
        // to CallingActivity with the element's userBp as the first invitee. Otherwise the helmet
        // settings screen opens with that element.
        Activity activity = mActivity.get();
        hatConnectUtil = HatConnectUtil.getInstance();
        if (hatConnectUtil.isConnect()) {
            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            String userBp = "";
            String userName = "";
            try {
                jsonArray = new JSONArray(msg.toString());
                jsonObject = (JSONObject) jsonArray.get(0);
                // If a later field is missing, the values read before the failure are kept and the
                // rest stay "". The call screen is still started.
                userBp = jsonObject.getString("userBp");
                userName = jsonObject.getString("userName");
                String orderId = jsonObject.getString("orderId");
                String deviceId = jsonObject.getString("deviceId");
                OrderParams.getInstance().setOrderId(orderId);
                // OrderParams is updated only if all four fields parsed, because the exception
                // skips these writes.
                OrderParams.getInstance().setDeviceId(deviceId);
                OrderParams.getInstance().setJson(jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, CallingActivity.class);
            //true为工程师
            intent.putExtra("isEngineer", true);
            intent.putExtra("firstInvite", userBp);
            intent.putExtra("userName", userName);
            activity.startActivity(intent);
        } else {
            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            try {
                jsonArray = new JSONArray(msg.toString());
                jsonObject = (JSONObject) jsonArray.get(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, SafeHatSettingActivity.class);
            if (jsonObject != null) {
                intent.putExtra("jsonObject", jsonObject.toString());
                // In the offline branch, OrderParams gets only the JSON and not the order or
                // device id.
                OrderParams.getInstance().setJson(jsonObject.toString());

            }
            activity.startActivity(intent);
        }

        return H5Result.getSuccess();
    }

    /**
     * Scans the running-service list for an exact class-name match. It is used by endPush and
     * callWithOutHat with hard-coded names.
     */
    public  boolean isServiceWorking(String sericeName) {
        ActivityManager myManager = (ActivityManager) mActivity.get()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        boolean isWork = false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(sericeName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    @JavascriptInterface
    public String callWithOutHat(Object msg) {
        Activity activity = mActivity.get();

        // Refuses to start a call while FloatingService runs, with a toast and a success reply.
        // endPush checks the different InspectionFloatingService.
        boolean isServiceWorking = isServiceWorking("com.QuareTo.integrate.service.FloatingService");
        if (isServiceWorking){
            Toast.makeText(activity,"正在安全帽通话，请先结束",Toast.LENGTH_SHORT).show();
            return H5Result.getSuccess();
        }
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        String userBp = "";
        String userName = "";
        try {
            // Parsing follows callVideo, but CallUserActivity opens regardless of helmet
            // connection or parse success, with userBp and userName possibly "".
            jsonArray = new JSONArray(msg.toString());
            jsonObject = (JSONObject) jsonArray.get(0);
            userBp = jsonObject.getString("userBp");
            userName = jsonObject.getString("userName");
            String orderId = jsonObject.getString("orderId");
            String deviceId = jsonObject.getString("deviceId");
            OrderParams.getInstance().setOrderId(orderId);
            OrderParams.getInstance().setDeviceId(deviceId);
            OrderParams.getInstance().setJson(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, CallUserActivity.class);
        //true为工程师
        intent.putExtra("isEngineer", true);
        intent.putExtra("firstInvite", userBp);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public String continueCall(Object msg) {
        Log.v("CallingActivity", "继续呼叫"+msg);
        Activity activity = mActivity.get();
        // The raw msg text goes to CallingActivity's static continueCall before the screen is
        // brought forward. A null msg throws here before any activity starts.
        CallingActivity.continueCall(msg.toString());
        activity.startActivity(new Intent(activity, CallingActivity.class));
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public String callContinue(Object msg) {
        Log.v("CallUserActivity", "继续呼叫"+msg);
        Activity activity = mActivity.get();
        // Same as continueCall but for CallUserActivity.
        CallUserActivity.continueCall(msg.toString());
        activity.startActivity(new Intent(activity, CallUserActivity.class));
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public void backToManage(Object msg, final CompletionHandler<String> ihandler) {
        Log.v("CallingActivity", "成员管理"+msg);
        Activity activity = mActivity.get();
        // Reads the current call's user list from a static accessor on CallingActivity.
        // unescapeJava turns escape sequences such as \" back into plain characters before the
        // text is sent to the page.
        String json = CallingActivity.getCallUser();
        json = StringEscapeUtils.unescapeJava(json);
        Log.v("CallingActivity", "获取到的数据是："+json);
        // A blank result, including an empty string after unescaping, is sent as an error rather
        // than as empty success data.
        if (StringUtils.isBlank(json)) {
            ihandler.complete(H5Result.getError("没有此数据"));
        } else {
            ihandler.complete(H5Result.getSuccess(json));
        }
    }

    @JavascriptInterface
    public String continueCallStay(Object msg) {
        Log.v("CallingActivity", "继续呼叫"+msg);
        // Same as continueCall but without starting CallingActivity, so the current page stays in
        // front.
        CallingActivity.continueCall(msg.toString());
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public String backToCall(Object msg) {
        Activity activity = mActivity.get();
        boolean isCalling = false;
        HNAppManager.getAppManager();
        // Looks for any CallingActivity in the app's activity stack. It reopens that screen or
        // shows a toast, without changing call state.
        for (Activity activity1 : HNAppManager.returnActivityStack()) {
            if (activity1.getLocalClassName().contains("CallingActivity")) {
                isCalling = true;
            }
        }
        if (isCalling) {
            activity.startActivity(new Intent(activity, CallingActivity.class));
        }else {
            Toast.makeText(activity,"通话已结束",Toast.LENGTH_SHORT).show();
        }
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public void getCallUserList(Object msg, final CompletionHandler<String> ihandler) {
        MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
        // Reads the cached list saved under mCallUserInfoList and unescapes it like backToManage.
        // An absent key gives "", which is reported as an error.
        String json = userSp.getString("mCallUserInfoList", "");
        json = StringEscapeUtils.unescapeJava(json);
        Log.v("CallingActivity", "获取到的缓存数据是："+json);
        if (StringUtils.isBlank(json)) {
            ihandler.complete(H5Result.getError("没有此数据"));
        } else {
            ihandler.complete(H5Result.getSuccess(json));
        }
    }

    @JavascriptInterface
    public void finishWebview(Object msg) {
        Activity activity = mActivity.get();
        boolean isCalling = false;
        HNAppManager.getAppManager();
        for (Activity activity1 : HNAppManager.returnActivityStack()) {
            if (activity1.getLocalClassName().contains("CallingActivity")) {
                isCalling = true;
            }
        }
        // The call screen is brought forward before the web-view activity finishes, so a running
        // call stays visible.
        if (isCalling) {
            activity.startActivity(new Intent(activity, CallingActivity.class));
        }
        activity.finish();
    }

    @JavascriptInterface
    public String openWin(Object msg) {
        // msg is cast directly to String, so the page must pass a plain string route name. Only
        // "calling" and "inspectionAi" do anything.
        String  routeName=(String)msg;
        Activity activity = mActivity.get();
        boolean isCalling = false;
        HNAppManager.getAppManager();
        for (Activity activity1 : HNAppManager.returnActivityStack()) {
            // One flag covers both screens. For example, with only InspectionAIActivity in the
            // stack, route "calling" still starts CallingActivity.
            if (activity1.getLocalClassName().contains("CallingActivity")||activity1.getLocalClassName().contains("InspectionAIActivity")) {
                isCalling = true;
            }
        }
        if (isCalling &&routeName.equals("calling")) {
            activity.startActivity(new Intent(activity, CallingActivity.class));
        }else if (isCalling &&routeName.equals("inspectionAi")) {
            activity.startActivity(new Intent(activity, InspectionAIActivity.class));
        }else if (!isCalling &&routeName.equals("inspectionAi")) {
            // With no call or inspection screen present, the inspection is rebuilt from the stored
            // safeHatMsg.
            toInspectionAIActivity(activity);
        }
        return H5Result.getSuccess();
    }

    /**
     * Holds the handler of the latest getNetworkInfo call for the listener to complete.
     */
    CompletionHandler<String> mHhandler;
    @JavascriptInterface
    public void getNetworkInfo(Object msg, final CompletionHandler<String> ihandler) {
        mHhandler=ihandler;
        Activity activity = mActivity.get();
        boolean iSim = hasSimCard(activity);
        // With no SIM the method returns without completing ihandler, so the page gets no reply.
        if (!iSim) {
            //判断是否有sim卡
            MainFragmentActivity.logger.info("getMobileNetworkSignal: no sim card");
            return;
        }
        final TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager != null) {
            tManager.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    // Below, the GSM ASU value maps linearly to dBm; for example 20 gives 20 * 2 -
                    // 113 = -73 dBm, while 99 alone would give 85.
                    super.onSignalStrengthsChanged(signalStrength);
                    //gsm信号强度
                    int mobileNetworkSignal = signalStrength.getGsmSignalStrength() * 2 - 113;
                    // 99 is GSM's "unknown" (on LTE and other networks): their own cell gives the dBm.
                    if (signalStrength.getGsmSignalStrength() == 99 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && !signalStrength.getCellSignalStrengths().isEmpty()) {
                        // Only the first reported cell is used when several are present.
                        mobileNetworkSignal = signalStrength.getCellSignalStrengths().get(0).getDbm();
                    }
                    MainFragmentActivity.logger.info("Current mobileNetworkSignal：" + mobileNetworkSignal + " dBm");
                    // The listener unregisters itself after the first reading and completes the
                    // most recently stored handler.
                    tManager.listen(this, PhoneStateListener.LISTEN_NONE);
                    mHhandler.complete(H5Result.getSuccess(mobileNetworkSignal));
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

    }

    @JavascriptInterface
    public void getConnectCount(Object msg, final CompletionHandler<String> ihandler) {
        // The Bluetooth and Wi-Fi counts are reported only if their stored day stamp equals today.
        // For example, a blueToothConnect stamp from an earlier day gives 0. totalPushTimeCount is
        // reported as stored, whatever its day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = format.format(new Date());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
        String blueToothConnect = userSp.getString("blueToothConnect", "");
        int blueToothConnectCount=0;
        int wifiConnectCount=0;
        if (blueToothConnect.equals(currentDate)){
          blueToothConnectCount=userSp.getInt("blueToothConnectCount", 0);
        }
        String wifiConnectTime = userSp.getString("wifiConnectTime", "");
        if (wifiConnectTime.equals(currentDate)){
             wifiConnectCount=userSp.getInt("wifiConnectCount",0);
        }
        int totalPushTimeCount=userSp.getInt("totalPushTimeCount",0);
        Map<String, Object> map = new HashMap<>();

        // The connection part follows isConnect, except the helmet's battery is added when
        // available.
        if (!bluetoothAdapter.isEnabled()) {
            map.put("msg", "蓝牙已关闭");
            map.put("isHatConnect", 0);
        } else {
            hatConnectUtil = HatConnectUtil.getInstance();
            if (hatConnectUtil.isConnect()) {
                map.put("msg", "在线");
                map.put("isHatConnect", 1);
                map.put("safeHatMsg", userSp.getString("safeHatMsg", ""));
                map.put("startTime", userSp.getString("startTime", ""));
                // Battery is reported only once the helmet has sent a data bean.
                if (hatConnectUtil.getBluetoothDataBean() != null) {
                    map.put("battery", hatConnectUtil.getBluetoothDataBean().getBattery());
                }
            } else {
                map.put("msg", "离线");
                map.put("isHatConnect", 0);
            }
        }
        // The counters are added on every branch, including Bluetooth off.
        map.put("blueToothConnectCount", blueToothConnectCount);
        map.put("wifiConnectCount", wifiConnectCount);
        map.put("totalPushTimeCount", totalPushTimeCount);
        ihandler.complete(H5Result.getSuccess(map));
    }
    // 返回SIM卡状态，true有卡，false无卡
    public static boolean hasSimCard(Activity context) {
        // SIM_STATE_ABSENT and SIM_STATE_UNKNOWN mean no card. Any other state, such as PIN
        // required or ready, counts as a card present.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        boolean result = false;

        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                result = true;

        }

        return result;
    }

    // 返回SIM卡状态
    public static boolean hasSimCard(Context context) {
        // Same logic as the Activity overload. Java picks the Activity overload for Activity
        // arguments and this one for any other Context.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        boolean result = false;

        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                result = true;

        }
        return result;
    }

    public void toInspectionAIActivity(Activity activity){
        MaintainDataUtil userSp = MaintainDataUtil.getInstance("user");
        // Rebuilds an inspection launch from the order saved by startInspect or startInspectV1. An
        // empty or cleared value throws JSONException here and nothing opens.
        String string = userSp.getString("safeHatMsg", "");
        try {
            JSONObject jsonObject  = new JSONObject(string);
            String orderType = String.valueOf(jsonObject.getInt("orderType"));
            OrderParams.getInstance().setServiceId(jsonObject.getString("serv_bill_id"));
            OrderParams.getInstance().setOrderId(jsonObject.getString("dispatch_bill_id"));
            OrderParams.getInstance().setJson(jsonObject.toString());
            jsonObject.put("isWork", 1);
            Intent intent = new Intent(activity, InspectionAIActivity.class);
            intent.putExtra("orderType", orderType);
            // The same rule as the other launches: only orderType "1" saves video.
            if (orderType.equals("1")){
                intent.putExtra("isVideoSave",true);
            }else {
                intent.putExtra("isVideoSave",false);
            }
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class startAiInspectListener implements ISafeHatListener {

        private CompletionHandler<String> completionHandler;

        public startAiInspectListener(CompletionHandler<String> completionHandler) {
            this.completionHandler = completionHandler;
        }

        @Override
        public void onHatInspect() {
        }
    }

}
