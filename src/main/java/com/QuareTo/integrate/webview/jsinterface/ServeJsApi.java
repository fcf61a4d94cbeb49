/*
 * Exposes native features to the web page through @JavascriptInterface methods: QR scanning,
 * call-log checks on a phone number, trip-location upload start and stop, map navigation, current
 * location and device info. Methods taking a CompletionHandler reply through it, the others return
 * an H5Result string at once. The activity is held through a SoftReference, so each use must
 * re-read it. The call-log methods share queryCallLog and walk entries newest first, stopping at
 * the first entry outside their time window. The stored "orderIdNew" value in the "user" data
 * store lets only one order's upload be started at a time.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.CallLog;
import android.webkit.JavascriptInterface;


import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.activity.map.MyMapNewActivity;
import com.QuareTo.integrate.activity.map.MyNaviNewActivity;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.service.MapNaviService;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.DeviceUtils;
import com.QuareTo.integrate.utils.GDLocationUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.listener.IQRCodeListener;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.obravik.expertrepository.bean.H5Result;
import com.obravik.expertrepository.webview.CompletionHandler;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ServeJsApi {
    /**
     * The "user" store whose "orderIdNew" entry records which order is uploading location.
     */
    MaintainDataUtil mUserdata;
    public ServeJsApi(BaseWebViewActivity activity) {
        // A SoftReference can be cleared under memory pressure, so get() may return null later.
        mActivity = new SoftReference<>(activity);
        mUserdata = MaintainDataUtil.getInstance("user");
    }
    private IQRCodeListener mQRCodeListener;
    private SoftReference<BaseWebViewActivity> mActivity;

    @JavascriptInterface
    public void recognitionCode(Object obj, CompletionHandler<String> handler) {
        // If the activity is gone, the handler is never completed and the page gets no reply.
        BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.recognitionCode(new QRCodeListener(handler));
    }


    @JavascriptInterface
    public void getCallBuffer(Object obj, CompletionHandler<String> handler){
        // obj must be the phone number as a String. The window is the last 30 minutes.
        String time = getCallTime((String)obj, 30);
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("time", time);
        handler.complete(H5Result.getSuccess(resMap));

    }
    @JavascriptInterface
    public void getTwoHourCallBuffer(Object obj, CompletionHandler<String> handler){
        // Same as getCallBuffer but with a 120-minute window.
        String time = getCallTime((String)obj, 120);
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("time", time);
        handler.complete(H5Result.getSuccess(resMap));
    }
    /**
     * Returns, as a string, the longest duration among non-missed calls to phone within the last s
     * minutes, or "0". For entries of 40 s and 95 s in the window, it returns "95".
     */
    public String  getCallTime(String phone, int s){
        Context context = mActivity.get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        MainFragmentActivity.logger.info("开始查看----" + format.format(new Date()) + "  \r\n");
        Cursor mCallCursor = queryCallLog(context);
        long nowTime = System.currentTimeMillis();
        long maxDuration = 0L;

        phone = phone.replace("-", "");
        while (mCallCursor.moveToNext()) {
            String number = mCallCursor.getString(mCallCursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = mCallCursor.getLong(mCallCursor.getColumnIndex(CallLog.Calls.DATE));
            int type = mCallCursor.getInt(mCallCursor.getColumnIndex(CallLog.Calls.TYPE));
            // Entries are sorted newest first, so the first one past the window ends the scan.
            // Integer division means a call 30 min 59 s old counts as 30 and stays inside a
            // 30-minute window.
            if ((nowTime - date) / 60000 > s ) {
                break;
            }
            // Only hyphens are removed from phone; the log number must otherwise match exactly, so
            // different prefixes or spaces do not match.
            if (phone.equals(number)) {
                long timeDuration = mCallCursor.getLong(mCallCursor.getColumnIndex(CallLog.Calls.DURATION));
                if (type == 3){
                    // 未接电话
                    continue;
                }
                maxDuration = timeDuration > maxDuration ? timeDuration : maxDuration;
            }
        }
        return String.valueOf(maxDuration);
    }
    /** The call log, newest first; without READ_CALL_LOG it reads as empty. */
    private static Cursor queryCallLog(Context context) {
        try {
            return context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    null, null, null, "date desc");
        } catch (SecurityException e) {
            // A cursor with no columns and no rows makes moveToNext false at once, so callers
            // return their zero result.
            return new MatrixCursor(new String[0]);
        }
    }

    /**
     * Replies with the newest non-missed call to the number in the last 30 minutes that has a
     * positive duration, giving its duration and formatted time. Otherwise it replies with a time
     * of 0.
     */
    @JavascriptInterface
    public void getCallTime(Object obj, CompletionHandler<String> handler) {
        Context context = mActivity.get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        MainFragmentActivity.logger.info("开始查看----" + format.format(new Date()) + "  \r\n");
        Cursor mCallCursor = queryCallLog(context);
        long nowTime = System.currentTimeMillis();

        // Unlike getCallBuffer, this also trims surrounding whitespace.
        String phone = ((String) obj).replace("-", "").trim();
        while (mCallCursor.moveToNext()) {
            String number = mCallCursor.getString(mCallCursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = mCallCursor.getLong(mCallCursor.getColumnIndex(CallLog.Calls.DATE));
            int type = mCallCursor.getInt(mCallCursor.getColumnIndex(CallLog.Calls.TYPE));
            if ((nowTime - date) / 60000 > 30 ) {
                break;
            }
            if (phone.equals(number)) {
                long timeDuration = mCallCursor.getLong(mCallCursor.getColumnIndex(CallLog.Calls.DURATION));
                if (type == 3){
                    // 未接电话
                    continue;
                }
                // Entries with zero duration are skipped, so the scan moves on to older calls.
                if (0 < timeDuration) {
                    Map<String, Object> resMap = new HashMap<>();
                    resMap.put("time", "" + timeDuration);
                    resMap.put("callTime", DateUtils.Date2String(new Date(date), "yyyy-MM-dd HH:mm:ss"));
                    handler.complete(H5Result.getSuccess(resMap));
                    return;
                }
            }
        }
        Map<String, Object> resMap = new HashMap<>();
        // Here "time" is a Long 0, whereas the success path above puts a String.
        resMap.put("time", 0l);
        handler.complete(H5Result.getSuccess(resMap));
        MainFragmentActivity.logger.info("通话时间" + format.format(new Date())
                + "--" + phone + "----0  \r\n");
    }

    @JavascriptInterface
    public void getCallCount(Object obj, CompletionHandler<String> handler) {
        Context context = mActivity.get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        MainFragmentActivity.logger.info("开始查看----" + format.format(new Date()) + "  \r\n");
        Cursor mCallCursor = queryCallLog(context);
        long nowTime = System.currentTimeMillis();

        String phone = ((String) obj).replace("-", "");
        int s = 0;
        while (mCallCursor.moveToNext()) {
            String number = mCallCursor.getString(mCallCursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = mCallCursor.getLong(mCallCursor.getColumnIndex(CallLog.Calls.DATE));
            if ((nowTime - date) / 60000 > 30 ) {
                break;
            }
            if (phone.equals(number)) {
                s++;
            }
        }
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("count", s);
        handler.complete(H5Result.getSuccess(s));
    }
    /**
     * 接受前端返回数据
     */
    @JavascriptInterface
    public String uploadLocationData(Object obj){
        String fa = (String) obj;
        String orderIdOld = mUserdata.getString( "orderIdNew", "");
        if(StringUtils.isNotBlank(fa) && (orderIdOld.equals("") || orderIdOld.equals(fa))) {
            mUserdata.putString("orderIdNew", fa);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            MainFragmentActivity.logger.info("开始轨迹上传" + fa+ "----" + format.format(new Date()) + "  \r\n");
            BackService.doResultNew(60, true, fa);
        } else {
            ToastUtils.show("有已出发派工单");
        }
        return H5Result.getSuccess();
    }

    /**
     * 跳转安全帽设置界面
     */
    @JavascriptInterface
    public String toSafeHat(Object obj){
        // Launches the settings screen with the activity as context.
        Context mContext = mActivity.get();
        Intent intent = new Intent(mContext, SafeHatSettingActivity.class);
        mContext.startActivity(intent);
        return H5Result.getSuccess();
    }
    /**
     * 关闭定位上传
     */
    @JavascriptInterface
    public String stopUploadLocationData(Object obj){
        String fa = (String) obj;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        MainFragmentActivity.logger.info("轨迹上传结束" + fa+ "----" + format.format(new Date()) + "  \r\n");
        BackService.doResultNew(300, false, fa);
        return H5Result.getSuccess();
    }
    /**
     * 启动导航
     */
    @JavascriptInterface
    public String startNavi(Object obj){
        // The JSON is parsed before the activity check, so malformed input fails even when the
        // screen is alive.
        DispatchBean dispatchBean = JSON.parseObject(obj.toString(), DispatchBean.class);
        BaseWebViewActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            return H5Result.getError("界面已经被销毁");
        }
        // While navigating, the same order id reopens navigation; a different one stops the
        // running navigation and opens route planning for the new order.
        if (MyNaviNewActivity.isNavi) {
            if (MyNaviNewActivity.naviWoId.equals(dispatchBean.id)) {
                MyNaviNewActivity.invoke(activity, dispatchBean, REQUEST_CODE_MAP_NAVI);
            } else {
                MapNaviService.stop();
                MyMapNewActivity.invoke(activity, REQUEST_CODE_MAP_PLAN, dispatchBean);
            }
        } else {
            MyMapNewActivity.invoke(activity, REQUEST_CODE_MAP_PLAN, dispatchBean);
        }
        return H5Result.getSuccess();
    }
    /**
     * 关闭导航
     */
    @JavascriptInterface
    public String stopNavi(Object obj){
        // Has no effect unless navigation is running; success is returned either way.
        if (MyNaviNewActivity.isNavi) {
            MapNaviService.stop();
        }
        return H5Result.getSuccess();
    }

    @JavascriptInterface
    public void getLocationData(Object obj, CompletionHandler<String> handler){
        // The handler is completed once per callback: with coordinates and an address on error
        // code 0, and with an error otherwise.
        GDLocationUtils.startLocation(new GDLocationUtils.IGetLocationCallback() {
            @Override
            public void getLocation(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    Map<String, Object> resMap = new HashMap<>();

                    resMap.put("latitude", aMapLocation.getLatitude() + "");
                    resMap.put("longitude", aMapLocation.getLongitude() + "");
                    // The address is built by joining city, district, street, street number and
                    // area name with no separators.
                    resMap.put("address", aMapLocation.getCity() + aMapLocation.getDistrict() +
                            aMapLocation.getStreet() + aMapLocation.getStreetNum() + aMapLocation.getAoiName());
                    handler.complete(H5Result.getSuccess(resMap));
                }else {
                    if (aMapLocation != null && StringUtils.isNotBlank(aMapLocation.getErrorInfo())){
                        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
                        MainFragmentActivity.logger.info("获取定位失败，失败原因：" + aMapLocation.getErrorInfo() + ", "
                                + format.format(new Date()) + "  \r\n");
                    }
                    handler.complete(H5Result.getError("获取定位失败，请稍后再试"));
                }
            }
        });
    }

    @JavascriptInterface
    public String getDeviceInfo(Object obj) {
        // The synchronous overload returns its result directly; the one below replies through the
        // handler using DeviceUtils.
        return CommonJsApiImpl.getDeviceInfo(obj);
    }

    @JavascriptInterface
    public void getDeviceInfo(Object obj, CompletionHandler<String> handler) {
        handler.complete(H5Result.getSuccess(DeviceUtils.getDeviceInfo()));
    }

    /**
     * Holds the page's handler from recognitionCode and completes it with the scanned text when a
     * result arrives.
     */
    class QRCodeListener implements IQRCodeListener {
        private CompletionHandler completionHandler;
        public QRCodeListener(CompletionHandler completionHandler) {
            this.completionHandler = completionHandler;
        }
        @Override
        public void getQRResult(String qrResult) {
            completionHandler.complete(H5Result.getSuccess("recognition", qrResult));
        }
    }
    /**
     * Distinct request codes for the map-planning and navigation screens started from startNavi.
     */
    public static final int REQUEST_CODE_MAP_PLAN = 1000;
    public static final int REQUEST_CODE_MAP_NAVI = 1001;

}
