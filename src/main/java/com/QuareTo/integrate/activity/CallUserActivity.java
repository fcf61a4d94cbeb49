/*
 * Runs a multi-party voice and video call screen for two roles. As caller (isEngineer true), it
 * enters an RTC room and invites a first user on creation, and the static continueCall can invite
 * more users later. As callee, it starts from the invitation JSON in the intent and joins the
 * invitation's room only when the user taps the button labelled 接听. onCreate must run its steps in
 * order: register the RTC listener, read the intent into static and instance state, bind views,
 * configure the RTC engine, then invite. RTC and IM callbacks update each participant's status in
 * the two static lists and decide when the screen finishes; onDestroy unregisters the listeners
 * and stops the floating window service.
 */
package com.QuareTo.integrate.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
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
import com.QuareTo.integrate.bean.InviteInfo;
import com.QuareTo.integrate.bean.MsgBean;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.detection.OrderParams;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.CallFloatingService;
import com.QuareTo.integrate.utils.CallingUtils;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.alibaba.fastjson.JSON;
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
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多人通话
 */
public class CallUserActivity extends BaseActivity implements View.OnClickListener, IhBlueToothUtils.ControlListener {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private static final int MIN_MOVE = 100; // 最小距离
    /**
     * Static so that continueCall, which runs without an instance, can send the same order id;
     * getIntentData sets it to a single space when OrderParams has none.
     */
    public static String orderId;
    /**
     * Static for the same reason as orderId; it is also replaced by the invitation's deviceId when
     * a callee answers.
     */
    public static String deviceId;
    public static String helmetId;
    String userName;
    /**
     * Read from the "user" preferences in getIntentData and used as the RTC user id, the engineer
     * id in call logs, and the local id checked in rejection and timeout callbacks.
     */
    private String userId = "";//拨打者ID
    /**
     * User signature from the same preferences, passed to the RTC config as its sign.
     */
    private String sign = "";//拨打者签名
    /**
     * Filled with each accepting invitee in onInviteeAccepted; it is recreated empty in every
     * onCreate, so it only holds acceptances for the current screen.
     */
    public static ConcurrentLinkedQueue<String> userIds;//已拨打成功的专家id
    public static ConcurrentLinkedQueue<String> enterRoomUsers;//用户进入房间id
    LinearLayout liner_speaking_member;//谁在说话成员列表及倒计时布局
    ImageView manage_call_member;//成员管理
    TextView manage_call_member_txt;
    TextView no_call_voice_txt;//电话文字
    TextView cancel_call_txt;//结束字体
    TextView speaking_member_txt;//谁在说话字体
    TextView call_user;//专家名
    ImageView no_call_voice;//电话按钮
    ImageView call_min;//小窗口缩小
    ImageView call_min_first;//小窗口第一次缩小
    ImageView cancel_call;//取消拨打
    TextView call_text_in;//等待加入
    ImageView call_img_user;//工程师头像
    RelativeLayout view_calling;//识别视频
    LinearLayout liner_voice;//no_call_voice
    LinearLayout liner_cancel;//cancel_call
    LinearLayout liner_manage;//manage_call_member
    RelativeLayout liner_speaking;//等待加入和谁在说话
    GridView member_call_grid;//用户列表
    /**
     * Shared preferences holder read for the stored latitude and longitude that go with every
     * invitation.
     */
    public static MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    TextView net_quality;    // 网络状态
    ListView msg_list_view;
    MsgPhotoAdapter msgAdapter;
    ArrayList<MsgBean> resultList;

    /**
     * Static copy of roomId, which lets the static continueCall invite users into the same room.
     */
    public static int room;

    /**
     * Raw invitation JSON from the intent. It is parsed for partner at start and for roomId, uuid
     * and deviceId when the callee answers.
     */
    public String reciveData;
    /**
     * Accepted invitations, one per acceptor, later used by onInvitationTimeout to tell whether a
     * timed-out user had accepted earlier.
     */
    List<InviteInfo> inviteInfos;

    /**
     * Per-call UUID sent with every invite and call log. A callee replaces it with the
     * invitation's uuid on answering, so both sides report the same id.
     */
    static String uniqueId;

    /**
     * Server call id returned by addCallLog. It stays null until that request succeeds, and
     * CallingUtils receives whatever value it holds at the time.
     */
    String callId;

    /**
     * Adapter for the member grid, backed by callUserInfoArrayList; every change to that list
     * needs notifyDataSetChanged to show.
     */
    CallAdapter callAdapter;

    public static BluetoothDataBean bluetoothDataBean;

    /**
     * Members shown in the grid. Users are removed when they leave the room, and it is reset in
     * each getIntentData.
     */
    public static ArrayList<CallUserInfo> callUserInfoArrayList;
    /**
     * Full roster, in which members stay with their last status (waiting, calling, rejected,
     * cancelled, timed out); the hang-up checks scan it for anyone still calling or waiting.
     * Lookups build a CallUserInfo holding only a user id and call contains, so they depend on how
     * CallUserInfo defines equality.
     */
    public static ArrayList<CallUserInfo> callUserList;
    static HatConnectUtil hatConnectUtil;

    private GestureDetector mDetector;
    private MyGestureListener mgListener;

    /**
     * Id of the user invited when the screen opens; rejection and timeout handlers compare against
     * it to decide whether the whole call has ended.
     */
    String firstInvite;//拨打被邀请的人

    /**
     * Static, so the value from the latest intent applies to every callback, including those that
     * run after a new screen replaces this one.
     */
    private static boolean isEngineer;//是否是工程师拨打的电话

    /**
     * Invitation id from the intent, handed to the IM module to accept or reject the incoming
     * call.
     */
    private String inviteID;
    /**
     * Room chosen in getIntentData; starts at 0, which the code treats as no room yet.
     */
    int roomId;

    /**
     * RTC settings built in initRtc. Its role value is checked in onEnterRoom, and a callee
     * overwrites its room id when answering.
     */
    RtcConfigBean rtcConfigBean;

    MediaPlayer mediaPlayer;

    Vibrator vibrator;

    View uView;
    /**
     * User who sent the invitation, on the callee side. A hang-up from this id closes the screen,
     * and it is reported as the partner in finish operations.
     */
    String partner;
    public boolean isTaken = true;
    /**
     * Tracks whether the microphone is on, so the voice button can toggle between muted and
     * unmuted.
     */
    boolean isMicroOn = true;
    /**
     * Set to 1 once the RTC engine reports a room entry result.
     */
    int status = 0;

    /**
     * Passed to finishyOperation together with takeTime.
     */
    String callTime = null;
    /**
     * Formatted answer time, set when the callee taps 接听.
     */
    String takeTime = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Reported to CallingUtils; set to taken once a joining user is already in the roster.
     */
    String expertStatus = StringUtils.TAKE_STATUS.UNTAKEN.getItemNo();
    /**
     * Callee-side taken status, switched to taken on answering and reported when finishing or
     * declining.
     */
    String monStatus = StringUtils.TAKE_STATUS.UNTAKEN.getItemNo();
    Boolean isMain = false;

    @Override
    protected void onCreate(Bundle bmd) {
        // Registering rtcInterface before initRtc lets room-entry callbacks from the caller's
        // immediate enterRoom reach this screen. getIntentData must run before initRtc, because
        // the config reads sign, userId, orderId, deviceId and roomId from it.
        super.onCreate(bmd);
        setContentView(R.layout.activity_calling);
        InterfaceList.getInstance().addRtcInterfaces(rtcInterface);
        getIntentData();
        initView();
        InterfaceList.getInstance().addControlListeners(this);
        initRtc();
        beforeTake();

        // The queues are recreated on every creation, clearing users recorded by an earlier call
        // screen.
        userIds = new ConcurrentLinkedQueue<String>();
        enterRoomUsers = new ConcurrentLinkedQueue<String>();
        // Invites run last because they need room and uniqueId from getIntentData. They happen on
        // every creation, for callers and callees alike.
        inviteUsers(firstInvite);
    }


    public void getIntentData() {
        Intent intent = getIntent();
        // finish only schedules the close, so the rest of this method and of onCreate still runs.
        if (intent.getBooleanExtra("intent", false)) {
            finish();
        }
        firstInvite = intent.getStringExtra("firstInvite");

        isEngineer = intent.getBooleanExtra("isEngineer", false);
        inviteID = intent.getStringExtra("inviteID");
        reciveData = intent.getStringExtra("data");
        // A callee's invitation names its caller as partner, whose hang-up ends this screen.
        if (reciveData != null) {
            partner = JSON.parseObject(reciveData).getString("partner");
        }
        userName = intent.getStringExtra("userName");
        orderId = OrderParams.getInstance().getOrderId();
        deviceId = OrderParams.getInstance().getDeviceId();
        // A single space replaces a missing id, so the RTC config, invites and call logs always
        // get a non-null string.
        if (orderId == null) {
            orderId = " ";
        }
        if (deviceId == null) {
            deviceId = " ";
        }
        hatConnectUtil = HatConnectUtil.getInstance();

        bluetoothDataBean = hatConnectUtil.getBluetoothDataBean();
        if (bluetoothDataBean != null) {
            helmetId = bluetoothDataBean.getHelmetId();
        }
        // A non-zero room id held by HatConnectUtil is reused. Otherwise the helmet's room id
        // string is parsed, and a parse failure is caught, leaving roomId at 0.
        int rid = hatConnectUtil.getRoomId();
        if (rid == 0) {
            try {
                BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
                if (bluetoothDataBean != null) {
                    roomId = Integer.parseInt(bluetoothDataBean.getRoomId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no usable room id, a random one in 1000..1000999 is picked; for example
            // Math.random() of 0.5 gives 0.5*1000000+1000 = 501000.
            if (roomId == 0) {
                roomId = (int) (Math.random() * 1000000 + 1000);
            }
        } else {
            roomId = rid;
        }
        room = roomId;
        // A fresh UUID for each opened call screen ties together the invites and call logs of this
        // call.
        uniqueId = UUID.randomUUID().toString();
        Log.d(TAG + "  uniqueId", uniqueId + "");
        userId = (String) MaintainDataUtil.getInstance("user").getString("userCode", "");
        sign = (String) MaintainDataUtil.getInstance("user").getString("userSig", "");
        // Both lists are rebuilt with the first invitee as a waiting entry. addAll copies the
        // reference, so both lists hold the same object and a status change made through either
        // list shows in the other.
        callUserInfoArrayList = new ArrayList<>();
        callUserList = new ArrayList<CallUserInfo>();
        inviteInfos = new ArrayList<InviteInfo>();
        CallUserInfo callUserInfo = new CallUserInfo();
        callUserInfo.setUserId(firstInvite);
        callUserInfo.setUserName(userName);
        callUserInfo.setTakenCallStatus("0");//0未接听 1接听
        callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.WAITING.getItemNo());//拒接0 等待1 取消2
        callUserInfoArrayList.add(callUserInfo);
        callUserList.addAll(callUserInfoArrayList);
        Log.v(TAG, "callUserList大小1=" + callUserList.size());
    }


    @Override
    public void initView() {
        // The gesture listener only shows a toast on a fling.
        mgListener = new MyGestureListener();
        mDetector = new GestureDetector(this, mgListener);
        net_quality = findViewById(R.id.net_quality);
        resultList = new ArrayList<>();
        msg_list_view = findViewById(R.id.msg_list_view);
        msgAdapter = new MsgPhotoAdapter(this, resultList);
        msg_list_view.setAdapter(msgAdapter);
        // Tapping a shared image opens the preview screen with that image's URL and a flag marking
        // it as opened from a call.
        msg_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CallUserActivity.this, ImagePreviewActivity.class);
                intent.putExtra("url", resultList.get(position).getUrl());
                intent.putExtra("isFromCall", true);
                startActivity(intent);
            }
        });
        liner_speaking = findViewById(R.id.liner_speaking);
        manage_call_member_txt = (TextView) findViewById(R.id.manage_call_member_txt);
        no_call_voice_txt = (TextView) findViewById(R.id.no_call_voice_txt);
        liner_speaking_member = (LinearLayout) findViewById(R.id.liner_speaking_member);
        call_min = (ImageView) findViewById(R.id.call_min);
        call_min_first = (ImageView) findViewById(R.id.call_min_first);
        speaking_member_txt = (TextView) findViewById(R.id.speaking_member_txt);
        call_user = findViewById(R.id.call_user);
        member_call_grid = (GridView) findViewById(R.id.member_call_grid);
        view_calling = findViewById(R.id.view_calling);
        call_text_in = findViewById(R.id.call_text_in);
        call_img_user = findViewById(R.id.call_img_user);
        liner_voice = findViewById(R.id.liner_voice);
        liner_cancel = findViewById(R.id.liner_cancel);
        liner_manage = findViewById(R.id.liner_manage);
        no_call_voice = findViewById(R.id.no_call_voice);
        cancel_call = (ImageView) findViewById(R.id.cancel_call);
        manage_call_member = (ImageView) findViewById(R.id.manage_call_member);
        cancel_call_txt = (TextView) findViewById(R.id.cancel_call_txt);
        // The grid is bound to the static callUserInfoArrayList itself, so callbacks that change
        // that list only need notifyDataSetChanged.
        callAdapter = new CallAdapter(CallUserActivity.this, callUserInfoArrayList);
        member_call_grid.setAdapter(callAdapter);
        call_min_first.setOnClickListener(this);
        call_min.setOnClickListener(this);
        liner_manage.setOnClickListener(this);
        liner_cancel.setOnClickListener(this);
        liner_voice.setOnClickListener(this);

    }

    /**
     * RtcUtils
     */

    private void initRtc() {
        rtcConfigBean = new RtcConfigBean();
        rtcConfigBean.setAppId(AppConfig.APPID);
        HatConnectUtil.getInstance().getBluetoothDataBean();
        // Role 5 is the value onEnterRoom checks before switching the role, starting the mic and
        // speaker, and starting the local preview.
        rtcConfigBean.setUserRole(5);
        rtcConfigBean.setSign(sign);
        rtcConfigBean.setUserId(userId);
        // Order and device ids are filled only when the bean reports them empty, keeping any value
        // the bean already carries.
        if (rtcConfigBean.getOrderId().isEmpty()) {
            rtcConfigBean.setOrderId(orderId);
        }
        if (rtcConfigBean.getDeviceId().isEmpty()) {
            rtcConfigBean.setDeviceId(deviceId);
        }
        // Timeout value handed to the RTC module; its unit is defined by that module.
        rtcConfigBean.setTimeout(10);
        //房间id
        if (rtcConfigBean.getRoomId() == 0) {
            rtcConfigBean.setRoomId(roomId);
        }
        // The engine is initialised before the config is attached; both must happen before
        // enterRoom, which reads the config.
        IhRtcUtils.getInstance().initRtc();
        IhRtcUtils.getInstance().setRtcConfigBean(rtcConfigBean);
        // Only a caller joins right away, and only when HatConnectUtil has no room id. A callee
        // joins after tapping 接听.
        if (isEngineer) {
            if (rtcConfigBean.getOrderId().isEmpty()) {
                IhBlueToothUtils.getInstance().setOrderInfo(orderId, deviceId, userId, false);
            }
            if (hatConnectUtil.getRoomId() == 0) {
                enterRoom();
            }
        }
        // The IM listener is registered last; it receives invitation accept, reject, cancel and
        // timeout events and shared images.
        InterfaceList.getInstance().addImInterfaces(imInterfaces);
    }

    /**
     * 拨打前显示页面信息
     */
    public void beforeTake() {
        // Hides the member grid and the speaking list while the call is ringing; onInviteeAccepted
        // shows them once someone answers.
        liner_speaking_member.setVisibility(View.GONE);
        member_call_grid.setVisibility(View.GONE);
        call_min_first.setVisibility(View.VISIBLE);
        liner_speaking_member.setVisibility(View.GONE);
        call_user.setText(userName);
    }

    /**
     * 非首次呼叫
     */

    public static void continueCall(String dataTemp) {
        // Parses a JSON array of objects with userBp and userName, for example
        // [{"userBp":"a1","userName":"Ann"}], and adds each user as a waiting grid entry. A user
        // already in the roster has the existing roster entry set to cancelled; a new user is
        // appended to the roster. All parsed users are then invited together.
        List<String> invitee = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(dataTemp);
            for (int i = 0; i < jsonArray.length(); i++) {
                String invite = jsonArray.getJSONObject(i).optString("userBp");
                invitee.add(invite);
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(invite);
                callUserInfo.setUserName(jsonArray.getJSONObject(i).optString("userName"));
                callUserInfo.setTakenCallStatus("0");//0未接听 1接听
                callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.WAITING.getItemNo());//拒接0 等待1 取消2
                callUserInfoArrayList.add(callUserInfo);

                Log.v("CallUserActivity", callUserList.size() + "列表长度");
                // In the re-invite case the grid gets a new object while the roster keeps its
                // older one, so the two lists no longer share that entry.
                if (callUserList.contains(callUserInfo)) {
                    int i1 = 0;
                    for (CallUserInfo callUserInfo1 : callUserList) {
                        if (callUserInfo1.getUserId().equals(invite)) {
                            callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());//拒接0 等待1 取消2
                            callUserList.set(i1, callUserInfo1);

                        }
                        i1++;
                    }

                } else {
                    callUserList.add(callUserInfo);
                    Log.v("CallingActivity", callUserList.size() + "列表长度");

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        int callCount = hatConnectUtil.getCallCount();
        hatConnectUtil.setCallCount(callCount);
        // Coordinates default to "0" when none are stored; a stored value that is not a number
        // makes parseDouble throw.
        Double userLatitude = Double.parseDouble(userdata.getString("latitude", "0"));
        Double userLongitude = Double.parseDouble(userdata.getString("longitude", "0"));
        Log.v("CallUserActivity", "邀请房间=" + room + " uniqueId=" + uniqueId);
        // Uses the static room and uniqueId, so added invitees join the same room and call record
        // as the first one.
        IhRtcUtils.getInstance().invite(invitee, String.valueOf(room), "", orderId, deviceId, userLatitude, userLongitude, uniqueId);
    }

    /**
     * 首次呼叫
     */
    public void inviteUsers(String inviteeIds) {
        // Invites one user id into this screen's room, then logs the call on the server.
        int callCount = hatConnectUtil.getCallCount();
        hatConnectUtil.setCallCount(callCount);
        Double userLatitude = Double.parseDouble(userdata.getString("latitude", "0"));
        Double userLongitude = Double.parseDouble(userdata.getString("longitude", "0"));
        IhRtcUtils.getInstance().invite(inviteeIds, String.valueOf(room), "", orderId, deviceId, userLatitude, userLongitude, uniqueId);
        addCallLog(userId, inviteeIds);
    }

    /**
     * 添加呼叫日志
     */
    public void addCallLog(String engineerBp, String expertBp) {
        // Builds the call log request from the local user as engineer, the invitee as expert, and
        // this call's device, order and uuid. The isCallback and type values are sent as given.
        JsonObject object = new JsonObject();
        object.addProperty("engineerBp", engineerBp);
        object.addProperty("expertBp", expertBp);
        object.addProperty("isCallback", 0);
        object.addProperty("type", 1);
        object.addProperty("deviceId", deviceId);
        object.addProperty("orderId", orderId);
        object.addProperty("uuid", uniqueId);
        RxHttp.request(RequestApi.cscSrvwork().addCallLog(object),
                this.mRxLife, new RxRequest.ResultCallback<CallResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String msg, Response<CallResponse> response) {
                        // Only a response with data sets callId; a failure is only logged, so
                        // callId stays null.
                        if (response != null) {
                            if (response.data != null) {
                                CallResponse callResponse = response.data;
                                callId = callResponse.callId;
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.v("shiy", msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    /**
     * rtc进入房间
     */
    private void enterRoom() {
        // Joins the room stored in rtcConfigBean. Any exception is logged and not rethrown, so
        // callers carry on as if the join had been requested.
        Log.d(TAG + "   进入房间", rtcConfigBean.getRoomId() + "");
        try {
            IhRtcUtils.getInstance().enterRoom();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    private void show(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


    //视频流回调
    int width = 0;
    int height = 0;
    /**
     * Receives RTC engine events for this screen; it is registered in onCreate and removed in
     * onDestroy.
     */
    private final RtcInterface rtcInterface = new RtcInterface() {
        int show = 1;

        @Override
        public void onMsg(String str) {
            //挂断成员信息
            Log.v(TAG, "挂断信息：" + str);
        }

        @Override
        public void onError(int code, String s) {
            Log.d(TAG, "错误提示  onError" + code + "  " + s);

        }

        @Override
        public void onUserVideoAvailable(String s, boolean b) {
            Log.d(TAG, "用户摄像头状态  " + s + "  " + b);
        }

        @Override
        public void onUserVoiceVolume(List<VoiceInfoBean> bl) {
            // Volume reports are only logged; the speaking list is not updated from them.
            for (VoiceInfoBean voiceInfoBean : bl) {
                Log.d(TAG, voiceInfoBean.getUserId() + " 在说话 声音大小为  " + voiceInfoBean.getVolume());
            }
        }

        /**
         * 用户进出房间
         */
        @Override
        public void onRemoteUserRoom(String s, boolean b) {
            // On entry (b true), fetches the user's profile, which later marks them calling, and
            // sets expertStatus to taken if they are already in the roster. On exit, it marks the
            // user cancelled, drops them from the grid, and finishes the screen when nobody is
            // left calling or waiting.
            Log.d(TAG, s + (b ? "进入了房间" : "离开了房间"));

            if (b) {
                String userId = (String) MaintainDataUtil.getInstance("user").getString("userCode", "");
                getExpertInfo(s);
                Log.v(TAG, s + "专家接听进来了" + userId + callUserList.size());
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(s);
                if (callUserList.contains(callUserInfo)) {
                    expertStatus = StringUtils.TAKE_STATUS.TAKEN.getItemNo();
                }
            }


            if (!b) {
                //保存是否在通话
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(s);
                if (callUserList.contains(callUserInfo)) {
                    int i = 0;
                    for (CallUserInfo callUserInfo1 : callUserList) {
                        if (callUserInfo1.getUserId().equals(s)) {
                            callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());//拒接0 等待1 取消2
                            callUserList.set(i, callUserInfo1);
                        }
                        i++;
                    }
                    int j = 0;
                    for (CallUserInfo callUserInfo1 : callUserInfoArrayList) {
                        if (callUserInfo1.getUserId().equals(s)) {
                            callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());//拒接0 等待1 取消2
                            callUserInfoArrayList.set(j, callUserInfo1);

                        }
                        j++;
                    }
                }
                CallUserInfo callUserInfo1 = new CallUserInfo();
                callUserInfo1.setUserId(s);
                callUserInfoArrayList.remove(callUserInfo1);
                // Entries without a user id are dropped before the scan, so the getInHomeStatus
                // checks below only see entries that have an id.
                callUserList.removeIf(CallUserInfo -> CallUserInfo.getUserId() == null);
                //保存是否挂断
                int E = callUserList.size();
                boolean isFinish = false;
                for (int i = 0; i < E; i++) {
                    if (callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.CALLING.getItemNo()) || callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.WAITING.getItemNo())) {
                        isFinish = true;
                        Log.v(TAG, "isFinish都退出了");
                    }
                }
                // A callee closes the screen as soon as no roster member is calling or waiting.
                if (!isEngineer && !isFinish) {
                    Log.v(TAG, "呼叫退出");
                    finish();
                }
                Log.v(TAG, callUserInfoArrayList.size() + "工程师退出" + isFinish + "====isEngineer===" + isEngineer);
                // A caller closes the screen when the grid is empty or no roster member is calling
                // or waiting.
                if (isEngineer && (callUserInfoArrayList.size() == 0 || !isFinish)) {
                    Log.v(TAG, "工程师退出");
                    finish();
                }
                // Sets the departed user to cancelled once more after the finish checks; the
                // screen may already be closing at this point.
                if (callUserList.contains(callUserInfo1)) {
                    int i = 0;
                    for (CallUserInfo callUserInfo2 : callUserList) {
                        if (callUserInfo2.getUserId().equals(s)) {
                            callUserInfo2.setInHomeStatus(StringUtils.USER_STATUS.CANCEL.getItemNo());//拒接0 等待1 取消2
                            callUserList.set(i, callUserInfo2);
                            Log.v(TAG, i + callUserInfo2.getUserId());

                        }
                        i++;
                    }

                }

                Log.v(TAG, "callUserList大小2=" + callUserList.size());


            }
            // The adapter is refreshed on the UI thread because this callback comes from the RTC
            // module.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onNetworkQuality(RtcQualityBean quality, List<RtcQualityBean> localQuality) {
            Log.d(TAG, quality.getUserId() + "的上行网络质量  " + quality.getQuality());

            // Only the uplink quality of the reported user is shown; downlink values are logged.
            net_quality.setText("网络 " + quality.getQuality());
            for (RtcQualityBean rqb : localQuality) {
                Log.d(TAG, rqb.getUserId() + "的下行网络质量  " + rqb.getQuality());
            }
        }

        /**
         * 视频流回调
         */
        @Override
        public void onFrameData(byte[] bitmap, int width, int height) {
            // Only the first frame's size is recorded, so the container keeps that first aspect
            // ratio even if later frames change resolution.
            if (CallUserActivity.this.width == 0) {
                CallUserActivity.this.width = width;
                CallUserActivity.this.height = height;
                changeView();
            }
            if (show == 1) {
                show = 0;
            }
        }


        /**
         * 视频窗口
         */
        @Override
        public void onShowView(View surface, boolean show) {
            if (surface == null) {
                return;
            }
            // The surface is kept so onEnterRoom can start the preview in it and onDestroy can
            // detach it.
            uView = surface;
            Log.d(TAG, "有视频可以看！！！！高度：" + uView.getHeight() + "宽度：" + uView.getWidth());
            try {
                // Adding or removing the surface is posted to the container's thread, because this
                // callback may come from a worker thread.
                view_calling.post(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            view_calling.addView(surface);
                        } else {
                            view_calling.removeView(surface);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEnterRoom(long code) {
            // Marked as entered whatever the result code is; the role-specific setup below runs
            // only when code is zero or more.
            status = 1;
            Log.d(TAG, "进入房间结果  " + code);

            if (rtcConfigBean.getUserRole() == 3 && code >= 0) {
                IhRtcUtils.getInstance().startMicStatus(true);
                IhRtcUtils.getInstance().setSpeakerEnable(true);
            }
            // A role 5 user is switched to role 20 after entering, then gets the mic, the speaker
            // and a preview. uView must already be a video view from onShowView; if it is still
            // null, the preview gets null.
            if (rtcConfigBean.getUserRole() == 5 && code >= 0) {
                IhRtcUtils.getInstance().setUserRole(20);
                IhRtcUtils.getInstance().startMicStatus(true);
                IhRtcUtils.getInstance().setSpeakerEnable(true);
                IhRtcUtils.getInstance().setLocalViewRotation(0);
                IhRtcUtils.getInstance().startPreview((TXCloudVideoView) uView);
            }
        }

        @Override
        public void onExitRoom(int i, String s) {
            Log.d(TAG, "退出房间  " + s + "  " + i);
        }

        @Override
        public void onStartPublishing(int i, String s) {

        }

        @Override
        public void onStopPublishing(int i, String s) {

        }

        @Override
        public void onSnapshotComplete(Bitmap frame) {

        }

        /**
         * s为userId
         */
        @Override
        public void handUp(String s, int code) {
            // Closes the screen only when the user who hung up is the partner named in the
            // invitation; hang-ups by others are only logged.
            Log.v(TAG, "挂断信息：" + s + "---" + code);
            if (StringUtils.isNotBlank(s)) {
                if (s.equals(partner)) {
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    finish();
                }
            }
        }

        @Override
        public void onAudioData(byte[] bytes, int i, int i1, long l) {

        }
    };

    //im呼叫回调
    private final IMInterface imInterfaces = new IMInterface() {

        @Override
        public void onError(int i, String s, String s1) {
            // Only these four codes show a message; other errors are ignored.
            if (i == 20003) {
                show("邀请失败,专家账号不存在!");
            } else if (i == 6014) {
                show("邀请失败,请先登录!");
            } else if (i == 6206) {
                show("邀请失败,签名过期,请重新登录!");
            } else if (i == 6208) {
                show("邀请失败,其他终端登录同一个帐号!");
            }

        }

        @Override
        public void onMsg(String s) {

        }

        /**
         * 接收到聊天信令邀请
         */
        @Override
        public void onReceiveNewInvitation(String s, String s1, String s2, String s3) {
            // Only shows a toast with the invitation details; it does not start any call.
            show("收到聊天信令邀请  " + s3 + "   " + s1 + "  " + s2);
        }

        /**
         * token过期
         */
        @Override
        public void onUserSigExpired() {
        }

        /**
         * 连接腾讯云成功
         */
        @Override
        public void onConnectSuccess() {
            Log.d(TAG, "连接腾讯云成功");
        }

        /**
         * @param s0 邀请号
         * @param s1 接受邀请的用户
         */
        @Override
        public void onInviteeAccepted(String s0, String s1, String s2) {
            // Records the acceptor and switches the screen from the ringing view to the in-call
            // view, showing the grid and the speaking list and hiding the waiting labels and the
            // first minimise button.
            userIds.add(s1);
            Log.d(TAG, s0 + "  -----inviteID-----");
            member_call_grid.setVisibility(View.VISIBLE);
            liner_speaking_member.setVisibility(View.VISIBLE);
            InviteInfo inviteInfo = new InviteInfo();
            inviteInfo.setInvitee(s1);
            inviteInfo.setInviteID(s0);
            inviteInfos.add(inviteInfo);
            call_min_first.setVisibility(View.GONE);
            liner_speaking.setVisibility(View.GONE);
        }

        /**
         * 拒绝邀请
         *
         * @param s0 邀请号
         * @param s1 拒绝的用户
         * @param s2 附带数据，可能含busy
         */
        @Override
        public void onInviteeRejected(String s0, String s1, String s2) {
            // Looks up the rejecting user's display name in the roster, falling back to the raw
            // id, for the toast.
            Log.v(TAG, s0 + "挂断--" + s2 + s1);
            String userName = s1;
            //点击方挂断之后显示状态
            for (CallUserInfo callUserInfo : callUserList) {
                if (StringUtils.isNotBlank(callUserInfo.getUserId())) {
                    if (callUserInfo.getUserId().equals(s1)) {
                        userName = callUserInfo.getUserName();
                    }
                }
            }
            // A rejection reported for the local user's own id closes the screen.
            if (s1.equals(userId)) {
                show(userName + "拒绝邀请  ");
                finish();
            }
            // When the only roster member is the first invitee, the rejection ends the call: it is
            // reported and the screen closes. Extra data such as {"busy":1} shows that the invitee
            // is in another call; a missing or other busy value shows a plain rejection.
            if (s1.equals(firstInvite) && callUserList.size() == 1) {
                CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "1", "1");
                try {
                    if (StringUtils.isNotBlank(s2)) {
                        JSONObject jsonObject = new JSONObject(s2);
                        if (jsonObject.has("busy")) {
                            int busy = jsonObject.getInt("busy");
                            if (busy == 1) {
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

            // The user is marked rejected in both lists; this still runs after finish, since
            // finish does not return.
            CallUserInfo callUserInfo = new CallUserInfo();
            callUserInfo.setUserId(s1);
            if (callUserList.contains(callUserInfo)) {
                int i = 0;
                for (CallUserInfo callUserInfo1 : callUserList) {
                    if (callUserInfo1.getUserId().equals(s1)) {
                        callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.REJECT.getItemNo());//拒接0 等待1 取消2
                        callUserList.set(i, callUserInfo1);
                        Log.v(TAG, "invitee" + s1);
                    }
                    i++;
                }
                int j = 0;
                for (CallUserInfo callUserInfo1 : callUserInfoArrayList) {
                    if (callUserInfo1.getUserId().equals(s1)) {
                        callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.REJECT.getItemNo());//拒接0 等待1 取消2
                        callUserInfoArrayList.set(j, callUserInfo1);
                        Log.v(TAG, "invitee1" + s1);
                    }
                    j++;
                }
            }
        }

        /**
         * 邀请被取消
         */
        @Override
        public void onInvitationCancelled(String s0, String s1, String s2) {
            // Stops the ringing and leaves the room. A callee's screen closes only if the roster
            // is empty.
            show(s0 + "邀请被取消  " + s1);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
            IhRtcUtils.getInstance().leaveRoom();
            if (!isEngineer && callUserList.size() == 0) {
                Log.v(TAG, "邀请被取消");
                finish();
            }
        }

        /**
         * 邀请超时
         *
         * @param s0          邀请号
         * @param inviteeList 超时的被邀请人
         */
        @Override
        public void onInvitationTimeout(String s0, List<String> inviteeList) {
            // Marks each timed-out user as timed out in both lists and then decides whether the
            // call is over. isFinish means a timed-out user had accepted before; isCall means
            // someone in the roster is still calling or waiting.
            StringBuilder sb = new StringBuilder();
            boolean isFinish = false;
            boolean isCall = false;
            for (String invitee : inviteeList) {
                Log.v(TAG, "invitee" + invitee);
                // Ids are joined with no separator, so sb equals firstInvite only when firstInvite
                // was the only id that timed out.
                sb.append(invitee);
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setUserId(invitee);
                callUserList.removeIf(CallUserInfo -> CallUserInfo.getUserId() == null);
                if (invitee != null) {
                    if (callUserList.contains(callUserInfo)) {
                        int i = 0;
                        for (CallUserInfo callUserInfo1 : callUserList) {
                            if (callUserInfo1.getUserId().equals(invitee)) {
                                callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.TIMEOUT.getItemNo());//拒接0 等待1 取消2
                                callUserList.set(i, callUserInfo1);
                            }
                            i++;
                        }
                        int j = 0;
                        for (CallUserInfo callUserInfo1 : callUserInfoArrayList) {
                            if (callUserInfo1.getUserId().equals(invitee)) {
                                callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.TIMEOUT.getItemNo());//拒接0 等待1 取消2
                                callUserInfoArrayList.set(j, callUserInfo1);
                                Log.v(TAG, "invitee" + invitee);
                            }
                            j++;
                        }
                    }
                }
                // A timed-out user who appears in inviteInfos had accepted an earlier invitation
                // of this call.
                for (InviteInfo inviteInfo : inviteInfos) {
                    if (invitee.equals(inviteInfo.getInvitee())) {
                        isFinish = true;
                    }

                }
            }

            show("邀请超时");
            Log.v(TAG, s0 + "邀请超时" + sb.toString());

            int E = callUserList.size();
            for (int i = 0; i < E; i++) {
                if (callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.CALLING.getItemNo()) || callUserList.get(i).getInHomeStatus().equals(StringUtils.USER_STATUS.WAITING.getItemNo())) {
                    isCall = true;
                }
            }
            if (isFinish) {
                Log.v(TAG, "邀请超时且邀是这次邀请");
            }
            // Closes the screen when only the first invitee was in the call, had accepted before,
            // and nobody is still calling or waiting.
            if (sb.toString().equals(firstInvite) && callUserList.size() == 1 && !isCall && isFinish) {
                Log.v(TAG, "邀请超时且邀请的人只有一个");
                finish();
            }
            // Parsed as (callee and only the local user timed out) or (nobody calling or waiting).
            // So a roster such as [A timed out] always closes the screen, for either role.
            if (!isEngineer && sb.toString().equals(userId) || !isCall) {
                Log.v(TAG, "专家邀请的人没有在通话中和等待中");
                finish();
            }

        }

        /**
         * @param s0 发送者id
         * @param s1 图片url
         */
        @Override
        public void onImageUrl(String s0, String s1) {
            // Each shared image becomes a message entry for the list, with the sender's id as its
            // source; tapping it opens the preview.
            Log.d(TAG, s0 + s1 + "数据返回");
            MsgBean msgBean = new MsgBean();
            msgBean.setUrl(s1);
            msgBean.setComeFrom(s0);
            for (CallUserInfo callUserInfo : callUserInfoArrayList) {
                if (StringUtils.isNotBlank(callUserInfo.getUserId())) {
                    if (callUserInfo.getUserId().equals(s0)) {
                        msgBean.setComeFrom(callUserInfo.getUserId());
                    }
                }
            }
            resultList.add(msgBean);
            msgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onKickedOffline() {
            // Only shows a toast; the call is not ended here.
            show("被踢下  ");
        }
    };


    /**
     * Sizes the video container to the screen width with the frame's aspect ratio. For example, a
     * 1080 px screen and a 640x480 frame give a height of 1080*480/640 = 810 in integer math. The
     * work is posted to the view because onFrameData calls this from the RTC callback.
     */
    private void changeView() {
        view_calling.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = view_calling.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(getWith(), getWith() * height / width);
                } else {
                    layoutParams.height = getWith() * height / width;
                    layoutParams.width = getWith();
                }
                view_calling.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Returns the default display width in pixels.
     */
    private int getWith() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }


    /**
     * Shows the same toast for any upward or downward fling; a vertical difference of exactly 100
     * px matches neither branch. Returning true marks the fling as handled.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getY() - e2.getY() > 100) {
                Toast.makeText(CallUserActivity.this,
                        "通过手势关闭Activity", Toast.LENGTH_SHORT).show();
            } else if (e1.getY() - e2.getY() < 100) {
                Toast.makeText(CallUserActivity.this,
                        "通过手势关闭Activity", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    //专家详情
    public void getExpertInfo(String userid) {
        JsonObject object = new JsonObject();
        object.addProperty("bp", userid);
        RxHttp.request(RequestApi.cscSrvwork().queryExpertDetail(object),
                null, new RxRequest.ResultCallback<CallUserInfo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String msg, Response<CallUserInfo> response) {
                        if (response != null) {
                            if (response.data != null) {
                                CallUserInfo callUserInfo = new CallUserInfo();
                                callUserInfo.setUserId(userid);
                                String userName = response.data.getUserName();
                                Log.v(TAG, "用户名：" + userName);
                                callUserInfo.setUserName(userName);
                                callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.WAITING.getItemNo());
                                // Entries without an id are removed from both lists before the
                                // loops below call equals on getUserId.
                                callUserList.removeIf(callUserInfo1 -> callUserInfo1.getUserId() == null);
                                callUserInfoArrayList.removeIf(callUserInfo1 -> callUserInfo1.getUserId() == null);
                                callUserInfoArrayList.removeIf(model -> model.getUserId() == userid);
                                if (response.data.getTags() != null) {
                                    callUserInfo.setTags(response.data.getTags());
                                }
                                if (callUserInfoArrayList.contains(callUserInfo)) {
                                    Log.v(TAG, "包含了用户" + callUserInfo.getUserId());
                                    int i = 0;
                                    for (CallUserInfo callUserInfo1 : callUserList) {
                                        if (callUserInfo1.getUserId().equals(userid)) {
                                            callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.CALLING.getItemNo());
                                            callUserList.set(i, callUserInfo1);
                                            Log.v(TAG, i + callUserInfo1.getUserId() + "----" + callUserList.size());

                                        }
                                        i++;
                                    }
                                    int j = 0;
                                    for (CallUserInfo callUserInfo1 : callUserInfoArrayList) {
                                        if (callUserInfo1.getUserId().equals(userid)) {
                                            callUserInfo1.setInHomeStatus(StringUtils.USER_STATUS.CALLING.getItemNo());
                                            callUserInfoArrayList.set(j, callUserInfo1);
                                            Log.v(TAG, j + callUserInfo1.getUserId());

                                        }
                                        j++;
                                    }
                                } else {
                                    callUserInfo.setInHomeStatus(StringUtils.USER_STATUS.CALLING.getItemNo());
                                    callUserInfoArrayList.add(callUserInfo);
                                    callUserList.add(callUserInfo);
                                    Log.v(TAG, "callUserInfoArrayList3=" + callUserInfoArrayList.size());
                                }
                                Log.v(TAG, "callUserList大小3=" + callUserList.size());
                                // The grid refresh is posted to the UI thread because the result
                                // arrives from the network callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.v("shiy", msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Minimises into the web screen in "min" mode; see toZlWebViewActivity.
            case R.id.call_min:
                toZlWebViewActivity("min");
                break;
            case R.id.call_min_first:
                //隐藏当前通话中界面
                moveTaskToBack(true);
                Intent intent1 = new Intent(CallUserActivity.this, ZlServeWebViewActivity.class);
                intent1.putExtra("isHatBack", true);
                intent1.putExtra("hatType", "calling");
                intent1.putExtra("mCallUserInfoList", callUserList);
                intent1.putExtra("position", true);
                startActivity(intent1);
                break;
            case R.id.liner_cancel:
                // A caller hangs up the whole call, reports operation "2" and opens the
                // end-of-call web page. A callee only leaves the room and reports the finish with
                // its taken status. Both close the screen.
                if (isEngineer) {
                    IhRtcUtils.getInstance().handUp();
                    CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "2", "");
                    Log.v("CallingActivity", orderId + "-++-" + userId);
                    Intent intent = new Intent(CallUserActivity.this, ZlServeWebViewActivity.class);
                    intent.putExtra("isHatBack", true);
                    intent.putExtra("hatType", "endcall");
                    intent.putExtra("isEngineer", isEngineer);
                    startActivity(intent);


                } else {
                    IhRtcUtils.getInstance().leaveRoom();
                    CallingUtils.finishyOperation(orderId, userId, callTime, takeTime, partner, monStatus, deviceId);
                    Log.v("CallingActivity", orderId + "----" + userId);

                }
                finish();


                break;
            case R.id.liner_manage:
                String manageCallTag = manage_call_member_txt.getText().toString();
                // The button label decides the action. 接听 answers an incoming call, and a
                // successful answer relabels the button 成员管理, so later taps open member
                // management.
                if (manageCallTag.equals("接听")) {
                    isMain = true;
                    monStatus = StringUtils.TAKE_STATUS.TAKEN.getItemNo();
                    takeTime = sdf.format(new Date());
                    getExpertInfo(partner);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    // The room, uuid and device id come from the invitation, so the callee joins
                    // the caller's room and reports under the caller's call uuid.
                    com.alibaba.fastjson.JSONObject inviteInfo = JSON.parseObject(reciveData);
                    String roomId = inviteInfo.getString("roomId");
                    uniqueId = inviteInfo.getString("uuid");
                    deviceId = inviteInfo.getString("deviceId");
                    // An empty room id in the invitation means the call is gone, so only a toast
                    // is shown.
                    if (roomId.isEmpty()) {
                        Toast.makeText(this, "呼叫已取消", Toast.LENGTH_SHORT).show();
                    } else {
                        // Joins the invited room, starts the mic, accepts the IM invitation, then
                        // switches the hang-up and voice buttons to their in-call look.
                        rtcConfigBean.setRoomId(Integer.parseInt(roomId));
                        enterRoom();
                        IhRtcUtils.getInstance().setUserRole(20);
                        IhRtcUtils.getInstance().startMicStatus(true);
                        IhTxImUtils.getInstance().accept(inviteID);
                        liner_cancel.setVisibility(View.VISIBLE);
                        manage_call_member.setBackgroundResource(R.drawable.add_call_white);
                        manage_call_member_txt.setText("成员管理");
                        no_call_voice.setBackgroundResource(R.drawable.voice_on_icon);
                        no_call_voice_txt.setText("静音");
                        CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "1", "");
                    }
                } else if (manageCallTag.equals("成员管理")) {
                    // Free member slots are 6 minus the roster size; for example, a roster of 2
                    // leaves 4 slots to offer in member management.
                    int count = 6 - callUserList.size();
                    moveTaskToBack(true);
                    Intent intent = new Intent(CallUserActivity.this, ZlServeWebViewActivity.class);
                    HatConnectUtil.getInstance().setToCalling(true);
                    intent.putExtra("isHatBack", true);
                    Log.v(TAG, "调用成员管理1");
                    intent.putExtra("hatType", "calling");
                    intent.putExtra("mCallUserInfoList", callUserList);
                    intent.putExtra("count", count);
                    startActivity(intent);
                }
                break;
            case R.id.liner_voice:
                String noVoiceTag = no_call_voice_txt.getText().toString();
                // The label 挂断 means the incoming call has not been answered yet, so this tap
                // declines it: report, silence, reject the invitation, close. Otherwise the tap
                // toggles the microphone and swaps the label and icon.
                if (noVoiceTag.equals("挂断")) {
                    Log.v(TAG, "挂断" + monStatus);
                    CallingUtils.finishyOperation(orderId, userId, callTime, takeTime, partner, monStatus, deviceId);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    IhTxImUtils.getInstance().reject(inviteID);
                    finish();
                } else if (isMicroOn) {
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
                break;
        }
    }

    /**
     * Sends this screen to the back and opens the web screen in calling mode with the roster and
     * the given position. It sets HatConnectUtil's calling flag, which onDestroy clears.
     */
    public void toZlWebViewActivity(String position) {
        moveTaskToBack(true);
        HatConnectUtil.getInstance().setToCalling(true);
        Intent intent = new Intent(CallUserActivity.this, ZlServeWebViewActivity.class);
        intent.putExtra("isHatBack", true);
        intent.putExtra("hatType", "calling");
        intent.putExtra("mCallUserInfoList", callUserList);
        intent.putExtra("position", position);
        startActivity(intent);
    }


    /**
     * 判断service是否运行
     *
     * @param serviceName service名+所在包路径
     * @return true 在运行 false 不在运行
     */
    public boolean isServiceWorking(String serviceName) {
        // Checks at most 40 running services for one whose class name matches exactly. On newer
        // Android versions, getRunningServices reports only the app's own services, which covers
        // the floating service checked here.
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A floating call window service starts whenever this screen leaves the foreground,
        // keeping the call visible.
        Intent intent = new Intent(CallUserActivity.this, CallFloatingService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断当前弹窗是否开启
        if (isServiceWorking("com.QuareTo.integrate.service.CallFloatingService")) {
            //关闭弹窗
            Intent intent2 = new Intent(CallUserActivity.this, CallFloatingService.class);
            stopService(intent2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterfaceList.getInstance().removeRtcInterfaces(rtcInterface);
        // Only a caller leaves the room here and resets HatConnectUtil's room id to 0, so the next
        // call's getIntentData picks a fresh room instead of reusing this one.
        if (isEngineer) {
            IhRtcUtils.getInstance().leaveRoom();
            hatConnectUtil.setRoomId(0);
            IhRtcUtils.getInstance().stopPlay();
        }
        // The video surface is detached, and every listener added in onCreate and initRtc is
        // removed, so no callback reaches this closed screen.
        view_calling.removeView(uView);
        InterfaceList.getInstance().removeControlListeners(this);
        InterfaceList.getInstance().removeImInterfaces(imInterfaces);
        HatConnectUtil.getInstance().setToCalling(false);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        //关闭悬浮窗
        if (isServiceWorking("com.QuareTo.integrate.service.CallFloatingService")) {
            Intent intent2 = new Intent(CallUserActivity.this, CallFloatingService.class);
            stopService(intent2);
        }
    }

    /**
     * Helmet control callbacks are received through the listener registered in onCreate, but each
     * one does nothing in this screen.
     */
    @Override
    public void receiveControl(BluetoothDataBean data) {
    }

    @Override
    public void onSendErrorControl(SocketUnit.IOETag ioeTag) {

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
    public void localCamera(boolean b) {

    }

    @Override
    public void rtcCamera(boolean b) {

    }

    @Override
    public void livePath(String s) {

    }

    @Override
    public void prepareStatus(boolean b) {

    }

    @Override
    public void pushStatus(boolean b) {

    }

    @Override
    public void onSocketConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onSocketConnectionFailed(SocketUnit.IOETag ioeTag) {

    }

}
