/*
 * Runs one side of a remote-support call, either as the caller when the isEngineer extra is true
 * or as the invited callee otherwise. getIntentData fills the static room, uniqueId, orderId,
 * deviceId and the two static member lists, then initView builds the views and initRtc configures
 * the RTC engine; the caller enters the room at once, while the callee rings until it answers. The
 * rtcInterface and imInterfaces callbacks rewrite each member's in-home status in callUserList and
 * callUserInfoArrayList, refresh the grid, and finish the screen once no member is calling or
 * waiting. onClick handles answering, muting, member management and hang-up, and onDestroy
 * unregisters everything and performs the role-specific exit.
 */
package com.QuareTo.integrate.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.CallAdapter;
import com.QuareTo.integrate.adapter.MsgPhotoAdapter;
import com.QuareTo.integrate.bean.CallResponse;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.bean.CrmUserInfo;
import com.QuareTo.integrate.bean.InviteInfo;
import com.QuareTo.integrate.bean.MsgBean;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.detection.OrderParams;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.setting.MyRequestSetting;
import com.QuareTo.integrate.service.FloatingService;
import com.QuareTo.integrate.utils.CallingUtils;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihhelmetcontrolmodule.bean.VersionBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihrtcmodule.IhRtcUtils;
import com.valdador.ihrtcmodule.bean.RtcConfigBean;
import com.valdador.ihrtcmodule.bean.RtcQualityBean;
import com.valdador.ihrtcmodule.bean.VoiceInfoBean;
import com.valdador.ihrtcmodule.interfaces.IMInterface;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;
import com.valdador.ihtximmodule.IhTxImUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the helmet control listener so Bluetooth camera events reach this screen, and
 * View.OnClickListener so the five click targets wired in initView share one switch in onClick.
 * Several fields are static, so a new onCreate replaces the values of the previous call and the
 * static continueCall and getCallUser read whatever the latest instance set.
 */
public class ExpertCallingActivity extends BaseActivity implements IhBlueToothUtils.ControlListener, View.OnClickListener {

    /**
     * getClass().getSimpleName() uses the runtime class, so a subclass would log under its own
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * 接通状态
     */
    public boolean isTaken = true;

    /**
     * 麦克风状态
     */
    boolean isMicroOn = true;

    /**
     * Own user code read from the "user" preferences in getIntentData. It serves as the RTC user
     * id and the engineer id in addCallLog, and it is compared with invitee ids to spot events
     * about this user.
     */
    private String userId = "";

    /**
     * Read from the "userSig" preference in getIntentData and handed to RtcConfigBean in initRtc,
     * which is why onCreate calls getIntentData before initRtc.
     */
    private String sign = "";

    /**
     * 静音
     */
    ImageView no_call_voice;

    /**
     * 成员管理和接听
     */
    ImageView manage_call_member;
    /**
     * 挂断和取消
     */
    ImageView cancel_call;

    /**
     * 有视频的视图
     */
    RelativeLayout view_calling;

    /**
     * 麦克风
     */
    LinearLayout liner_voice;

    /**
     * 成员管理
     */
    LinearLayout liner_manage;

    /**
     * 取消
     */
    LinearLayout liner_cancel;

    /**
     * RTC 配置
     */
    RtcConfigBean rtcConfigBean;

    /**
     * Prompt line that only the callee branch of beforeTake fills in.
     */
    TextView call_text_in;

    ImageView call_img_user;

    /**
     * 0:未开始，1：连接中，2：通话中
     */
    int status = 0;

    /**
     * Shows the raw local uplink quality value from onNetworkQuality after a fixed label.
     */
    TextView net_quality;

    /**
     * Built over the static callUserInfoArrayList, so a callback only has to change that list and
     * post notifyDataSetChanged to the UI thread for the grid to follow.
     */
    CallAdapter callAdapter;

    /**
     * Hidden by beforeTake and shown again in onInviteeAccepted, once someone has joined the call.
     */
    GridView member_call_grid;


    /**
     * 语音
     */
    LinearLayout liner_speaking_member;

    TextView cancel_call_txt;
    /**
     * The label doubles as state: onClick treats the text "挂断", which only the callee branch of
     * beforeTake sets, as hang-up; any other text means the click toggles the microphone.
     */
    TextView no_call_voice_txt;
    /**
     * The label doubles as state: onClick treats "接听" as answer and "成员管理" as open member
     * management; the answer branch switches the text from the first to the second.
     */
    TextView manage_call_member_txt;


    /**
     * Hidden together with the pre-answer minimize button when an invitee accepts.
     */
    RelativeLayout liner_speaking;
    TextView speaking_member_txt;
    /**
     * Minimize button; its click opens the web page with position mark "min". beforeTake hides it
     * for the callee.
     */
    ImageView call_min;

    /**
     * Minimize button for the ringing stage; beforeTake makes it visible, a click passes mark
     * "min_first", and onInviteeAccepted hides it.
     */
    ImageView call_min_first;

    /**
     * 呼叫用户
     */
    TextView call_user;


    /**
     * Static so the static continueCall can read the stored latitude and longitude. Both default
     * to "0", which parses to 0.0, and a non-numeric stored value would make Double.parseDouble
     * throw NumberFormatException.
     */
    public static MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");

    /**
     * Fed from onTouchEvent; its listener only shows a toast on a fling.
     */
    private GestureDetector mDetector;

    /**
     * Gesture callbacks for mDetector, created in initView.
     */
    private MyGestureListener mgListener;
    /**
     * Threshold for the vertical distance between the start and end of a fling, compared in
     * onFling in the same units MotionEvent.getY returns.
     */
    private static final int MIN_MOVE = 100; // 最小距离


    /**
     * Call id, regenerated as a random UUID in getIntentData and replaced by the "uuid" field of
     * the invitation when the callee answers. It is sent with the invites, the call log and the
     * CallingUtils reports, so all of them name the same call.
     */
    static String uniqueId;

    /**
     * Ids of invitees that accepted, appended in onInviteeAccepted.
     */
    public static ConcurrentLinkedQueue<String> userIds;

    /**
     * Recreated empty in each onCreate.
     */
    public static ConcurrentLinkedQueue<String> enterRoomUsers;

    /**
     * Taken from OrderParams in getIntentData with null turned into "", then replaced by the
     * invitation's "orderId" in the callee branch of beforeTake.
     */
    public static String orderId;

    /**
     * From OrderParams, with null turned into "". The callee replaces it with the invitation's
     * "deviceId" on answer, and getCallUser and setItem copy it into every member object.
     */
    public static String deviceId;

    /**
     * Passed as the helmet argument to both invite calls.
     */
    public static String helmetId;


    /**
     * The order matters: rtcInterface is registered first so RTC callbacks raised during setup
     * reach this screen. getIntentData must come before initView, whose adapter wraps the list it
     * creates, and before initRtc, which reads userId, sign and roomId from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        // Removed again in onDestroy, so this screen only receives RTC callbacks while it exists.
        InterfaceList.getInstance().addRtcInterfaces(rtcInterface);
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // MyBroadcastReceiver listens only for this action. It finishes the screen when the
        // broadcast names this user as invitee and the call was not answered here.
        intentFilter.addAction("com.QuareTo.integrate.activity.CancelCallBroadcastReceiver");
        // Registered here and unregistered in onDestroy.
        registerReceiver(myBroadcastReceiver, intentFilter);
        getIntentData();

        initView();
        InterfaceList.getInstance().addControlListeners(this);
        // For the caller this also enters the room. The callee enters only when it presses answer.
        initRtc();

        if (!isEngineer) {
            beforeTake();
        } else {
            beforeTake();
        }

        //存放用户Id的队列
        userIds=new ConcurrentLinkedQueue<>();
        // The queues are replaced here rather than at their declaration, so each new call starts
        // with empty static queues.
        enterRoomUsers=new ConcurrentLinkedQueue<>();
        // Callee only: a ringtone, a repeating vibration, a hidden cancel button and a status
        // report. The answer and hang-up paths stop the sound and the vibration.
        if (!isEngineer) {
            mediaPlayer = MediaPlayer.create(this, R.raw.rise);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern alternates wait and vibrate times in milliseconds: wait 1000, vibrate
            // 1000, wait 2000, vibrate 50. Repeat index 0 restarts it from the beginning until
            // vibrator.cancel() is called.
            long[] pattern = {1000, 1000, 2000, 50};
            vibrator.vibrate(pattern, 0);
            // The answer branch of onClick makes the cancel button visible again.
            liner_cancel.setVisibility(View.INVISIBLE);
            // Reports status "2" for this user; onDestroy reports "1" for the callee.
            CallingUtils.updateStatus(this, userId, "2");
        } else {
            // This string equals firstInvite from getIntentData, so the rejection and timeout
            // handlers recognise this invitee as the first one.
            String userCode = "0800006665";
            inviteUsers(userCode);
            // The request runs asynchronously. callId stays null until onSuccess stores it, and
            // anything that reports it earlier sends null.
            addCallLog(userId, userCode);
        }
    }

    /**
     * Looks up the CRM name for a user code and shows it in call_user. It passes null where
     * addCallLog passes mRxLife. A failure is only logged and leaves the text as it was.
     */
    public void getCrmUserInfo(String userCode) {
        JsonObject params = new JsonObject();
        params.addProperty("bpCode", userCode);
        Log.v("CallingActivity", params.toString());
        RxHttp.request(RequestApi.cscSrvwork().getCrmUserInfo(params), null, new RxRequest.ResultCallback<CrmUserInfo>() {
            @Override
            public void onSuccess(String code, Response<CrmUserInfo> data) {
                if (data != null && data.data != null) {
                    // The label changes only when both the response and its data are present.
                    call_user.setText(data.data.getUserName());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.v("shiy", msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Raw JSON from the "data" extra. The callee parses it twice: with org.json in beforeTake for
     * partner, orderId and roomId, and with fastjson in the answer branch for roomId, uuid and
     * deviceId.
     */
    public String reciveData;

    /**
     * Room number for the RTC config; 0 means none was found yet.
     */
    int roomId;

    /**
     * Reads the role and identifiers from the intent, OrderParams and preferences, picks a room
     * number, creates a new uniqueId and seeds both member lists with the first invitee.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        // finish() only schedules closing, so the rest of this method and onCreate still run after
        // this toast.
        if (intent.getBooleanExtra("intent", false)) {
            show("其他接听");
            finish();
        }
        // The caller's onCreate invites this same string, which is the key for the "first invitee"
        // checks in the rejection and timeout handlers.
        firstInvite = "0800006665";
        isEngineer = intent.getBooleanExtra("isEngineer", false);
        // Signalling invitation id the callee later passes to reject or accept.
        inviteID = intent.getStringExtra("inviteID");
        reciveData = intent.getStringExtra("data");

        userName = intent.getStringExtra("userName");

        orderId = OrderParams.getInstance().getOrderId();
        deviceId = OrderParams.getInstance().getDeviceId();

        if (orderId == null) {
            orderId = "";
        }

        if (deviceId == null) {
            deviceId = "";
        }

        // A null or non-numeric room string makes Integer.parseInt throw; the catch keeps roomId
        // at 0 so the random fallback below applies.
        try {
            BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
            if (bluetoothDataBean != null) {
                roomId = Integer.parseInt(bluetoothDataBean.getRoomId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Math.random() lies in [0,1), so the result lies in [1000, 1001000); for example, 0.25
        // gives 250000 + 1000 = 251000 after truncation.
        if (roomId == 0) {
            roomId = (int) (Math.random() * 1000000 + 1000);
        }
        // Static copy used by inviteUsers and continueCall. The callee overwrites it with the
        // invitation's roomId in beforeTake.
        room = roomId;


        // A fresh UUID per screen; the callee replaces it on answer.
        uniqueId = UUID.randomUUID().toString();
        Log.d(TAG + "  uniqueId", "" + uniqueId);
        userId = MaintainDataUtil.getInstance("user").getString("userCode", "");
        sign = MaintainDataUtil.getInstance("user").getString("userSig", "");

        // Both member lists are static and recreated here. callUserInfoArrayList feeds the grid,
        // while callUserList also keeps departed or rejected members for the web page.
        callUserInfoArrayList = new ArrayList<>();

        callUserList = new ArrayList<>();

        inviteInfos = new ArrayList<>();

        // In both roles the lists start with one WAITING entry for firstInvite, named by the
        // "userName" extra. ArrayList.addAll copies references, so both lists hold the same object
        // at first and a status change made through one list shows in the other.
        CallUserInfo callUserInfo = new CallUserInfo();
        callUserInfo.setUserId(firstInvite);
        callUserInfo.setUserName(userName);
        callUserInfo.setTakenCallStatus("0");
        callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.WAITING.getItemNo());
        callUserInfoArrayList.add(callUserInfo);
        callUserList.addAll(callUserInfoArrayList);
        Log.v(TAG, "callUserList大小1=" + callUserList.size());
    }

    /**
     * Binds every view, gives the image list and the member grid their adapters and wires the
     * click listeners. It relies on getIntentData having created callUserInfoArrayList.
     */
    @Override
    public void initView() {
        mgListener = new MyGestureListener();
        mDetector = new GestureDetector(this, mgListener);
        net_quality = findViewById(R.id.net_quality);

        // 发送图片列表 的
        resultList = new ArrayList<>();
        // Holds the image messages that onImageUrl appends. Tapping one opens ImagePreviewActivity
        // with its URL and isFromCall set.
        msg_list_view = findViewById(R.id.msg_list_view);
        msgAdapter = new MsgPhotoAdapter(this, resultList);
        msg_list_view.setAdapter(msgAdapter);

        msg_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExpertCallingActivity.this, ImagePreviewActivity.class);
                intent.putExtra("url", resultList.get(position).getUrl());
                intent.putExtra("isFromCall", true);
                startActivity(intent);
            }
        });


        liner_speaking = findViewById(R.id.liner_speaking);

        manage_call_member_txt = findViewById(R.id.manage_call_member_txt);
        no_call_voice_txt = findViewById(R.id.no_call_voice_txt);

        liner_speaking_member = findViewById(R.id.liner_speaking_member);
        call_min = findViewById(R.id.call_min);
        call_min_first = findViewById(R.id.call_min_first);


        speaking_member_txt = findViewById(R.id.speaking_member_txt);

        call_user = findViewById(R.id.call_user);
        member_call_grid = findViewById(R.id.member_call_grid);
        view_calling = findViewById(R.id.view_calling);
        call_text_in = findViewById(R.id.call_text_in);
        call_img_user = findViewById(R.id.call_img_user);
        liner_voice = findViewById(R.id.liner_voice);
        liner_cancel = findViewById(R.id.liner_cancel);
        liner_manage = findViewById(R.id.liner_manage);
        no_call_voice = findViewById(R.id.no_call_voice);
        cancel_call = findViewById(R.id.cancel_call);
        manage_call_member = findViewById(R.id.manage_call_member);

        cancel_call_txt = findViewById(R.id.cancel_call_txt);

        // Wraps the static list, so later in-place status changes only need a
        // notifyDataSetChanged.
        callAdapter = new CallAdapter(this, callUserInfoArrayList);
        member_call_grid.setAdapter(callAdapter);
        // The click listeners sit on the containers and minimize buttons. The icon views inside
        // the containers get none, so their taps reach onClick only through the parent layouts.
        call_min_first.setOnClickListener(this);
        call_min.setOnClickListener(this);
        liner_manage.setOnClickListener(this);
        liner_cancel.setOnClickListener(this);
        liner_voice.setOnClickListener(this);
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        HatConnectUtil.getInstance().setToCalling(true);
    }

    /**
     * Hides the member area. For the callee it turns the two buttons into hang-up and answer and
     * reads the invitation; the caller only shows the callee's name.
     */
    public void beforeTake() {
        liner_speaking_member.setVisibility(View.GONE);
        member_call_grid.setVisibility(View.GONE);
        call_min_first.setVisibility(View.VISIBLE);
        if (!isEngineer) {
            call_min.setVisibility(View.GONE);
            no_call_voice.setBackgroundResource(R.drawable.cancel_call_img);
            no_call_voice_txt.setText("挂断");
            manage_call_member.setBackgroundResource(R.drawable.pick_up);
            manage_call_member_txt.setText("接听");
            call_text_in.setText("邀请您进行远程技术支持");
            try {
                // A JSONException stops at the first missing key. For example, data without
                // "orderId" keeps the partner lookup already started but leaves callTime unset and
                // room unchanged.
                if (reciveData != null) {
                    JSONObject jsonObject = new JSONObject(reciveData);
                    // partner is the inviting user. handUp compares it with the sender, and the
                    // answer branch looks up its expert details.
                    partner = jsonObject.getString("partner");
                    getCrmUserInfo(partner);
                    orderId = jsonObject.getString("orderId");
                    callTime = sdf.format(new Date());
                    room = jsonObject.getInt("roomId");
                    Log.v(TAG, "专家收到的房间号  " + room);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The caller shows the name from the "userName" extra, the person being called.
            liner_speaking_member.setVisibility(View.GONE);
            call_user.setText(userName);
        }
    }

    //工程师加人
    public static void continueCall(String reciveData) {
        // Adds members to a running call from a JSON array of objects with userBp and userName,
        // then sends one invite for all collected codes with the static room and uniqueId. Being
        // static, it relies on the lists and ids set by the latest getIntentData.
        List<String> userBps = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(reciveData);

            for (int i = 0; i < jsonArray.length(); i++) {
                String userBp = jsonArray.getJSONObject(i).optString("userBp");
                userBps.add(userBp);
                // callUserInfoArrayList gets a new WAITING entry for every array element,
                // including a code that is already listed.
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(userBp);
                callUserInfo.setUserName(jsonArray.getJSONObject(i).optString("userName"));
                callUserInfo.setTakenCallStatus("0");
                callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.WAITING.getItemNo());
                callUserInfoArrayList.add(callUserInfo);
                Log.v("CallingActivity", callUserList.size() + "列表长度");

                // When callUserList already holds an equal entry, every entry with that code is
                // marked CANCEL instead of being added again. set puts the same object back at the
                // same index, which is not a structural change, so the for-each loop goes on.
                if (callUserList.contains(callUserInfo)) {
                    int callIndex = 0;
                    for (CallUserInfo userInfo : callUserList) {
                        if (userInfo.getUserId().equals(userBp)) {
                            userInfo.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());
                            callUserList.set(callIndex, userInfo);
                        }
                        callIndex++;
                    }
                } else {
                    callUserList.add(callUserInfo);
                    Log.v("CallingActivity", callUserList.size() + "列表长度");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Double latitude = Double.parseDouble(userdata.getString("latitude", "0"));
        Double longitude = Double.parseDouble(userdata.getString("longitude", "0"));
        Log.v("CallingActivity", "邀请房间=" + room + " uniqueId=" + uniqueId);
        // Invites the whole list in one call, with the same room, order, device and uniqueId as
        // the first invite.
        IhRtcUtils.getInstance().invite(userBps, String.valueOf(room), helmetId, orderId, deviceId, latitude, longitude, uniqueId);
    }

    /**
     * Serialises callUserList into one JSON object under "mCallUserInfoList", giving every member
     * the static deviceId. When the list is null the result is an empty object. setItem builds the
     * same structure and stores it in preferences instead.
     */
    public static String getCallUser() {
        JSONObject item = new JSONObject();
        if (callUserList != null) {
            JsonArray aArray = new JsonArray();
            for (CallUserInfo userInfo : callUserList) {
                JsonObject aObjet = new JsonObject();
                aObjet.addProperty("userName", userInfo.getUserName());
                aObjet.addProperty("userBp", userInfo.getUserId());
                aObjet.addProperty("imgUrl", userInfo.getImgUrl());
                aObjet.addProperty("tags", userInfo.getTags());
                aObjet.addProperty("inHomeStatus", userInfo.getInHomeStatus());
                aObjet.addProperty("deviceId", deviceId);
                aArray.add(aObjet);
            }
            try {
                item.put("mCallUserInfoList", aArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item.toString();
    }

    /**
     * Records the call on the server with the engineer and expert codes, the order, the device and
     * uniqueId. callId comes from the response.
     */
    public void addCallLog(String userId, String evaluateId) {
        JsonObject params = new JsonObject();
        params.addProperty("engineerBp", userId);
        params.addProperty("expertBp", evaluateId);
        params.addProperty("isCallback", 0);
        params.addProperty("type", 1);
        params.addProperty("deviceId", deviceId);
        params.addProperty("orderId", orderId);
        params.addProperty("uuid", uniqueId);
        RxHttp.request(RequestApi.cscSrvwork().addCallLog(params), mRxLife, new RxRequest.ResultCallback<CallResponse>() {
            @Override
            public void onSuccess(String code, Response<CallResponse> data) {
                if (data != null && data.data != null) {
                    CallResponse callResponse = data.data;
                    // callId is later sent with every getByOperation report and put into the
                    // evaluation intent in onDestroy.
                    callId = callResponse.callId;
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.v("shiy", msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });

    }


    /**
     * Invites a single user code with the current static room, helmetId, order, device,
     * coordinates and uniqueId.
     */
    public void inviteUsers(String userBp) {
        Double latitude = Double.parseDouble(userdata.getString("latitude", "0"));
        Double longitude = Double.parseDouble(userdata.getString("longitude", "0"));
        IhRtcUtils.getInstance().invite(userBp, String.valueOf(room), helmetId, orderId, deviceId, latitude, longitude, uniqueId);
    }


    /**
     * 初始化rtc录制相关参数
     */
    private void initRtc() {
        // Builds the RTC config from the app id, role, signature, user id, order, device, room and
        // a timeout of 10, then hands it to the engine. The caller also sets order info on the
        // helmet and enters the room, and the IM callbacks get registered.
        rtcConfigBean = new RtcConfigBean();
        rtcConfigBean.setAppId(AppConfig.APPID);
        HatConnectUtil.getInstance().getBluetoothDataBean();
        // The role depends only on isEngineer: 1 for the caller and 20 for the callee. Answering
        // also calls setUserRole(20).
        if (isEngineer) {
            userRole = 1;
        } else {
            userRole = 20;
        }
        rtcConfigBean.setUserRole(userRole);
        rtcConfigBean.setSign(sign);
        rtcConfigBean.setUserId(userId);

        // Order, device and room are written only when the new bean reports them as empty or 0.
        if (rtcConfigBean.getOrderId().isEmpty()) {
            rtcConfigBean.setOrderId(orderId);
        }
        if (rtcConfigBean.getDeviceId().isEmpty()) {
            rtcConfigBean.setDeviceId(deviceId);
        }
        rtcConfigBean.setTimeout(10);
        if (rtcConfigBean.getRoomId() == 0) {
            rtcConfigBean.setRoomId(roomId);
        }
        // The engine is initialised before it receives the config; enterRoom later joins the room
        // id held in this config.
        IhRtcUtils.getInstance().initRtc();
        IhRtcUtils.getInstance().setRtcConfigBean(rtcConfigBean);

        // Only the caller joins here. The callee joins in the answer branch after overwriting the
        // room id from the invitation.
        if (isEngineer) {
            if (rtcConfigBean.getOrderId().isEmpty()) {
                IhBlueToothUtils.getInstance().setOrderInfo(orderId,
                        deviceId,
                        userId,
                        false);
            }
            enterRoom();

        }
        //注册监听
        InterfaceList.getInstance().addImInterfaces(imInterfaces);
    }

    /**
     * 进入房间
     */
    private void enterRoom() {
        // Any exception from enterRoom is only logged. status becomes 1 only when onEnterRoom
        // arrives, so a failed join leaves it at 0.
        Log.d(TAG + "   进入房间", "" + (rtcConfigBean.getRoomId()));
        try {
            IhRtcUtils.getInstance().enterRoom();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 用户角色
     */
    int userRole;

    /**
     * 是否已接听
     */
    Boolean isMain = false;

    /**
     * 远程用户视频宽高计算，一个用户，所以跟随用户改变
     */
    int width = 0;
    /**
     * width and height are set together from the first video frame in onFrameData. width 0 means
     * no frame has arrived yet, and changeView divides by width, so it only runs after these are
     * set.
     */
    int height = 0;

    /**
     * RTC 房间回调
     */
    private final RtcInterface rtcInterface = new RtcInterface() {

        int show = 1;

        /**
         * @param mView 远程用户视频
         * @param show  true：增加，false：移除
         */
        @Override
        public void onShowView(View mView, boolean show) {

            // A null view is ignored, so uView keeps the last real remote view.
            if (mView == null) {
                return;
            }
            // Kept so onDestroy can remove the remote view from view_calling.
            uView = mView;
            Log.d(TAG, "有视频可以看！！！！高度：" + uView.getHeight() + "宽度：" + uView.getWidth());
            try {
                // post queues the add or remove on the UI thread. Inside run, show is the boolean
                // parameter, which shadows the int field of the same name.
                view_calling.post(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            view_calling.addView(mView);
                        } else {
                            view_calling.removeView(mView);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAudioData(byte[] bytes, int i, int i1, long l) {
        }

        /**
         * 进入房间回调
         */
        @Override
        public void onEnterRoom(long into) {
            // status 1 is set on every room-entry callback, whatever value into carries.
            status = 1;
            Log.d(TAG, "进入房间结果  " + into);
        }

        /**
         * 退出房间回调
         */
        @Override
        public void onExitRoom(int err, String err1) {
            Log.d(TAG, "退出房间  " + err1 + "  " + err);
        }

        /**
         * 变更view
         */
        @Override
        public void onFrameData(byte[] bytes, int width, int height) {
            // Only the first frame sizes the container; later frames with another resolution leave
            // it as it is. For example, a first frame of 640x480 on a display 1080 wide gives a
            // height of 480*1080/640 = 810.
            if (ExpertCallingActivity.this.width == 0) {
                ExpertCallingActivity.this.width = width;
                ExpertCallingActivity.this.height = height;
                changeView();
            }
            if (show == 1) {
                show = 0;
            }
        }

        /**
         * 错误提示
         */
        @Override
        public void onError(int i, String s) {
            Log.d(TAG, "错误提示  onError" + i + "  " + s);
        }

        /**
         * 远程用户状态
         */
        @Override
        public void onRemoteUserRoom(String s, boolean b) {
            //true  表示进入房间
            //false 表示   退出房间
            Log.d(TAG, s + (b ? "进入了房间" : "离开了房间"));
            // A remote user entering triggers an expert lookup, which later marks that member
            // CALLING. expertStatus becomes TAKEN if the user is in callUserList, and it goes out
            // with later getByOperation reports.
            if (b) {
                String userCode = MaintainDataUtil.getInstance("user").getString("userCode", "");
                getExpertInfo(s);
                Log.v(TAG, s +"专家接听进来了"+ userCode + callUserList.size());
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(s);
                if (callUserList.contains(callUserInfo)) {
                    expertStatus = StringUtils.TAKE_STATUS.TAKEN.getItemNo();
                }
            }

            // A remote user leaving is marked CANCEL in both lists and removed from
            // callUserInfoArrayList, and entries with a null id are dropped from callUserList.
            // isFinish ends up true when any remaining member is still CALLING or WAITING.
            if (!b) {
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(s);
                if (callUserList.contains(callUserInfo)) {
                    int callIndex = 0;
                    for (CallUserInfo userInfo : callUserList) {
                        if (userInfo.getUserId().equals(s)) {
                            userInfo.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());
                            callUserList.set(callIndex, userInfo);
                        }
                        callIndex++;
                    }
                    int callIndex1 = 0;
                    for (CallUserInfo userInfo : callUserInfoArrayList) {
                        if (userInfo.getUserId().equals(s)) {
                            userInfo.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());
                            callUserInfoArrayList.set(callIndex1, userInfo);
                        }
                        callIndex1++;
                    }

                }

                CallUserInfo callUserIn = new CallUserInfo();
                callUserIn.setUserId(s);
                callUserInfoArrayList.remove(callUserIn);

                callUserList.removeIf(new Predicate<CallUserInfo>() {
                    @Override
                    public boolean test(CallUserInfo p) {
                        if (p.getUserId() == null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });


                int callUserSize = callUserList.size();
                boolean isFinish = false;

                for (int i = 0; i < callUserSize; i++) {
                    if (callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.CALLING.getItemNo()) || callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.WAITING.getItemNo())) {
                        Log.v(TAG, "isFinish都退出了");
                        isFinish = true;
                    }
                }

                // The callee closes once nobody is calling or waiting. For example, with one
                // member marked CANCEL and one CALLING, isFinish is true and the screen stays
                // open.
                if (!isEngineer && !isFinish) {
                    Log.v(TAG, "呼叫退出");
                    finish();
                }
                Log.v(TAG, callUserInfoArrayList.size() + "工程师退出" + isFinish + "====isEngineer===" + isEngineer);
                // && binds tighter than ||, so this reads (isEngineer && grid list empty) ||
                // (isEngineer && !isFinish): the caller closes when the grid list is empty or no
                // member is active.
                if (isEngineer && callUserInfoArrayList.size() == 0 || (isEngineer && !isFinish)) {
                    Log.v(TAG, "工程师退出");
                    finish();
                }

                // callUserList keeps the departed member with CANCEL status, so the member list
                // later sent to the web page still shows them.
                if (callUserList.contains(callUserIn)) {
                    int callIndex1 = 0;
                    for (CallUserInfo userInfo : callUserList) {
                        if (userInfo.getUserId().equals(s)) {
                            userInfo.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());
                            callUserList.set(callIndex1, userInfo);
                            Log.v(TAG, callIndex1 + userInfo.getUserId());
                        }
                        callIndex1++;
                    }
                }

                Log.v(TAG, "callUserList大小2=" + callUserList.size());
            }

            // Both joins and leaves end with a grid refresh on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callAdapter.notifyDataSetChanged();
                }
            });

        }

        /**
         * 远程用户视频状态
         */
        @Override
        public void onUserVideoAvailable(String s, boolean b) {
            Log.d(TAG, "用户摄像头状态  " + s + "  " + b);
        }

        /**
         * 用户音量大小回调
         */
        @Override
        public void onUserVoiceVolume(List<VoiceInfoBean> list) {
            // Volume levels are only logged.
            for (VoiceInfoBean v : list
            ) {
                Log.d(TAG, v.getUserId() + " 在说话 " + "声音大小为  " + v.getVolume());
            }
        }

        @Override
        public void onNetworkQuality(RtcQualityBean localQuality, List<RtcQualityBean> remoteQuality) {
            Log.d(TAG, localQuality.getUserId() + "的上行网络质量  " + (localQuality.getQuality()));
            // The local quality value is shown as is, without any mapping.
            net_quality.setText("网络 " + localQuality.getQuality());
            for (RtcQualityBean v : remoteQuality) {
                Log.d(TAG, v.getUserId() + "的下行网络质量  " + v.getQuality());
            }
        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
        }

        @Override
        public void onStartPublishing(int err, String errMsg) {

        }

        @Override
        public void onStopPublishing(int err, String errMsg) {

        }

        @Override
        public void onMsg(String s) {
            Log.v(TAG, "挂断信息：" + s);
        }

        @Override
        public void handUp(String userId, int endC) {
            //判断应该是被叫方，然后被叫方发现主叫退出，被叫方去退出房间
            Log.v(TAG, "挂断信息：" + userId + "---" + endC);
            // Reacts only when the hang-up comes from partner, the inviter read from the
            // invitation; the caller never sets partner. The parameter userId shadows the field of
            // the same name. Ring and vibration stop before the screen closes.
            if (StringUtils.isNotBlank(userId) && userId.equals(partner)) {
                show("通话被取消");
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }


        }
    };

    /**
     * 当前页面显示的View
     */
    View uView;

    /**
     * Sizes view_calling to the full display width and keeps the frame's aspect ratio; multiplying
     * before dividing keeps integer precision. For example, a 720x1280 frame on a display 1080
     * wide gives 1280*1080/720 = 1920.
     */
    private void changeView() {
        view_calling.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = view_calling.getLayoutParams();
                if (layoutParams == null) {
                    // When the container has no layout params yet, new ones are created with the
                    // computed size.
                    layoutParams = new ViewGroup.LayoutParams(getWith(), height * getWith() / width);
                } else {
                    layoutParams.height = height * getWith() / width;//设置当前控件布局的高度
                    layoutParams.width = getWith();//设置当前控件布局的宽度
                }
                view_calling.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Full display width in pixels, the target width in changeView.
     */
    private int getWith() {
        return this.getWindowManager().getDefaultDisplay().getWidth();
    }


    /**
     * IM signalling callbacks, registered in initRtc and removed in onDestroy. They track accepts,
     * rejections, cancellations and timeouts in the member lists and the invite records.
     */
    private final IMInterface imInterfaces = new IMInterface() {
        @Override
        public void onError(int code, String module, String msg) {
            // Shows the error code, module and message as a toast.
            show(code + " " + module + " " + msg + "  ");
        }

        @Override
        public void onConnectSuccess() {
            Log.d(TAG, "连接腾讯云成功");
        }

        @Override
        public void onKickedOffline() {
            show("被踢下  ");
        }

        @Override
        public void onUserSigExpired() {

        }

        @Override
        public void onMsg(String data) {
        }

        // Appends a received image URL to the message list. comeFrom is set only when sender s is
        // in callUserInfoArrayList; an unknown sender leaves it unset.
        @Override
        public void onImageUrl(String s, String data) {
            Log.d(TAG, s + data + "数据返回");
            MsgBean msgBean = new MsgBean();
            msgBean.setUrl(data);
            for (CallUserInfo callUserInfo1 : callUserInfoArrayList
            ) {
                if (callUserInfo1.getUserId().equals(s)) {
                    msgBean.setComeFrom(callUserInfo1.getUserId());
                }
            }
            resultList.add(msgBean);
            msgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, String inviteData) {
            show("收到聊天信令邀请  " + inviteData + "   " + inviter + "  " + groupID);

        }

        /**
         * 邀请成功
         */
        @Override
        public void onInviteeAccepted(String inviterID, String s, String data) {
            // The parameter named inviterID is stored as the invite id next to the invitee.
            // onInvitationTimeout later uses these records for isSelf.
            userIds.add(s);
            Log.d(TAG, inviterID + "  -----inviteID-----");
            // Switches from the ringing layout to the in-call layout: member grid and speaking
            // area shown, pre-answer minimize button and speaking container hidden.
            member_call_grid.setVisibility(View.VISIBLE);
            liner_speaking_member.setVisibility(View.VISIBLE);
            InviteInfo invitInfo = new InviteInfo();
            invitInfo.setInvitee(s);
            invitInfo.setInviteID(inviterID);
            inviteInfos.add(invitInfo);
            call_min_first.setVisibility(View.GONE);
            liner_speaking.setVisibility(View.GONE);

        }

        @Override
        public void onInviteeRejected(String inviterID, String invitee, String data) {
            Log.v(TAG, inviterID + "挂断--" + data + invitee);

            // The display name defaults to the invitee code and takes the name of the matching
            // callUserList entry when there is one.
            String userName = invitee;
            for (CallUserInfo callUserInfo : callUserList
            ) {
                if (StringUtils.isNotBlank(callUserInfo.getUserId()) && callUserInfo.getUserId().equals(invitee)) {
                    userName = callUserInfo.getUserName();
                }
            }

            // A rejection whose invitee is this user closes the screen after a toast.
            if (invitee.equals(userId)) {
                show(userName + "拒绝邀请  ");
                finish();
            }

            //初次邀请被拒绝且只邀请了一人时结束通话
            if (invitee.equals(firstInvite)) {
                // Only when the first invitee rejects and callUserList holds just that entry. The
                // rejection is reported with "1","1" and a toast follows: data {"busy":1} shows
                // the busy message, while {"busy":0}, data without "busy" or blank data show the
                // rejection message.
                if (callUserList.size() == 1) {
                    CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "1", "1");
                    try {
                        if (StringUtils.isNotBlank(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("busy")) {
                                int busy_ = jsonObject.getInt("busy");
                                if (busy_ == 1) {
                                    show("专家正在通话中，无法接听");
                                } else {
                                    show(userName + "拒绝邀请  ");
                                }
                            } else {
                                show(userName + "拒绝邀请  ");
                            }
                        } else {
                            show(userName + "拒绝邀请  ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    finish();
                }
            }


            // The rejecting user is marked REJECT in both lists even when the screen is already
            // closing, so anything reading the static lists sees the final state.
            CallUserInfo callUserInfo = new CallUserInfo();
            callUserInfo.setUserId(invitee);

            if (callUserList.contains(callUserInfo)) {
                int callUserSize2 = 0;
                for (CallUserInfo userInfo : callUserList) {
                    if (userInfo.getUserId().equals(invitee)) {
                        userInfo.setInHomeStatus(StringUtils.USER_STATUS.REJECT.getItemNo());
                        callUserList.set(callUserSize2, userInfo);
                        Log.v(TAG, "invitee" + invitee);
                    }
                    callUserSize2++;
                }

                int callUserSize3 = 0;
                for (CallUserInfo userInfo : callUserInfoArrayList) {
                    if (userInfo.getUserId().equals(invitee)) {
                        userInfo.setInHomeStatus(StringUtils.USER_STATUS.REJECT.getItemNo());
                        callUserInfoArrayList.set(callUserSize3, userInfo);
                        Log.v(TAG, "invitee1" + invitee);
                    }
                    callUserSize3++;
                }
            }


        }

        @Override
        public void onInvitationCancelled(String inviterID, String invitee, String data) {
            // The toast names the inviter and the invitee; ring and vibration stop before the room
            // is left.
            show(inviterID + "邀请被取消  " + invitee);
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
            IhRtcUtils.getInstance().leaveRoom();
            // The room is always left, and the callee closes.
            if (!isEngineer) {
                Log.v(TAG, "邀请被取消");
                finish();
            }
        }

        /**
         * 邀请超时
         */
        @Override
        public void onInvitationTimeout(String inviterID, List<String> inviteeList) {
            // Marks every timed-out invitee TIMEOUT in both lists, then decides whether to close.
            // The ids are concatenated without a separator, so the later comparisons with
            // firstInvite or userId only match a single-id list: ["A"] gives "A", while ["A","B"]
            // gives "AB".
            boolean isSelf = false;
            StringBuilder stringBuilder = new StringBuilder();
            boolean isFinish = false;

            for (String s : inviteeList) {
                Log.v(TAG, "invitee" + s);
                stringBuilder.append(s);
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(s);

                // Entries with a null id are removed from callUserList on every pass through the
                // loop, before the contains check.
                callUserList.removeIf(new Predicate<CallUserInfo>() {
                    @Override
                    public boolean test(CallUserInfo p) {
                        if (p.getUserId() == null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                // A null id is skipped here, so only real ids are marked TIMEOUT.
                if (s != null && callUserList.contains(callUserInfo)) {
                    int callListSize = 0;
                    for (CallUserInfo userInfo : callUserList) {
                        if (userInfo.getUserId().equals(s)) {
                            userInfo.setInHomeStatus(StringUtils.USER_STATUS.TIMEOUT.getItemNo());
                            callUserList.set(callListSize, userInfo);
                        }
                        callListSize++;
                    }

                    int callListSize1 = 0;
                    for (CallUserInfo userInfo : callUserInfoArrayList) {
                        if (userInfo.getUserId().equals(s)) {
                            userInfo.setInHomeStatus(StringUtils.USER_STATUS.TIMEOUT.getItemNo());
                            callUserInfoArrayList.set(callListSize1, userInfo);
                            Log.v(TAG, "invitee" + s);
                        }
                        callListSize1++;
                    }
                }


                // isSelf turns true when any timed-out id had accepted earlier, which
                // onInviteeAccepted recorded in inviteInfos.
                for (InviteInfo inviteInfo : inviteInfos) {
                    if (s.equals(inviteInfo.getInvitee())) {
                        isSelf = true;
                    }
                }

            }

            show("邀请超时");

            Log.v(TAG, inviterID + "邀请超时" + stringBuilder.toString());

            // isFinish is true when any remaining member is still CALLING or WAITING.
            int calllTimeOut = callUserList.size();

            for (int i = 0; i < calllTimeOut; i++) {
                if (callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.CALLING.getItemNo()) || callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.WAITING.getItemNo())) {
                    isFinish = true;
                }
            }

            if (isSelf) {
                Log.v(TAG, "邀请超时且邀是这次邀请");
            }

            // A lone first invitee who had accepted earlier and has now timed out closes the
            // screen when nobody is active.
            if (stringBuilder.toString().equals(firstInvite) && callUserList.size() == 1) {

                if (!isFinish) {
                    if (isSelf) {
                        Log.v(TAG, "邀请超时且邀请的人只有一个");
                        finish();
                    }
                }
            }

            // Closes for a callee whose own id timed out, or in either role when nobody is calling
            // or waiting. For example, a caller whose only member firstInvite times out sees that
            // member become TIMEOUT, isFinish stays false and the screen finishes.
            if ((!isEngineer && stringBuilder.toString().equals(userId)) || (!isFinish)) {
                Log.v(TAG, "专家邀请的人没有在通话中和等待中");
                finish();
            }


        }

    };


    /**
     * Server call id from addCallLog; null until that request succeeds.
     */
    String callId;
    /**
     * Set in getIntentData to the same code the caller invites first.
     */
    String firstInvite;
    /**
     * From the "userName" extra; used for the first member entry and the caller's label.
     */
    String userName;

    /**
     * Passed to IhTxImUtils reject or accept by the callee's buttons.
     */
    private String inviteID;

    /**
     * Static room number read by the static continueCall; for the callee it comes from the
     * invitation.
     */
    public static int room ;
    /**
     * Members shown in the grid. Leaving users are removed from it, and an empty list closes the
     * caller's screen.
     */
    public static ArrayList<CallUserInfo> callUserInfoArrayList;


    /**
     * Broader member record that keeps departed, rejected and timed-out entries with their status.
     * It goes to the web page as an extra and as JSON, and its size bounds how many can still be
     * added, out of 6.
     */
    public static ArrayList<CallUserInfo> callUserList;

    /**
     * Invite id and invitee pairs of accepted invites, created in getIntentData.
     */
    List<InviteInfo> inviteInfos;


    /**
     * Only the callee gets a vibrator in onCreate. The hang-up and answer clicks that call cancel
     * without a null check are only reachable through labels that the callee branch sets.
     */
    Vibrator vibrator;

    /**
     * Ringtone created only for the callee; every stop call checks for null and isPlaying first.
     */
    MediaPlayer mediaPlayer;

    /**
     * Set when the callee reads the invitation; takeTime is set on answer. Both go to
     * finishyOperation, so hanging up before answering sends a null takeTime.
     */
    String callTime = null;

    String takeTime = null;

    public static final String SP_CALL = "sharedpreference_call";

    /**
     * Formats callTime and takeTime as local date and time to the second.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    ListView msg_list_view;

    ArrayList<MsgBean> resultList;

    /**
     * Inviting user's code from the invitation, used for the CRM name, hang-up detection and the
     * expert lookup on answer.
     */
    String partner;

    /**
     * Becomes TAKEN when a listed remote user enters the room, and is sent with each
     * getByOperation report.
     */
    String expertStatus = StringUtils.TAKE_STATUS.UNTAKEN.getItemNo();

    /**
     * The callee's own answer state, switched to TAKEN on answer and passed to finishyOperation.
     */
    String monStatus = StringUtils.TAKE_STATUS.UNTAKEN.getItemNo();

    /**
     * Static and re-read from the extra in every getIntentData, so all code reads the role of the
     * latest call.
     */
    private static boolean isEngineer = false;

    MsgPhotoAdapter msgAdapter;

    /**
     * Closes a still-ringing callee when the cancel broadcast names this user; once the user has
     * answered here (isMain), the broadcast is ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String invitee = bundle.getString("invitee");
            // isMain is a Boolean initialised to false and only set to true, so unboxing it here
            // cannot meet null.
            if (StringUtils.isNotBlank(invitee) && invitee.equals(userId) && !isMain) {
                finish();
            }
        }
    }

    MyBroadcastReceiver myBroadcastReceiver;

    @Override
    public void localCamera(boolean on) {

    }

    @Override
    public void prepareStatus(boolean on) {
        // When the helmet reports it is ready, its camera is opened.
        if (on) {
            IhBlueToothUtils.getInstance().openCamera(true);
        }
    }

    @Override
    public void livePath(String path) {
    }

    @Override
    public void pushStatus(boolean on) {
    }

    @Override
    public void rtcCamera(boolean on) {
        // Camera on: video status is set to muted and the helmet's live path is played through
        // RTC. Off: the muted flag is cleared.
        if (on) {
            IhBlueToothUtils.getInstance().muteVideoStatus(true);
            IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
        } else {
            IhBlueToothUtils.getInstance().muteVideoStatus(false);
        }
    }

    @Override
    public void receiveControl(BluetoothDataBean bluetoothDataBean) {

    }


    @Override
    public void versionInfo(VersionBean versionBean) {

    }

    @Override
    public void versionImageInfo(VersionBean versionBean) {

    }

    @Override
    public void onReceiveError(SocketUnit.IOETag ioeTag) {

    }

    @Override
    public void onSocketConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onSocketConnectionFailed(SocketUnit.IOETag ioeTag) {

    }

    @Override
    public void onSendErrorControl(SocketUnit.IOETag ioeTag) {

    }

    /**
     * The caller leaves the room, stops playback and opens the evaluation page with callId, the
     * expert code firstInvite and its own code. The callee leaves the room only if it answered,
     * then reports status "1". Both then drop the remote view and listeners, clear the calling
     * flag, silence ring and vibration, and stop the floating service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterfaceList.getInstance().removeRtcInterfaces(rtcInterface);
        unregisterReceiver(myBroadcastReceiver);
        if (isEngineer) {
            IhRtcUtils.getInstance().leaveRoom();
            IhRtcUtils.getInstance().stopPlay();
            Intent intent = new Intent(this, ZlServeWebViewActivity.class);
            intent.putExtra("isHatBack", true);
            intent.putExtra("expertEvaluate", true);
            intent.putExtra("hatType", "endCalling");
            intent.putExtra("callId", callId);
            intent.putExtra("expertBp", firstInvite);
            intent.putExtra("engineerBp", userId);
            startActivity(intent);
        } else {
            // A callee who answered here (isMain) is in the room and leaves it.
            if (isMain) {
                IhRtcUtils.getInstance().leaveRoom();
            }
            CallingUtils.updateStatus(this, userId, "1");
        }
        // Takes the remote view out of the container that onShowView put it in.
        view_calling.removeView(uView);
        InterfaceList.getInstance().removeControlListeners(this);
        InterfaceList.getInstance().removeImInterfaces(imInterfaces);
        HatConnectUtil.getInstance().setToCalling(false);
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        // Stops the floating window that onPause started, when it is still running.
        if (isServiceWorking(FloatingService.class.getName())) {
            Intent intent = new Intent(this, FloatingService.class);
            stopService(intent);
        }
    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    public boolean isServiceWorking(String serviceName) {

        // Scans at most 40 running services and compares class names exactly; an empty result
        // returns false.
        boolean isWork = false;

        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> myList = manager.getRunningServices(40);
        if (myList.size() <= 0) {

            return false;

        }
        for (int i = 0; i < myList.size(); i++) {

            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Starting the floating service on pause and stopping it on resume means the floating window
     * exists only while this screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = new Intent(this, FloatingService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isServiceWorking(FloatingService.class.getName())) {
            Intent intent = new Intent(this, FloatingService.class);
            stopService(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the web page with the member list and moves the task to the background.
        // super.onKeyDown is not called for this key, so the call screen stays alive behind the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HatConnectUtil.getInstance().setToCalling(true);
            Intent intent = new Intent(this, ZlServeWebViewActivity.class);
            intent.putExtra("isHatBack", true);
            intent.putExtra("hatType", "calling");
            intent.putExtra("mCallUserInfoList", callUserList);
            startActivity(intent);
            moveTaskToBack(true);
            return false;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Dispatches by view id. The hang-up/mute and answer/manage buttons branch on their current
     * label text, which beforeTake and the answer branch set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_min:
                toZlWebViewActivity("min");
                break;
            case R.id.call_min_first:
                toZlWebViewActivity("min_first");
                break;
            case R.id.liner_voice:
                String txt = no_call_voice_txt.getText().toString();
                if (txt.equals("挂断")) {
                    Log.v(TAG, "挂断" + monStatus);
                    // Hanging up before answering reports with monStatus still UNTAKEN and
                    // takeTime null, then rejects the signalling invite so the inviter gets
                    // onInviteeRejected.
                    CallingUtils.finishyOperation(orderId, userId, callTime, takeTime, partner, monStatus, deviceId);
                    if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    vibrator.cancel();
                    IhTxImUtils.getInstance().reject(inviteID);
                    finish();
                } else {
                    // Toggles the microphone and swaps the label and icon, so the next click does
                    // the opposite.
                    if (isMicroOn) {
                        IhRtcUtils.getInstance().startMicStatus(false);
                        no_call_voice_txt.setText("开麦");
                        no_call_voice.setBackgroundResource(R.drawable.no_voice_white);
                        isMicroOn = false;
                    } else if (!isMicroOn) {
                        IhRtcUtils.getInstance().startMicStatus(true);
                        no_call_voice_txt.setText("静音");
                        no_call_voice.setBackgroundResource(R.drawable.voice_on_icon);
                        isMicroOn = true;
                    }
                }
                break;
            case R.id.liner_manage:
                String member = manage_call_member_txt.getText().toString();
                // Answer: isMain goes true at once, so MyBroadcastReceiver no longer closes the
                // screen, and ring and vibration stop. uniqueId and deviceId are then replaced
                // from the invitation before the room check.
                if (member.equals("接听")) {
                    isMain = true;

                    monStatus = StringUtils.TAKE_STATUS.TAKEN.getItemNo();
                    takeTime = sdf.format(new Date());
                    getExpertInfo(partner);
                    if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    vibrator.cancel();
                    com.alibaba.fastjson.JSONObject snString = JSON.parseObject(reciveData);
                    // This local roomId shadows the field of the same name. For example,
                    // "roomId":"123456" leads to setRoomId(123456) and entering that room.
                    String roomId = snString.getString("roomId");
                    uniqueId = snString.getString("uuid");
                    deviceId = snString.getString("deviceId");
                    if (roomId.isEmpty()) {
                        // 0 is the value of Toast.LENGTH_SHORT. An empty room id returns here
                        // after isMain has been set and the ring stopped, without entering a room.
                        Toast.makeText(this, "呼叫已取消", 0).show();
                        return;
                    }
                    rtcConfigBean.setRoomId(Integer.parseInt(roomId));
                    enterRoom();
                    // After entering, the role is set to 20, the microphone opened and the invite
                    // accepted. The buttons then turn into member management and mute.
                    IhRtcUtils.getInstance().setUserRole(20);
                    IhRtcUtils.getInstance().startMicStatus(true);
                    IhTxImUtils.getInstance().accept(inviteID);
                    liner_cancel.setVisibility(View.VISIBLE);
                    manage_call_member.setBackgroundResource(R.drawable.add_call_white);
                    manage_call_member_txt.setText("成员管理");
                    no_call_voice.setBackgroundResource(R.drawable.voice_on_icon);
                    no_call_voice_txt.setText("静音");
                    CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "1", "");
                } else if (member.equals("成员管理")) {
                    // Remaining slots out of 6: with 2 members listed, 4 more may be added, passed
                    // as "count".
                    int callUserSize = 6 - callUserList.size();

                    moveTaskToBack(true);
                    Intent intent = new Intent(this, ZlServeWebViewActivity.class);
                    if (isEngineer) {
                        HatConnectUtil.getInstance().setToCalling(true);
                        intent.putExtra("isHatBack", true);
                        Log.v(TAG, "调用成员管理1");
                    } else {
                        // Before opening the invite page, the callee stores the member list JSON
                        // in preferences under "mCallUserInfoList". The page URL is built from the
                        // CSC base, orderId and isExpert=yes.
                        setItem(callUserList);
                        Log.v(TAG, "callUserList大小4=" + callUserList.size());
                        intent.putExtra("url", MyRequestSetting.getBaseCSC() + "/#/auth?toPage=/expert-helper/inviteexperts&orderId="
                                + orderId + "&isExpert=yes");
                    }

                    intent.putExtra("hatType", "calling");
                    intent.putExtra("mCallUserInfoList", callUserList);
                    intent.putExtra("count", callUserSize);
                    startActivity(intent);
                }
                break;
            case R.id.liner_cancel:
                // The caller hangs up the RTC call, reports operation "2" and opens the end-call
                // page. The callee leaves the room and reports its finish. In both cases finish()
                // then runs onDestroy, whose role branch also runs.
                if (isEngineer) {
                    IhRtcUtils.getInstance().handUp();
                    CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "2", "");
                    Log.v("CallingActivity", orderId + "-++-" + userId);
                    Intent intent=new Intent(this,ZlServeWebViewActivity.class);
                    intent.putExtra("isHatBack",true);
                    intent.putExtra("hatType","endcall");
                    intent.putExtra("isEngineer",isEngineer);
                    startActivity(intent);
                } else {
                    IhRtcUtils.getInstance().leaveRoom();
                    CallingUtils.finishyOperation(orderId, userId, callTime, takeTime, partner, monStatus, deviceId);
                    Log.v("CallingActivity", orderId + "----" + userId);
                }
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Stores the same JSON shape as getCallUser in the "user" preferences under
     * "mCallUserInfoList", built from callUserList; the item argument is not read.
     */
    public void setItem(Object item) {
        JSONObject jsonObject = new JSONObject();
        if (callUserList != null) {
            JsonArray aArray = new JsonArray();
            for (CallUserInfo userInfo : callUserList) {
                JsonObject aObjet = new JsonObject();
                aObjet.addProperty("userName", userInfo.getUserName());
                aObjet.addProperty("userBp", userInfo.getUserId());
                aObjet.addProperty("imgUrl", userInfo.getImgUrl());
                aObjet.addProperty("tags", userInfo.getTags());
                aObjet.addProperty("inHomeStatus", userInfo.getInHomeStatus());
                aObjet.addProperty("deviceId", deviceId);
                aArray.add(aObjet);
            }
            try {
                jsonObject.put("mCallUserInfoList", aArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        userdata.putString("mCallUserInfoList", jsonObject.toString());

    }

    /**
     * Moves the call to the background, sets the calling flag and opens the web page with the
     * member list and the given position mark.
     */
    public void toZlWebViewActivity(String mark) {
        moveTaskToBack(true);
        HatConnectUtil.getInstance().setToCalling(true);
        Intent intent = new Intent(this, ZlServeWebViewActivity.class);
        intent.putExtra("isHatBack", true);
        intent.putExtra("hatType", "calling");
        intent.putExtra("mCallUserInfoList", callUserList);
        intent.putExtra("position", mark);
        startActivity(intent);
    }


    /**
     * Short toast helper used by the callbacks and the intent checks.
     */
    private void show(String msg) {
        android.widget.Toast toast = android.widget.Toast.makeText(ExpertCallingActivity.this, msg, android.widget.Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Looks up expert details for code s and puts a CALLING entry for it in both lists. An entry
     * already in callUserInfoArrayList is updated in place; otherwise a new one is added to both
     * lists. The grid then refreshes on the UI thread.
     */
    public void getExpertInfo(String s) {
        JsonObject object = new JsonObject();
        object.addProperty("bp", s);
        RxHttp.request(RequestApi.cscSrvwork().queryExpertDetail(object), null, new RxRequest.ResultCallback<CallUserInfo>() {
            @Override
            public void onSuccess(String code, Response<CallUserInfo> data) {
                if (null != data && null != data.data) {
                    CallUserInfo callUserInfo = new CallUserInfo();
                    callUserInfo.setUserId(s);
                    String name = data.data.getUserName();
                    Log.v(TAG, "用户名：" + name);
                    callUserInfo.setUserName(name);
                    callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.WAITING.getItemNo());


                    // Drops entries with a null id from both lists first, so the later
                    // getUserId().equals calls have an id to work with.
                    callUserList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo p) {
                            if (p.getUserId() == null) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    callUserInfoArrayList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo p) {
                            if (p.getUserId() == null) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });

                    // This pass removes entries whose id is the same String object as s, compared
                    // with ==.
                    callUserInfoArrayList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo p) {

                            if (p.getUserId() == s) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    // Tags are copied only when the response has them.
                    if (data.data.getTags() != null) {
                        callUserInfo.setTags(data.data.getTags());
                    }
                    if (callUserInfoArrayList.contains(callUserInfo)) {
                        Log.v(TAG, "包含了用户" + callUserInfo.getUserId());
                        int callUserSize3 = 0;
                        int callUserSize4 = 0;
                        for (CallUserInfo userInfo : callUserList) {
                            if (userInfo.getUserId().equals(s)) {
                                userInfo.setInHomeStatus(StringUtils.USER_STATUS.CALLING.getItemNo());
                                callUserList.set(callUserSize4, userInfo);
                                Log.v(TAG, callUserSize4 + userInfo.getUserId() + "----" + callUserList.size());
                            }
                            callUserSize4++;
                        }
                        for (CallUserInfo userInfo : callUserInfoArrayList) {
                            if (userInfo.getUserId().equals(s)) {
                                userInfo.setInHomeStatus(StringUtils.USER_STATUS.CALLING.getItemNo());
                                callUserInfoArrayList.set(callUserSize3, userInfo);
                                Log.v(TAG, callUserSize3 + userInfo.getUserId());
                            }
                            callUserSize3++;
                        }
                    } else {
                        // The new entry was built as WAITING and is switched to CALLING before it
                        // is added to both lists.
                        callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.CALLING.getItemNo());
                        callUserInfoArrayList.add(callUserInfo);
                        callUserList.add(callUserInfo);
                        Log.v(TAG, "callUserInfoArrayList3=" + callUserInfoArrayList.size());
                    }
                    Log.v(TAG, "callUserList大小3=" + callUserList.size());
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            callAdapter.notifyDataSetChanged();
                        }

                    });
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.v("shiy", msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * Any fling whose vertical difference is not exactly 100 shows the same toast. For example, a
     * start at y 500 and an end at y 350 differ by 150 (> 100), and a start at 300 and an end at
     * 500 differ by -200 (< 100). Neither branch finishes the activity.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getY() - e2.getY() > MIN_MOVE) {
                //向上滑动
                Toast.makeText(ExpertCallingActivity.this, "通过手势关闭Activity", Toast.LENGTH_SHORT)
                        .show();
            } else if (e1.getY() - e2.getY() < MIN_MOVE) {
                //向下滑动
                Toast.makeText(ExpertCallingActivity.this, "通过手势关闭Activity", Toast.LENGTH_SHORT)
                        .show();
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the gesture detector, and its return value
        // says whether the touch was consumed.
        return mDetector.onTouchEvent(event);
    }
}
