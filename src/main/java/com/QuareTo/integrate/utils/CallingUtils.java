/*
 * Static helpers that each build a JSON request and post it asynchronously. The first group sends
 * org.json bodies through RestfulApiHatUtil to a relative path, with an ObravikHatOperateHandler
 * tied to the caller's Activity or Context for the result. The last two build Gson JsonObjects and
 * send them through RxHttp to RequestApi.cscSrvwork() endpoints. Nearly all results are only
 * logged or ignored; getUserSig is the one that feeds its response back into app state.
 */
package com.QuareTo.integrate.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.bean.CallResponse;
import com.QuareTo.integrate.common.RestfulApiHatUtil;
import com.QuareTo.integrate.common.ObravikHatOperateHandler;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.BackService;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallingUtils {
    /**
     * Posts callerId as partner. On success, value.userSig from the reply is saved in the "user"
     * store, handed to HatConnectUtil, and then BackService.initRtc() runs. The callback hears
     * only failures, through err(msg); success is shown only by those side effects.
     */
    public static void getUserSig(final Activity activity, UserSignCallback callback, String callerId) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("partner", callerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiHatUtil(object,
                new ObravikHatOperateHandler(activity) {

                    @Override
                    public void netFail(String msg) {
                        callback.err(msg);
                    }

                    @Override
                    public void netSuccess(JSONObject obj) {
                        String zlmsg;
                        try {
                            // If value or userSig is missing, the JSONException is printed and
                            // nothing below runs, so RTC is not started.
                            zlmsg = obj.getJSONObject("value").getString("userSig");
                            MaintainDataUtil.getInstance("user").putString("userSig", zlmsg);
                            HatConnectUtil.getInstance().setUserSig(zlmsg);
                            // Runs only after the signature has been written both to the store and
                            // to HatConnectUtil.
                            BackService.initRtc();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, "video/cloud/getUserSig").start();
    }
    /**
     * Binds helmetId to partner on the server. Both outcomes only go to Logcat and
     * MainFragmentActivity.logger, and nothing is reported back to the caller.
     */
    public static void updateUserHelmet(final Activity activity, final String helmetId,final String partner) {
        Log.e("updateUserHelmet","updateUserHelmet  "+helmetId+"  "+partner);
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("partner", partner);
            object.put("helmetId", helmetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiHatUtil(object,
                new ObravikHatOperateHandler(activity) {

                    @Override
                    public void netFail(String msg) {
                        Log.e("updateUserHelmet","netFail  "+helmetId+"  "+partner+"  "+msg);
                        MainFragmentActivity.logger.info("安全帽更新用户updateUserHelmet" +  msg + "  \r\n");

                    }

                    @Override
                    public void netSuccess(JSONObject obj) {
                        Log.e("updateUserHelmet","netSuccess  "+helmetId+"  "+partner+"  "+obj.toString());
                        MainFragmentActivity.logger.info("安全帽更新用户updateUserHelmet" +  obj.toString() + "  \r\n");

                        Log.v("shi", obj.toString());


                    }
                }, "/zlzk/updateUserHelmet").start();
    }
    /**
     * Sends partner and status; a failure is silently dropped and success is only logged.
     */
    public static void updateStatus(final Activity activity, final String partner,final String status) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("partner", partner);
            object.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiHatUtil(object,
                new ObravikHatOperateHandler(activity) {

                    @Override
                    public void netFail(String msg) {

                    }

                    @Override
                    public void netSuccess(JSONObject obj) {
                        Log.v("shi", obj.toString());


                    }
                }, "/websocket/updateStatus").start();
    }
    /**
     * Reports one helmet status event. timestamp is the current time in milliseconds since the
     * epoch. BlueToothUtils, for example, calls this with deviceType "2", monitorType "2" and
     * status "2" when Bluetooth switches off.
     */
    public static void  addStatusMsg(Context context, String helmetId, String userBp, String deviceType, String orderId, String monitorType, String status){
        JSONObject object = null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            object = new JSONObject();
            object.put("helmetId", helmetId);
            object.put("userBp", userBp);
            object.put("deviceType", deviceType);
            object.put("orderId", orderId);
            object.put("monitorType", monitorType);
            object.put("status", status);
            object.put("timestamp", new Date().getTime());
            MainFragmentActivity.logger.info("安全帽更新用户updateUserHelmet" +  object.toString() + "  \r\n");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The single status object is wrapped in a one-element array, so this call hands
        // RestfulApiHatUtil a JSONArray rather than the JSONObject the other helpers pass.
        JSONArray jsonArray = new JSONArray() ;
        jsonArray.put(object) ;
        new RestfulApiHatUtil(jsonArray, new ObravikHatOperateHandler(context) {
            @Override
            public void netSuccess(JSONObject result) {
                Log.v("shi", result.toString());
            }

            @Override
            public void netFail(String error) {
                Log.v("shi", error);
            }
        }, "zlzk/helmetStatus/addStatusMsg").start();
    }
    /**
     * Writes into the caller's object: duration 20000, status "2" and type "1" replace any values
     * under those keys. The caller's object stays changed after the call, so reusing it sends
     * these values again.
     */
    public static void  updateBillMsg(Context context,  JSONObject object){
        try {
            object.put("duration", 20000);
            object.put("status", "2");
            object.put("type", "1");
            MainFragmentActivity.logger.info("安全帽更新用户updateUserHelmet" +  object.toString() + "  \r\n");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        new RestfulApiHatUtil(object, new ObravikHatOperateHandler(context) {
            @Override
            public void netSuccess(JSONObject result) {
                Log.v("shi", result.toString());
            }

            @Override
            public void netFail(String error) {
                Log.v("shi", error);
            }
        }, "zlzk/bill/updateBillMsg").start();
    }
    /**
     * Same in-place additions as updateBillMsg except status is "1", so the two calls differ only
     * in that value and the endpoint.
     */
    public static void  addBillMsg(Context context,  JSONObject object){
        try {
            object.put("duration", 20000);
            object.put("status", "1");

            object.put("type", "1");
            MainFragmentActivity.logger.info("安全帽更新用户updateUserHelmet" +  object.toString() + "  \r\n");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiHatUtil(object, new ObravikHatOperateHandler(context) {
            @Override
            public void netSuccess(JSONObject result) {
                Log.v("shi", result.toString());
            }

            @Override
            public void netFail(String error) {
                Log.v("shi", error);
            }
        }, "zlzk/bill/addBillMsg").start();
    }
    /**
     * Builds a call-log record and sends it through addCallLog. srvno becomes orderId,
     * phoneEngineer becomes engineerBp, and srcPhone becomes expertBp. isCallback is always 0 and
     * type always 1.
     */
    public static void getByOperation(String callId, String srvno, String status, String phoneEngineer, String srcPhone, String uuid, String operationType, String callFailType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("callId", callId);
        jsonObject.addProperty("orderId", srvno);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // hangUpTime and endAt each format their own new Date, so on a second boundary the two
        // values can differ by one second.
        jsonObject.addProperty("hangUpTime", sDateFormat.format(new Date()));
        jsonObject.addProperty("endAt", sDateFormat.format(new Date()));
        jsonObject.addProperty("operationType", operationType);
        jsonObject.addProperty("engineerBp", phoneEngineer);
        jsonObject.addProperty("expertBp", srcPhone);
        jsonObject.addProperty("isCallback", 0);//1主动发起2视频回访
        jsonObject.addProperty("type", 1);//1语音视频通话 2对讲资料分享
        jsonObject.addProperty("status", status);//0前500未接通/错过 1已接通 501已取消/已拒绝
        jsonObject.addProperty("uuid", uuid);
        jsonObject.addProperty("callFailType", callFailType);//取消、拒绝、繁忙：1取消、拒绝、2繁忙、3未回复
        Log.v("CallingActivity", jsonObject.toString());
        // Only a failure produces output, a Logcat line under tag shiy; the start and finish hooks
        // are empty.
        RxHttp.request(RequestApi.cscSrvwork().addCallLog(jsonObject), null, new RxRequest.ResultCallback<CallResponse>() {


            @Override
            public void onSuccess(String method, Response<CallResponse> entity) {
                if (entity != null) {
                    CallResponse zxDetailBean = entity.data;

                }


            }

            @Override
            public void onFailed(String method, String retMsg) {
                Log.v("shiy", retMsg);


            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends call completion through the getByOperation endpoint with operationType fixed at "2".
     * hangUpTime is stamped now, while callTime and takeTime are passed through as the caller
     * formatted them.
     */
    public static void finishyOperation(String orderId, String expertBp, String callTime, String takeTime, String engineerBp, String status, String uuid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderId", orderId);

        jsonObject.addProperty("expertBp", expertBp);
        jsonObject.addProperty("engineerBp", engineerBp);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        jsonObject.addProperty("hangUpTime", sDateFormat.format(new Date()));
        jsonObject.addProperty("takeTime", takeTime);
        jsonObject.addProperty("callTime", callTime);

        jsonObject.addProperty("operationType", "2");
        jsonObject.addProperty("status", status);//0前500未接通/错过 1已接通 501已取消/已拒绝

        // The uuid argument goes out under the key deviceId, not uuid.
        jsonObject.addProperty("deviceId", uuid);

        Log.v("CallingActivity", jsonObject.toString());
        RxHttp.request(RequestApi.cscSrvwork().getByOperation(jsonObject), null, new RxRequest.ResultCallback<String>() {


            @Override
            public void onSuccess(String method, Response<String> entity) {
                if (entity != null) {
                    String zxDetailBean = entity.data;

                }


            }

            @Override
            public void onFailed(String method, String retMsg) {
                Log.v("shiy", retMsg);


            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
