package com.QuareTo.integrate.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the result of a legacy offline dispatch order that ArriveOrderActivity or
 * CancelOrderActivity saved in the "user" store.
 * <ul>
 * <li>Finished order ("sub" is "submit"): funId arravelDispatch with the departure/arrival data,
 * the two photos and the filled-in order data, then funId UpdateDispatchorder with status 已返回.</li>
 * <li>Cancelled order ("cancelReason" set): funId UpdateDispatchorder with status 已取消 and the
 * reason code.</li>
 * </ul>
 * A marker is cleared only after its upload succeeded. After a failure the service waits for the
 * network to come back and tries again; it stops once nothing is left to send. The screens leave
 * their order in the one "dispatchId" key and start the service at once, so each pending upload
 * keeps the order it was started for under its own key ("subDispatchId", "cancelDispatchId").
 */
public class UploadMessageService extends Service {

    /**
     * Store holding the pending-upload markers ("sub", "cancelReason"), the order ids and all the
     * order data sent below.
     */
    private MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    /**
     * True from the arravelDispatch request until its status update ends, so another start while
     * it runs does not send the same order twice.
     */
    private boolean arriveUploading;
    /**
     * True while the cancel status update is in flight.
     */
    private boolean cancelUploading;
    /**
     * True while netReceiver is registered; it keeps registration to once and tells onDestroy
     * whether to unregister.
     */
    private boolean waitingForNet;

    /**
     * Retries the uploads still marked in the store when a connection comes up.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration only reports the current state, so a
            // retry waits for a real connectivity change.
            if (isInitialStickyBroadcast()) {
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Uploads already in flight are skipped by their flags.
                uploadPending();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadPending();
        // The system does not restart the service after killing it; the markers stay in the store
        // until the next start.
        return START_NOT_STICKY;
    }

    private void uploadPending() {
        boolean arrive = "submit".equals(userdata.getString("sub", ""));
        boolean cancel = StringUtils.isNotBlank(userdata.getString("cancelReason", ""));
        // Runs before the uploads so they read the order under their own key, not the shared
        // "dispatchId".
        keepOrder(arrive, "subDispatchId");
        keepOrder(cancel, "cancelDispatchId");
        if (arrive && !arriveUploading) {
            uploadArrive();
        }
        if (cancel && !cancelUploading) {
            uploadCancel();
        }
        // Stops at once when neither marker is set.
        stopIfDone();
    }

    /**
     * A pending upload that has no order yet takes the one the screen just left in "dispatchId".
     */
    private void keepOrder(boolean pending, String orderKey) {
        if (pending && StringUtils.isBlank(userdata.getString(orderKey, ""))) {
            userdata.putString(orderKey, userdata.getString("dispatchId", ""));
        }
    }

    /**
     * 到达服务: departure and arrival points and times, the photos and the order data entered on
     * AddOrderMsgActivity / ArriveOrderActivity.
     */
    private void uploadArrive() {
        // Set before the request so a start arriving meanwhile does not send the order again.
        arriveUploading = true;
        final String dispatchId = userdata.getString("subDispatchId", "");
        // Read once so the status update carries the same finish time as this request.
        final String returnTime = userdata.getString("ArriveUpdateTime", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "arravelDispatch");
            jsonObject.put("dispatchId", dispatchId);
            JSONArray photoList = new JSONArray();
            // Photo taken on arrival (DispatchOrderActivity) and the one taken when finishing
            // (ArriveOrderActivity), each Base64 with its file extension.
            addPhoto(photoList, userdata.getString("portraitFilePath", ""), userdata.getString("type", ""));
            addPhoto(photoList, userdata.getString("portraitFilePathArrive", ""), userdata.getString("typeArrive", ""));
            jsonObject.put("photoList", photoList);
            jsonObject.put("address", userdata.getString("address", ""));
            jsonObject.put("longitude", userdata.getString("endLongitude", ""));
            jsonObject.put("latitude", userdata.getString("endLatitude", ""));
            jsonObject.put("departTime", userdata.getString("StartUpdateTime", ""));
            jsonObject.put("departLongitude", userdata.getString("startLongitude", ""));
            jsonObject.put("departLatitude", userdata.getString("startLatitude", ""));
            jsonObject.put("trafficType", userdata.getString("trafficType", ""));
            jsonObject.put("arriveTime", userdata.getString("DispatchUpdateTime", ""));
            jsonObject.put("finishTime", returnTime);
            jsonObject.put("finishLongitude", userdata.getString("finishlongitude", ""));
            jsonObject.put("finishLatitude", userdata.getString("finishlatitude", ""));
            jsonObject.put("mainFrameCode", userdata.getString("mainFrameCode", ""));
            jsonObject.put("engineHours", userdata.getString("engineHours", ""));
            jsonObject.put("runningHours", userdata.getString("runningHours", ""));
            jsonObject.put("actual", userdata.getString("actual", ""));
            jsonObject.put("workVolume", userdata.getString("workVolume", ""));
            jsonObject.put("carPlate", userdata.getString("carPlate", ""));
            jsonObject.put("solveResult", userdata.getString("solveResult", ""));
            jsonObject.put("reason", userdata.getString("reason", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject obj) {
                // arriveUploading stays true until the status update ends; the "sub" marker is
                // cleared only there.
                updateDispatchOrder(dispatchId, "已返回", returnTime, FinalData.STATUE_RETURN, null);
            }

            @Override
            public void netFail(String msg) {
                // "sub" is left set, so the retry sends both requests again.
                arriveUploading = false;
                waitForNet();
            }
        }, true).start();
    }

    /**
     * 取消派工单
     */
    private void uploadCancel() {
        cancelUploading = true;
        // A non-null cancelReason selects the cancel branch in updateDispatchOrder.
        updateDispatchOrder(userdata.getString("cancelDispatchId", ""), "已取消",
                userdata.getString("CancelUpdateTime", ""), FinalData.STATUE_NORMAL,
                userdata.getString("cancelReason", ""));
    }

    /**
     * 修改调度工单状态; cancelReason is null for a finished order.
     */
    private void updateDispatchOrder(String dispatchId, final String dispatchStatus, String dispatchRtnTm,
                                     String pushFlowStatus, final String cancelReason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "UpdateDispatchorder");
            jsonObject.put("dispatchBillId", dispatchId);
            jsonObject.put("dispatchStatus", dispatchStatus);
            jsonObject.put("dispatchStatusDesc", dispatchStatus);
            jsonObject.put("dispatchRtnTm", dispatchRtnTm);
            jsonObject.put("pushFlowStatus", pushFlowStatus);
            // Only the cancel update carries a reason; a finished order sends none.
            if (cancelReason != null) {
                jsonObject.put("cancelReason", cancelReason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject obj) {
                // Clears only the marker of the upload that succeeded; the other may still be
                // pending.
                if (cancelReason == null) {
                    userdata.putString("sub", "");
                    userdata.putString("subDispatchId", "");
                    // The photo paths go with the marker so the next order does not resend them.
                    userdata.deleteKey("portraitFilePath");
                    userdata.deleteKey("portraitFilePathArrive");
                    arriveUploading = false;
                } else {
                    userdata.putString("cancelReason", "");
                    userdata.putString("cancelDispatchId", "");
                    cancelUploading = false;
                }
                // The other upload may still be pending or in flight; stopIfDone decides.
                stopIfDone();
            }

            @Override
            public void netFail(String msg) {
                if (cancelReason == null) {
                    arriveUploading = false;
                } else {
                    cancelUploading = false;
                }
                // The marker stays set, so the next connection retries this update.
                waitForNet();
            }
        }, true).start();
    }

    private void addPhoto(JSONArray photoList, String img, String suffix) throws JSONException {
        // A blank path adds no entry, so photoList may be empty.
        if (StringUtils.isBlank(img)) {
            return;
        }
        JSONObject photo = new JSONObject();
        photo.put("img", img);
        photo.put("suffix", suffix);
        photoList.put(photo);
    }

    private void waitForNet() {
        // Several failures register the receiver only once.
        if (!waitingForNet) {
            waitingForNet = true;
            registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void stopIfDone() {
        // An in-flight upload will call back here when it ends.
        if (arriveUploading || cancelUploading) {
            return;
        }
        if ("submit".equals(userdata.getString("sub", ""))
                || StringUtils.isNotBlank(userdata.getString("cancelReason", ""))) {
            // Something failed and is waiting for the network.
            return;
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        if (waitingForNet) {
            unregisterReceiver(netReceiver);
        }
        super.onDestroy();
    }
}
