/*
 * Runs one voice/video call screen in two modes, chosen by the isEngineer intent flag. In engineer
 * mode it invites an expert and drives the Bluetooth helmet's camera into the RTC room. In expert
 * mode it rings and lets the user answer or reject, and answering joins the room. onCreate reads
 * the intent and shared singletons, builds the views, configures RTC, then either rings or
 * invites. RTC and IM callbacks, registered through InterfaceList, update two static member lists
 * that feed the grid and are exported as JSON to a web view. Static fields let the static
 * continueCall and getCallUser methods reach the live call.
 */
package com.QuareTo.integrate.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.QuareTo.integrate.utils.StringUtils.TAKE_STATUS;
import com.QuareTo.integrate.utils.StringUtils.USER_STATUS;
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
 * Also receives helmet control callbacks, because onCreate registers this instance with
 * InterfaceList and onDestroy removes it again.
 */
public class CallingActivity extends BaseActivity implements View.OnClickListener, IhBlueToothUtils.ControlListener {
    private final String TAG = getClass().getSimpleName();

    ImageView cancel_call, manage_call_member, call_img_user;
    LinearLayout liner_speaking_member, liner_voice, liner_cancel, liner_manage;

    RelativeLayout liner_speaking, view_calling;
    ListView msg_list_view;
    ArrayList<MsgBean> resultList;
    MsgPhotoAdapter msgAdapter;
    /**
     * callUserList keeps every member seen in the call, including those who left, rejected or
     * timed out, with their status. callUserInfoArrayList backs the member grid and loses members
     * when they leave the room. Both are recreated in getIntentData and start out sharing the same
     * CallUserInfo objects. Members are looked up with contains() on a new object that carries
     * only a user id.
     */
    public static ArrayList<CallUserInfo> callUserList, callUserInfoArrayList;
    TextView call_user, no_call_voice_txt, cancel_call_txt, call_text_in, manage_call_member_txt, speaking_member_txt, net_quality;
    private String inviteID;
    String userName;
    GridView member_call_grid;
    /**
     * userIds receives each invitee id reported as accepted; both queues are recreated in every
     * onCreate after initRtc has run.
     */
    public static ConcurrentLinkedQueue<String> userIds, enterRoomUsers;
    /**
     * Static so that continueCall and getCallUser can use them; orderId and deviceId hold a single
     * space when OrderParams has no value.
     */
    public static String helmetId, orderId, deviceId;
    List<InviteInfo> inviteInfos;
    int roomId;
    /**
     * Selects the engineer (caller) or expert (callee) behaviour in nearly every method; it is set
     * from the intent in getIntentData.
     */
    private static boolean isEngineer;
    CallAdapter callAdapter;
    /**
     * Id of the first invitee, taken from the intent; the engineer invites it at once, and it is
     * compared against in the single-call reject and timeout checks and passed as the expert id in
     * call records.
     */
    String firstInvite;
    /**
     * Raw JSON of an incoming invitation; the expert path reads partner, orderId and roomId from
     * it in beforeTake, and roomId, uuid and deviceId again when answering.
     */
    public String reciveData;
    /**
     * A random UUID per screen that is sent with every invite and call record; an answering expert
     * replaces it with the uuid from the invitation so both ends report the same value.
     */
    static String uniqueId;
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    /**
     * Room number used for invites; getIntentData copies roomId into it, and the expert path
     * replaces it with the roomId in the invitation payload.
     */
    public static int room;
    private String userId = "";
    ImageView call_min, call_min_first, no_call_voice;
    public static BluetoothDataBean bluetoothDataBean;
    PowerManager.WakeLock mWakeLock;
    public boolean isTaken = true;
    /**
     * Microphone state toggled by the voice button once the call is in progress; it starts as on.
     */
    boolean isMicroOn = true;
    int status = 0;
    MyBroadcastReceiver myBroadcastReceiver;
    /**
     * The "user" preference store; coordinates are read from it for invites, and setItem writes
     * the member list into it.
     */
    public static MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");
    String callTime = null;
    String takeTime = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static HatConnectUtil hatConnectUtil;
    /**
     * expertStatus turns TAKEN when a tracked member enters the room, monStatus when this expert
     * answers; both are passed to the CallingUtils record calls.
     */
    String expertStatus = TAKE_STATUS.UNTAKEN.getItemNo();
    String monStatus = TAKE_STATUS.UNTAKEN.getItemNo();
    /**
     * Becomes true only when this expert presses answer; it stops the cancel broadcast from
     * closing the screen and makes onDestroy leave the room.
     */
    Boolean isMain = false;
    RtcConfigBean rtcConfigBean;

    public static final String SP_CALL = "sharedpreference_call";
    /**
     * Vertical fling distance in pixels that MyGestureListener compares against.
     */
    private static final int MIN_MOVE = 100;

    /**
     * User signature read from preferences and handed to the RTC config.
     */
    private String sign = "";
    /**
     * Inviter id from the invitation payload, so it is set only on the expert path; handUp reacts
     * only to hang-ups from this id.
     */
    String partner;
    private GestureDetector mDetector;//手势检测类

    private MyGestureListener mgListener;
    //呼叫记录ID
    String callId;
    /**
     * Size of the first received video frame; width 0 means no frame has arrived yet, so
     * changeView runs once.
     */
    int width = 0;
    int height = 0;
    /**
     * Halves of the "talking with N people" label that onRemoteUserRoom builds around the count of
     * CALLING members.
     */
    String member1 = "与";
    String member2 = "人通话中";

    /**
     * Order matters here: getIntentData must run before initView because the grid adapter wraps
     * callUserInfoArrayList, and before initRtc, which reads roomId, userId and sign. beforeTake
     * needs the views. The RTC listener is registered before initRtc, which can enter the room.
     * After setup the expert rings while the engineer invites.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        //添加监听
        InterfaceList.getInstance().addRtcInterfaces(rtcInterface);
        // The screen stays on through the window flag; the wake lock is only created here,
        // acquired in onResume and released in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // The receiver closes an unanswered expert screen when a cancel broadcast names this user
        // as invitee.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.QuareTo.integrate.activity.CancelCallBroadcastReceiver");

        registerReceiver(myBroadcastReceiver, filter);

        getIntentData();
        initView();
        InterfaceList.getInstance().addControlListeners(this);
        initRtc();
        beforeTake();
        userIds = new ConcurrentLinkedQueue<>();
        enterRoomUsers = new ConcurrentLinkedQueue<>();
        // Expert path: ring and vibrate until the user answers or rejects, or until the call is
        // cancelled.
        if (!isEngineer) {

            mediaPlayer = MediaPlayer.create(this, R.raw.rise);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            //Vibrator
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            long[] pattern = {1000, 1000, 2000, 50}; // OFF/ON/OFF/ON...
            // A repeat index of 0 loops the whole pattern: wait 1 s, vibrate 1 s, wait 2 s,
            // vibrate 50 ms, and again, until vibrator.cancel() is called.
            vibrator.vibrate(pattern, 0);


            // The hang-up button stays hidden until the call is answered; before that the left
            // button rejects.
            liner_cancel.setVisibility(View.INVISIBLE);
            CallingUtils.updateStatus(this, userId, "2");
        } else {
            // Engineer path: the first invitee is invited straight away, which also posts a call
            // record.
            inviteUsers(firstInvite);
        }
    }

    /**
     * Looks up the inviter's display name by bpCode and writes it into call_user on success; a
     * failure is only logged, and the name from the intent stays.
     */
    public void getCrmUserInfo(String bpNo) {
        JsonObject object = new JsonObject();
        object.addProperty("bpCode", bpNo);
        Log.v("CallingActivity", object.toString());
        RxHttp.request(RequestApi.cscSrvwork().getCrmUserInfo(object), null, new RxRequest.ResultCallback<CrmUserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url, Response<CrmUserInfo> response) {
                if (response != null && response.data != null) {
                    CrmUserInfo data = response.data;
                    String name = data.getUserName();
                    Log.e(TAG, "onSuccess  " + name);
                    call_user.setText(name);
                }
            }

            @Override
            public void onFailed(String url, String msg) {
                Log.v("applog", msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Copies intent extras and shared state into fields and seeds both member lists with the first
     * invitee.
     */
    public void getIntentData() {

        Intent intent = this.getIntent();

        boolean isScreenOn = intent.getBooleanExtra("intent", false);
        // finish() only schedules the close, so the rest of this method and of onCreate still runs
        // after this toast.
        if (isScreenOn) {
            show("其他接听");
            finish();
        }

        firstInvite = intent.getStringExtra("firstInvite");
        isEngineer = intent.getBooleanExtra("isEngineer", false);
        inviteID = intent.getStringExtra("inviteID");
        reciveData = intent.getStringExtra("data");
        userName = intent.getStringExtra("userName");
        orderId = OrderParams.getInstance().getOrderId();
        deviceId = OrderParams.getInstance().getDeviceId();

        // A single space is used instead of null, so the JSON bodies and the RTC config built
        // later always get a non-null string.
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


        // Room id resolution: a non-zero HatConnectUtil room id is reused; otherwise the helmet
        // bean's roomId string is parsed, and a parse failure is only printed. If the id is still
        // 0, a random one in [1000, 1001000) is made; for example Math.random() = 0.5 gives 1000 +
        // 500000 = 501000.
        roomId = hatConnectUtil.getRoomId();
        if (roomId == 0) {
            try {

                BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
                if (bluetoothDataBean != null) {
                    String roomId = bluetoothDataBean.getRoomId();
                    this.roomId = Integer.parseInt(roomId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.roomId == 0) {
                this.roomId = (int) (1000. + 1000000. * Math.random());
            }
        } else {
            this.roomId = roomId;
        }
        // The static copy is what invites send and what the expert path later overwrites.
        room = this.roomId;

        uniqueId = UUID.randomUUID().toString();
        Log.d(TAG + "  uniqueId", "" + uniqueId);

        userId = MaintainDataUtil.getInstance("user").getString("userCode", "");
        sign = MaintainDataUtil.getInstance("user").getString("userSig", "");

        callUserInfoArrayList = new ArrayList<>();
        callUserList = new ArrayList<>();
        inviteInfos = new ArrayList<>();

        // Seed entry for the first invitee with status WAITING. addAll puts the same object
        // reference into callUserList, so status changes made through one list also show in the
        // other.
        CallUserInfo info = new CallUserInfo();
        info.setUserId(firstInvite);
        info.setUserName(userName);
        info.setTakenCallStatus("0");
        info.setInHomeStatus(USER_STATUS.WAITING.getItemNo());

        callUserInfoArrayList.add(info);

        //初始化数据(添加一个)
        callUserList.addAll(callUserInfoArrayList);
        Log.v(TAG, "callUserList大小1=" + callUserList.size());
    }

    @Override
    public void initView() {

        //构造GestureDetector对象 参数为手势监听器对象
        mgListener = new MyGestureListener();
        mDetector = new GestureDetector(this, mgListener);

        net_quality = findViewById(R.id.net_quality);
        resultList = new ArrayList<MsgBean>();
        msg_list_view = (ListView) findViewById(R.id.msg_list_view);
        msgAdapter = new MsgPhotoAdapter(this, resultList);
        msg_list_view.setAdapter(msgAdapter);
        msg_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CallingActivity.this, ImagePreviewActivity.class);
                intent.putExtra("url", resultList.get(position).getUrl());
                intent.putExtra("isFromCall", true);
                startActivity(intent);
            }
        });

        liner_speaking = (RelativeLayout) findViewById(R.id.liner_speaking);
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

        callAdapter = new CallAdapter(this, callUserInfoArrayList);
        member_call_grid.setAdapter(callAdapter);


        call_min_first.setOnClickListener(this);
        call_min.setOnClickListener(this);
        liner_manage.setOnClickListener(this);
        liner_cancel.setOnClickListener(this);
        liner_voice.setOnClickListener(this);
    }

    // onUserLeaveHint才真正是按下HOME键的实现
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        HatConnectUtil.getInstance().setToCalling(true);
    }

    //专家端和工程师端刚接进来的初始化
    public void beforeTake() {
        liner_speaking_member.setVisibility(View.GONE);
        member_call_grid.setVisibility(View.GONE);
        call_min_first.setVisibility(View.VISIBLE);
        if (!isEngineer) {//专家端不用显示缩小按钮
            call_min.setVisibility(View.GONE);
            no_call_voice.setBackgroundResource(R.drawable.cancel_call_img);

            no_call_voice_txt.setText("挂断");
            manage_call_member.setBackgroundResource(R.drawable.pick_up);
            manage_call_member_txt.setText("接听");
            call_text_in.setText("邀请您进行远程技术支持");
            try {
                if (reciveData != null) {
                    JSONObject jsonObject = new JSONObject(reciveData);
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
            liner_speaking_member.setVisibility(View.GONE);
            call_user.setText(userName);
        }
    }

    /**
     * Adds invitees to a running call from a JSON array of objects with userBp and userName; for
     * example [{"userBp":"A","userName":"x"}] invites ["A"]. Every entry is appended to the grid
     * list. In callUserList, a member already there is set to CANCEL and a new one is appended. A
     * parse error ends the loop, but the invite still goes out for the ids read so far. It needs a
     * live screen, because the static lists and room are set up by onCreate.
     */
    public static void continueCall(String items) {
        List<String> inviteIds = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(items);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String userBp = jsonObject.optString("userBp");
                inviteIds.add(userBp);
                CallUserInfo info = new CallUserInfo();
                info.setUserId(userBp);
                info.setUserName(jsonArray.getJSONObject(i).optString("userName"));
                info.setTakenCallStatus("0");
                info.setInHomeStatus(USER_STATUS.WAITING.getItemNo());

                callUserInfoArrayList.add(info);
                Log.v("CallingActivity", callUserList.size() + "列表长度");
                if (callUserList.contains(info)) {
                    int index = 0;
                    for (CallUserInfo call : callUserList) {
                        if (call.getUserId().equals(userBp)) {
                            call.setInHomeStatus(USER_STATUS.CANCEL.getItemNo());
                            callUserList.set(index, call);
                        }
                        index++;
                    }
                } else {
                    callUserList.add(info);
                    Log.v("CallingActivity", callUserList.size() + "列表长度");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int count1 = hatConnectUtil.getCallCount();
        hatConnectUtil.setCallCount(count1);

        // Coordinates default to "0"; a stored value that is not numeric makes parseDouble throw.
        String latStr = userdata.getString("latitude", "0");
        String lonStr = userdata.getString("longitude", "0");
        Double latitude = Double.parseDouble(latStr);
        double longitude = Double.parseDouble(lonStr);

        Log.v("CallingActivity", "邀请房间=" + room + " uniqueId=" + uniqueId);
        IhRtcUtils.getInstance().invite(inviteIds, String.valueOf(room), helmetId, orderId, deviceId, latitude, longitude, uniqueId);
    }

    /**
     * Serializes callUserList as {"mCallUserInfoList":[...]}, each item holding userName, userBp,
     * imgUrl, tags, inHomeStatus and the shared deviceId. When the list is null it returns an
     * empty JSON object.
     */
    public static String getCallUser() {
        JSONObject json = new JSONObject();
        if (callUserList != null) {
            JsonArray items = new JsonArray();
            for (CallUserInfo record : callUserList) {
                JsonObject item = new JsonObject();
                item.addProperty("userName", record.getUserName());
                item.addProperty("userBp", record.getUserId());
                item.addProperty("imgUrl", record.getImgUrl());
                item.addProperty("tags", record.getTags());
                item.addProperty("inHomeStatus", record.getInHomeStatus());
                item.addProperty("deviceId", deviceId);
                items.add(item);
            }
            try {
                json.put("mCallUserInfoList", items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    //添加呼叫记录
    public void addCallLog(String engineerBp, String expertBp) {
        JsonObject object = new JsonObject();

        object.addProperty("engineerBp", engineerBp);
        object.addProperty("expertBp", expertBp);
        object.addProperty("isCallback", 0);
        object.addProperty("type", 1);
        object.addProperty("deviceId", deviceId);
        object.addProperty("orderId", orderId);
        object.addProperty("uuid", uniqueId);
        RxHttp.request(RequestApi.cscSrvwork().addCallLog(object), mRxLife, new RxRequest.ResultCallback<CallResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String url, Response<CallResponse> response) {
                if (response != null && response.data != null) {
                    CallResponse data = response.data;
                    callId = data.callId;
                }
            }

            @Override
            public void onFailed(String url, String msg) {
                Log.v("applog", msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //邀请
    public void inviteUsers(String invite) {
        int count = hatConnectUtil.getCallCount();
        hatConnectUtil.setCallCount(count);

        String latStr = userdata.getString("latitude", "0");
        String lonStr = userdata.getString("longitude", "0");
        Double latitude = Double.parseDouble(latStr);
        double longitude = Double.parseDouble(lonStr);

        IhRtcUtils.getInstance().invite(invite, String.valueOf(room), helmetId, orderId, deviceId, latitude, longitude, uniqueId);
        addCallLog(userId, invite);
    }

    /**
     * Builds the RTC config and starts the engine. The engineer gets role 1, video on and the
     * helmet IP; the expert gets role 20. Order, device and room are filled in only when the bean
     * has none yet. initRtc runs before setRtcConfigBean. On the engineer path, the room is
     * entered here only when HatConnectUtil had no room; the expert enters only on answering.
     */
    private void initRtc() {

        rtcConfigBean = new RtcConfigBean();
        rtcConfigBean.setAppId(AppConfig.APPID);

        BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
        if (isEngineer) {
            IhBlueToothUtils.getInstance().setRoomId(roomId);
            userRole = 1;
            rtcConfigBean.setVideoStatus(1);
            IhBlueToothUtils.getInstance().setVideoSaveAll(false);
            if (bluetoothDataBean != null) {
                rtcConfigBean.setHelmetIp(bluetoothDataBean.getDeviceIp());
            }
        } else {
            userRole = 20;
        }
        rtcConfigBean.setUserRole(userRole);
        rtcConfigBean.setSign(sign);
        rtcConfigBean.setUserId(userId);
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

        IhRtcUtils.getInstance().initRtc();
        IhRtcUtils.getInstance().setRtcConfigBean(rtcConfigBean);
        if (isEngineer) {
            if (rtcConfigBean.getOrderId().isEmpty()) {
                IhBlueToothUtils.getInstance().setOrderInfo(orderId, deviceId, userId, false);
            }
            if (hatConnectUtil.getRoomId() == 0) {
                enterRoom();
            }

            // Helmet state is moved on one step at a time. If the order is not prepared,
            // prepareOrder is called and prepareStatus then opens the camera. If the camera is
            // closed, openCamera is called and rtcCamera then sets video status and plays.
            // Otherwise the live stream is played at once.
            if (bluetoothDataBean == null) {
                Log.d(TAG, "no helmet data");
            } else if (!bluetoothDataBean.isOrderPrepareStatus()) {
                IhBlueToothUtils.getInstance().prepareOrder(true);
            } else if (!bluetoothDataBean.isCameraStatus()) {
                IhBlueToothUtils.getInstance().openCamera(true);
            } else if (!bluetoothDataBean.isMuteLocalVideoStatus()) {
                IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
                IhBlueToothUtils.getInstance().muteVideoStatus(true);
            } else {
                IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
            }
        }

        // IM listener registration comes last, after the config is set; onDestroy removes it.
        InterfaceList.getInstance().addImInterfaces(imInterfaces);
    }

    /**
     * 进入房间
     */
    private void enterRoom() {
        Log.d(TAG + "   进入房间", "" + rtcConfigBean.getRoomId());
        try {
            IhRtcUtils.getInstance().enterRoom();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Role written into the RTC config in initRtc: 1 for engineer and 20 for expert.
     */
    int userRole;

    /**
     * RTC callbacks for this screen, registered in onCreate and removed in onDestroy.
     */
    private final RtcInterface rtcInterface = new RtcInterface() {
        int show = 1;

        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.d(TAG, "错误提示  onError" + errorCode + "  " + errorMsg);
        }

        @Override
        public void onEnterRoom(long result) {
            // Set whatever the result; a negative result means the entry failed, and the role
            // checks below require result >= 0.
            status = 1;
            Log.d(TAG, "进入房间结果  " + result);
            // Roles 3 and 5 turn on mic and speaker after a successful entry; role 5 also switches
            // to role 20 and sets local view rotation to 0.
            if (rtcConfigBean.getUserRole() == 3 && result >= 0) {
                IhRtcUtils.getInstance().startMicStatus(true);
                IhRtcUtils.getInstance().setSpeakerEnable(true);
            }
            if (rtcConfigBean.getUserRole() == 5 && result >= 0) {
                IhRtcUtils.getInstance().setUserRole(20);
                IhRtcUtils.getInstance().startMicStatus(true);
                IhRtcUtils.getInstance().setSpeakerEnable(true);
                IhRtcUtils.getInstance().setLocalViewRotation(0);
            }
        }

        @Override
        public void onExitRoom(int reason, String message) {
            Log.d(TAG, "退出房间  " + message + "  " + reason);
        }


        @Override
        public void onRemoteUserRoom(String userId, boolean isEnter) {
            Log.d(TAG, userId + (isEnter ? "进入了房间" : "离开了房间"));
            if (isEnter) {//有人进入
                String userCode = MaintainDataUtil.getInstance("user").getString("userCode", "");
                if (userId.contains("ZLZK") || userId.contains("HWIH")) {//头盔或运营的回调
                    return;
                } else{
                    getUserInfo(userId);
                    Log.v(TAG, userId + " 专家接听进来了 " + userCode + "  " + callUserList.size());
                    CallUserInfo info = new CallUserInfo();
                    info.setUserId(userId);
                    if (callUserList.contains(info)) {
                        expertStatus = TAKE_STATUS.TAKEN.getItemNo();
                    }
                }
            }
            // On exit the member is marked CANCEL in both lists, removed from the grid list, and
            // entries with null ids are dropped. isFinish then turns true if anyone is still
            // CALLING or WAITING. The expert closes when nobody is; the engineer closes when the
            // grid is empty or nobody is. Example: the engineer called A and B, and A leaves while
            // B waits, so isFinish is true and the screen stays.
            if (!isEnter) {//有人退出
                boolean isFinish = false;
                CallUserInfo info = new CallUserInfo();
                info.setUserId(userId);
                if (callUserList.contains(info)) {

                    int i = 0;
                    for (CallUserInfo callUserInfo : callUserList) {
                        if (callUserInfo.getUserId().equals(userId)) {
                            callUserInfo.setInHomeStatus(USER_STATUS.CANCEL.getItemNo());
                            callUserList.set(i, callUserInfo);
                        }
                        i++;
                    }
                    int ins = 0;
                    for (CallUserInfo callInfos : callUserInfoArrayList) {
                        if (callInfos.getUserId().equals(userId)) {
                            callInfos.setInHomeStatus(USER_STATUS.CANCEL.getItemNo());
                            callUserInfoArrayList.set(ins, callInfos);

                        }
                        ins++;
                    }
                }
                CallUserInfo info1 = new CallUserInfo();
                info1.setUserId(userId);
                callUserInfoArrayList.remove(info1);
                callUserList.removeIf(new Predicate<CallUserInfo>() {
                    @Override
                    public boolean test(CallUserInfo value) {
                        return value.getUserId() == null;
                    }
                });
                int ins = callUserList.size();
                for (int i = 0; i < ins; i++) {//是否还有通话中或等待中的成员

                    if (callUserList.get(i).getInHomeStatus().equals(USER_STATUS.CALLING.getItemNo())
                            || callUserList.get(i).getInHomeStatus().equals(USER_STATUS.WAITING.getItemNo())) {
                        Log.v(TAG, "isFinish都退出了");
                        isFinish = true;
                    }
                }
                if (!isEngineer && !isFinish) {

                    Log.v(TAG, "呼叫退出");
                    finish();
                }
                Log.v(TAG, callUserInfoArrayList.size() + "工程师退出" + isFinish + "====isEngineer===" + isEngineer);
                if (isEngineer && (callUserInfoArrayList.size() == 0 || !isFinish)) {
                    Log.v(TAG, "工程师退出");
                    finish();
                }
                if (callUserList.contains(info1)) {
                    int i = 0;
                    for (CallUserInfo call : callUserList) {
                        if (call.getUserId().equals(userId)) {
                            call.setInHomeStatus(USER_STATUS.CANCEL.getItemNo());
                            callUserList.set(i, call);
                            Log.v(TAG, i + call.getUserId());
                        }
                        i++;
                    }
                }
                Log.v(TAG, "callUserList大小2=" + callUserList.size());
            }
            // Adapter and TextView updates must happen on the UI thread. The label counts CALLING
            // members, so two of them give "与2人通话中".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callAdapter.notifyDataSetChanged();

                    int count = 0;
                    for (CallUserInfo record : callUserList) {
                        String status = record.getInHomeStatus();
                        if (status.equals(USER_STATUS.CALLING.getItemNo())) {
                            count = count + 1;
                        }
                    }
                    StringBuffer str = new StringBuffer();
                    str.append(member1).append(count).append(member2);
                    speaking_member_txt.setText(str.toString());
                }
            });
        }

        @Override
        public void onUserVoiceVolume(List<VoiceInfoBean> volumeList) {
            for (VoiceInfoBean voiceInfoBean : volumeList) {
                Log.d(TAG, voiceInfoBean.getUserId() + " 在说话 声音大小为  " + voiceInfoBean.getVolume());
            }
        }

        @Override
        public void onAudioData(byte[] data, int sampleRate, int channelCount, long ts) {
        }


        @Override
        public void onUserVideoAvailable(String userId, boolean isAvailable) {
            Log.d(TAG, "用户摄像头状态  " + userId + "  " + isAvailable);
        }

        @Override
        public void onFrameData(byte[] data, int width, int height) {
            if (CallingActivity.this.width == 0) {
                CallingActivity.this.width = width;
                CallingActivity.this.height = height;
                changeView();
            }
            if (show == 1) {
                show = 0;
            }
        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
        }


        // Shows the quality value of the first argument; the per-user list is iterated without
        // effect.
        @Override
        public void onNetworkQuality(RtcQualityBean index, List<RtcQualityBean> qualityList) {
            net_quality.setText("网络 " + index.getQuality());

            for (RtcQualityBean item : qualityList) {
            }
        }

        @Override
        public void onShowView(View view, boolean isShow) {
            if (view == null) {
                return;
            }
            Log.d(TAG, "有视频可以看！！！！" + "高度：" + view.getHeight() + "宽度：" + view.getWidth());
            try {
                view_calling.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShow) {
                            if (uView != null) {
                                view_calling.removeView(uView);
                            }
                            uView = view;
                            try {
                                view_calling.addView(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            uView = null;
                            view_calling.removeView(view);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopPublishing(int result, String msg) {

        }

        @Override
        public void onStartPublishing(int result, String msg) {

        }

        @Override
        public void handUp(String srcUserId, int code) {
            Log.v(TAG, "挂断信息：" + srcUserId + "---" + code);
            if (StringUtils.isNotBlank(srcUserId) && srcUserId.equals(partner)) {
                show("通话被取消");
                if (vibrator != null) {
                    vibrator.cancel();
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                finish();
            }

        }

        @Override
        public void onMsg(String msg) {
            Log.v(TAG, "挂断信息：" + msg);
        }
    };

    /**
     * Fetches a member's name and tags, then updates the lists. It drops null-id entries,
     * including an expert-side seed made without a firstInvite extra, and tries to drop the grid
     * entry for bp. If the grid still has the member, both lists get CALLING; otherwise a new
     * CALLING entry is added to both. Answering calls this with partner, which adds the inviter.
     */
    public void getUserInfo(String bp) {
        JsonObject object = new JsonObject();
        object.addProperty("bp", bp);
        Log.e(TAG, " getUserInfo  " + bp);
        RxHttp.request(RequestApi.cscSrvwork().getUserInfo(object), null, new RxRequest.ResultCallback<CallUserInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url, Response<CallUserInfo> response) {
                Log.e(TAG, " getUserInfo onSuccess " + bp);
                if (response != null && response.data != null) {
                    CallUserInfo info = new CallUserInfo();
                    info.setUserId(bp);
                    String userName = response.data.getUserName();
                    Log.v(TAG, "用户名：" + userName);
                    info.setUserName(userName);
                    info.setInHomeStatus(USER_STATUS.WAITING.getItemNo());
                    callUserList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo value) {
                            return value.getUserId() == null;
                        }
                    });
                    callUserInfoArrayList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo value) {
                            return value.getUserId() == null;
                        }
                    });
                    callUserInfoArrayList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo value) {
                            return value.getUserId() == bp;
                        }
                    });

                    if (response.data.getTags() != null) {
                        info.setTags(response.data.getTags());
                    }

                    if (callUserInfoArrayList.contains(info)) {

                        Log.v(TAG, "包含了用户" + info.getUserId());
                        int i = 0;
                        for (CallUserInfo record : callUserList) {
                            if (record.getUserId().equals(bp)) {
                                record.setInHomeStatus(USER_STATUS.CALLING.getItemNo());
                                callUserList.set(i, record);

                                Log.v(TAG, i + record.getUserId() + "----" + callUserList.size());
                            }
                            i++;
                        }

                        int ins = 0;
                        for (CallUserInfo callInfos : callUserInfoArrayList) {
                            if (callInfos.getUserId().equals(bp)) {
                                callInfos.setInHomeStatus(USER_STATUS.CALLING.getItemNo());
                                callUserInfoArrayList.set(ins, callInfos);
                                Log.v(TAG, ins + callInfos.getUserId());
                            }
                            ins++;
                        }

                    } else {

                        info.setInHomeStatus(USER_STATUS.CALLING.getItemNo());
                        callUserInfoArrayList.add(info);

                        callUserList.add(info);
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
            public void onFailed(String url, String msg) {
                Log.e(TAG, " getUserInfo onFailed " + url + "  " + msg);
                Log.v("applog", msg);
            }

            @Override
            public void onFinish() {
                Log.e(TAG, " getUserInfo onFinish ");
            }
        });
    }

    /**
     * Does the same list update as getUserInfo, but fetches the details from the expert-detail
     * endpoint.
     */
    public void getExpertInfo(String bp) {
        JsonObject object = new JsonObject();
        object.addProperty("bp", bp);
        Log.e(TAG, " getExpertInfo  " + bp);
        RxHttp.request(RequestApi.cscSrvwork().queryExpertDetail(object), null, new RxRequest.ResultCallback<CallUserInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url, Response<CallUserInfo> response) {
                Log.e(TAG, " getExpertInfo onSuccess " + bp);
                if (response != null && response.data != null) {
                    CallUserInfo info = new CallUserInfo();
                    info.setUserId(bp);
                    String userName = response.data.getUserName();
                    Log.v(TAG, "用户名：" + userName);
                    info.setUserName(userName);
                    info.setInHomeStatus(USER_STATUS.WAITING.getItemNo());
                    callUserList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo value) {
                            return value.getUserId() == null;
                        }
                    });
                    callUserInfoArrayList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo value) {
                            return value.getUserId() == null;
                        }
                    });
                    callUserInfoArrayList.removeIf(new Predicate<CallUserInfo>() {
                        @Override
                        public boolean test(CallUserInfo value) {
                            return value.getUserId() == bp;
                        }
                    });

                    if (response.data.getTags() != null) {
                        info.setTags(response.data.getTags());
                    }

                    if (callUserInfoArrayList.contains(info)) {

                        Log.v(TAG, "包含了用户" + info.getUserId());
                        int i = 0;
                        for (CallUserInfo record : callUserList) {
                            if (record.getUserId().equals(bp)) {
                                record.setInHomeStatus(USER_STATUS.CALLING.getItemNo());
                                callUserList.set(i, record);

                                Log.v(TAG, i + record.getUserId() + "----" + callUserList.size());
                            }
                            i++;
                        }

                        int ins = 0;
                        for (CallUserInfo callInfos : callUserInfoArrayList) {
                            if (callInfos.getUserId().equals(bp)) {
                                callInfos.setInHomeStatus(USER_STATUS.CALLING.getItemNo());
                                callUserInfoArrayList.set(ins, callInfos);
                                Log.v(TAG, ins + callInfos.getUserId());
                            }
                            ins++;
                        }

                    } else {

                        info.setInHomeStatus(USER_STATUS.CALLING.getItemNo());
                        callUserInfoArrayList.add(info);

                        callUserList.add(info);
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
            public void onFailed(String url, String msg) {
                Log.e(TAG, " getExpertInfo onFailed " + url + "  " + msg);
                Log.v("applog", msg);
            }

            @Override
            public void onFinish() {
                Log.e(TAG, " getExpertInfo onFinish ");
            }
        });
    }

    /**
     * Sizes the container to screen width while keeping the frame's aspect ratio, multiplying
     * before the integer division. A 1280x720 frame on a 1080-pixel-wide screen gives
     * 720*1080/1280 = 607.
     */
    private void changeView() {
        view_calling.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = view_calling.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(getWith(),
                            height * getWith() / width);
                } else {
                    params.height = height * getWith() / width;
                    params.width = getWith();
                }
                view_calling.setLayoutParams(params);
            }
        });
    }

    /**
     * Display width in pixels, read through the default display.
     */
    private int getWith() {
        WindowManager wm = getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * The RTC view currently attached to view_calling; onDestroy removes it.
     */
    View uView;

    /**
     * Signaling callbacks. Most handlers first ignore events whose invite ID differs from this
     * screen's inviteID, but when inviteID is empty every event is accepted.
     */
    private final IMInterface imInterfaces = new IMInterface() {


        @Override
        public void onInviteeAccepted(String inviteID, String inviteeId, String data) {

            if (!TextUtils.isEmpty(CallingActivity.this.inviteID) && !CallingActivity.this.inviteID.equals(inviteID)) {
                Log.e(TAG, "消息忽略,不是自己房间的消息  onInviteeAccepted  inviteID " + inviteID + "  invitee " + inviteeId + "  data " + data);
                return;
            }
            userIds.add(inviteeId);
            Log.d(TAG, inviteID + "  -----inviteID-----");
            member_call_grid.setVisibility(View.VISIBLE);

            liner_speaking_member.setVisibility(View.VISIBLE);
            InviteInfo inviteInfo = new InviteInfo();
            inviteInfo.setInvitee(inviteeId);
            inviteInfo.setInviteID(inviteID);

            inviteInfos.add(inviteInfo);
            call_min_first.setVisibility(View.GONE);

            liner_speaking.setVisibility(View.GONE);
        }

        /*
       onInviteeRejected	服务端	被邀者拒绝邀请时触发
         */
        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            if (!TextUtils.isEmpty(CallingActivity.this.inviteID) && !CallingActivity.this.inviteID.equals(inviteID)) {
                Log.v(TAG, inviteID + "消息忽略,不是自己房间的消息  挂断-- onInviteeRejected " + data + invitee);
                return;
            }
            Log.v(TAG, inviteID + "挂断--" + data + invitee);

            String inviteeName = invitee;
            for (CallUserInfo call : callUserList) {
                if (StringUtils.isNotBlank(call.getUserId()) && call.getUserId().equals(invitee)) {
                    inviteeName = call.getUserName();
                }
            }

            //如果是专家发起 工程师端自动挂断
            if (invitee.equals(userId)) {

                show(inviteeName + "拒绝邀请  ");
                finish();
            }

            //单呼直接挂断
            if (invitee.equals(firstInvite) && callUserList.size() == 1) {
                CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "1", "1");
                try {
                    if (StringUtils.isNotBlank(data)) {
                        JSONObject jsonData = new JSONObject(data);
                        if (jsonData.has("busy")) {
                            int busy = jsonData.getInt("busy");
                            if (busy == 1) {
                                show("专家正在通话中，无法接听");
                            } else {
                                show(inviteeName + "拒绝邀请  ");
                            }
                        } else {
                            show(inviteeName + "拒绝邀请  ");
                        }
                    } else {
                        show(inviteeName + "拒绝邀请  ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            CallUserInfo info = new CallUserInfo();
            info.setUserId(invitee);
            if (callUserList.contains(info)) {

                int i = 0;
                for (CallUserInfo record : callUserList) {
                    if (record.getUserId().equals(invitee)) {

                        record.setInHomeStatus(USER_STATUS.REJECT.getItemNo());
                        callUserList.set(i, record);
                        Log.v(TAG, "invitee" + invitee);
                    }
                    i++;
                }

                int ins = 0;
                for (CallUserInfo callInfos : callUserInfoArrayList) {
                    if (callInfos.getUserId().equals(invitee)) {
                        callInfos.setInHomeStatus(USER_STATUS.REJECT.getItemNo());
                        callUserInfoArrayList.set(ins, callInfos);
                        Log.v(TAG, "invitee1" + invitee);
                    }
                    ins++;
                }
            }
        }

        @Override
        public void onUserSigExpired() {

        }

        @Override
        public void onReceiveNewInvitation(String inviteId, String inviter, String groupId, String content) {
            show("收到聊天信令邀请  " + content + "   " + inviter + "  " + groupId);
        }

        /**
         * onInvitationCancelled	客户端	邀请方取消发送邀请时触发
         * getInviteID 邀请ID（用于接受、拒绝、取消操作的一个唯一标识）
         * getInviter 邀请者
         * getData 自定义数据
         */
        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {

            if (!TextUtils.isEmpty(CallingActivity.this.inviteID) && !CallingActivity.this.inviteID.equals(inviteID)) {
                show(inviteID + " 消息忽略,不是自己房间的消息  邀请被取消  " + inviter);
                return;
            }
            show(inviteID + "邀请被取消  " + inviter);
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
         * onInvitationTimeout	客户端	邀请方发起的邀请无响应时触发
         * getInviteID 邀请ID（用于接受、拒绝、取消操作的一个唯一标识）
         * getInvitee 被邀者
         */
        @Override
        public void onInvitationTimeout(String inviteID, List<String> invitee) {
            if (!TextUtils.isEmpty(CallingActivity.this.inviteID) && !CallingActivity.this.inviteID.equals(inviteID)) {
                show(inviteID + " 消息忽略,不是自己房间的消息  邀请超时  onInvitationTimeout  ");
                return;
            }

            boolean isFinish = false;

            StringBuilder invites = new StringBuilder();
            int flag = 0;
            for (String record : invitee) {

                Log.v(TAG, "invitee  " + record);
                invites.append(record);

                CallUserInfo info = new CallUserInfo();
                info.setUserId(record);

                callUserList.removeIf(new Predicate<CallUserInfo>() {
                    @Override
                    public boolean test(CallUserInfo value) {
                        return value.getUserId() == null;
                    }
                });
                if (record != null && callUserList.contains(info)) {
                    int i = 0;
                    for (CallUserInfo callUserInfo : callUserList) {
                        if (callUserInfo.getUserId().equals(record)) {
                            callUserInfo.setInHomeStatus(USER_STATUS.TIMEOUT.getItemNo());
                            callUserList.set(i, callUserInfo);
                        }
                        i++;
                    }
                    int ins = 0;
                    for (CallUserInfo callInfos : callUserInfoArrayList) {
                        if (callInfos.getUserId().equals(record)) {
                            callInfos.setInHomeStatus(USER_STATUS.TIMEOUT.getItemNo());
                            callUserInfoArrayList.set(ins, callInfos);
                            Log.v(TAG, "invitee " + record);
                        }
                        ins++;
                    }
                }

                for (InviteInfo callUserInfo : inviteInfos) {
                    if (record.equals(callUserInfo.getInvitee())) {

                        flag = 1;
                    }
                }

            }


            show("邀请超时");

            Log.v(TAG, "" + inviteID + " 邀请超时 " + invites.toString());

            // isFinish is true while anyone is still CALLING or WAITING.
            int ins = callUserList.size();
            for (int i = 0; i < ins; i++) {
                if (callUserList.get(i).getInHomeStatus().equals(USER_STATUS.CALLING.getItemNo())
                        || callUserList.get(i).getInHomeStatus().equals(USER_STATUS.WAITING.getItemNo())) {
                    isFinish = true;
                }
            }
            if (flag != 0) {
                Log.v(TAG, "邀请超时且邀是这次邀请");
            }

            //只邀请了一个人且已超时
            if (invites.toString().equals(firstInvite) && callUserList.size() == 1 && !isFinish && flag != 0) {
                Log.v(TAG, "邀请超时且邀请的人只有一个");
                finish();
            }
            //专家邀请的人都挂断了
            if ((!isEngineer && invites.toString().equals(userId) || !isFinish)) {
                Log.v(TAG, "专家邀请的人没有在通话中和等待中");
                finish();
            }
        }

        @Override
        public void onImageUrl(String to, String url) {
            Log.d(TAG, to + url + "数据返回");
            MsgBean msgBean = new MsgBean();
            msgBean.setUrl(url);
            msgBean.setComeFrom(to);
            for (CallUserInfo call : callUserInfoArrayList) {
                if (StringUtils.isNotBlank(call.getUserId()) && call.getUserId().equals(to)) {
                    msgBean.setComeFrom(call.getUserId());
                }
            }
            resultList.add(msgBean);
            msgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onMsg(String msg) {
        }

        @Override
        public void onConnectSuccess() {
            Log.d(TAG, "连接腾讯云成功");
        }

        @Override
        public void onError(int code, String desc, String data) {
            if (code == 20003) {
                show("邀请失败,专家账号不存在!");
            }
            if (code == 6014) {
                show("邀请失败,请先登录!");
            }
            //签名过期事件通知
            if (code == 6206) {
                show("邀请失败,签名过期,请重新登录!");
            }
            //被踢下线通知
            if (code == 6208) {
                show("邀请失败,其他终端登录同一个帐号!");
            }

        }

        @Override
        public void onKickedOffline() {
            show("被踢下  ");
        }

    };

    /**
     * Short toast on this screen; it is used for every user-facing message in the class.
     */
    private void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.call_min:
                toZlWebViewActivity("min");
                break;
            case R.id.call_min_first:
                toZlWebViewActivity("min_first");
                break;
            // Engineer: hangs up, records the end with operation "2", and opens the web view with
            // endcall; onDestroy later opens the evaluation page as well. Expert: leaves the room
            // and posts the finish record. Both then close the screen.
            case R.id.liner_cancel:
                if (isEngineer) {
                    IhRtcUtils.getInstance().handUp();
                    CallingUtils.getByOperation(callId, orderId, expertStatus, userId, firstInvite, uniqueId, "2", "");

                    Log.v("CallingActivity", orderId + "-++-" + userId);

                    Intent intent = new Intent(this, ZlServeWebViewActivity.class);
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
                String text = manage_call_member_txt.getText().toString();
                // Answer flow: mark taken, stamp take time, add the inviter, stop ringing. Then
                // adopt the caller's uuid and deviceId so later records match the caller's. An
                // empty roomId shows "call cancelled" and returns after ringing has stopped, with
                // the screen left open. Otherwise it joins the room as role 20 with mic on,
                // accepts the IM invite, and relabels the buttons for the call.
                if (text.equals("接听")) {
                    isMain = true;
                    monStatus = TAKE_STATUS.TAKEN.getItemNo();
                    takeTime = sdf.format(new Date());
                    getUserInfo(partner);

                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    vibrator.cancel();
                    com.alibaba.fastjson.JSONObject jsonobject = JSON.parseObject(reciveData);
                    String roomId = jsonobject.getString("roomId");
                    uniqueId = jsonobject.getString("uuid");
                    deviceId = jsonobject.getString("deviceId");
                    if (roomId.isEmpty()) {
                        Toast.makeText(CallingActivity.this, "呼叫已取消", Toast.LENGTH_SHORT).show();
                        return;
                    }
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
                } else if (text.equals("成员管理")) {
                    int count = 6 - callUserList.size();

                    moveTaskToBack(true);
                    Intent intent = new Intent(this, ZlServeWebViewActivity.class);
                    if (isEngineer) {
                        HatConnectUtil.getInstance().setToCalling(true);
                        intent.putExtra("isHatBack", true);
                        Log.v(TAG, "调用成员管理1");
                    } else {
                        setItem(callUserList);
                        Log.v(TAG, "callUserList大小4=" + callUserList.size());
                        intent.putExtra("url", MyRequestSetting.getBaseCSC() + "/#/auth?toPage=/expert-helper/inviteexperts&orderId=" + orderId + "&isExpert=yes");
                    }
                    intent.putExtra("hatType", "calling");
                    intent.putExtra("mCallUserInfoList", callUserList);
                    intent.putExtra("count", count);
                    startActivity(intent);
                }
                break;

            case R.id.liner_voice:
                // Before answering the left button rejects: it posts the finish record, stops
                // ringing, rejects the IM invite and closes. After answering it toggles the mic
                // and swaps label and icon.
                if (no_call_voice_txt.getText().toString().equals("挂断")) {
                    Log.v(TAG, "挂断" + monStatus);
                    CallingUtils.finishyOperation(orderId, userId, callTime, takeTime, partner, monStatus, deviceId);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    vibrator.cancel();
                    IhTxImUtils.getInstance().reject(inviteID);
                    finish();
                } else {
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
        }
    }

    /**
     * Writes the same JSON as getCallUser into the "user" preferences under mCallUserInfoList; the
     * JSON is always built from callUserList.
     */
    public void setItem(Object mCallUserInfoList) {
        JSONObject json = new JSONObject();
        if (callUserList != null) {
            JsonArray items = new JsonArray();
            for (CallUserInfo record : callUserList) {
                JsonObject item = new JsonObject();
                item.addProperty("userName", record.getUserName());
                item.addProperty("userBp", record.getUserId());
                item.addProperty("imgUrl", record.getImgUrl());
                item.addProperty("tags", record.getTags());
                item.addProperty("inHomeStatus", record.getInHomeStatus());
                item.addProperty("deviceId", deviceId);
                items.add(item);
            }
            try {
                json.put("mCallUserInfoList", items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        userdata.putString("mCallUserInfoList", json.toString());
    }

    /**
     * Sends this screen to the background and opens the web view with the member list and which
     * minimize button was pressed; the call keeps running, and toCalling marks it.
     */
    public void toZlWebViewActivity(String type) {
        moveTaskToBack(true);
        HatConnectUtil.getInstance().setToCalling(true);
        Intent intent = new Intent(this, ZlServeWebViewActivity.class);
        intent.putExtra("isHatBack", true);
        intent.putExtra("hatType", "calling");
        intent.putExtra("mCallUserInfoList", callUserList);
        intent.putExtra("position", type);
        startActivity(intent);
    }

    @Override
    public void onSocketConnectionFailed(SocketUnit.IOETag ioetag) {

    }

    @Override
    public void onSocketConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onReceiveError(SocketUnit.IOETag ioetag) {

    }

    @Override
    public void onSendErrorControl(SocketUnit.IOETag ioetag) {

    }

    @Override
    public void versionInfo(VersionBean versionBean) {

    }

    @Override
    public void receiveControl(BluetoothDataBean bean) {

    }

    @Override
    public void prepareStatus(boolean isPrepare) {

        if (isPrepare) {
            IhBlueToothUtils.getInstance().openCamera(true);
        }
    }

    @Override
    public void localCamera(boolean isOpenCamera) {


    }

    @Override
    public void rtcCamera(boolean isOpenCamera) {
        if (isOpenCamera) {
            IhBlueToothUtils.getInstance().muteVideoStatus(true);
            IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
        } else {
            IhBlueToothUtils.getInstance().muteVideoStatus(false);
        }
    }

    @Override
    public void pushStatus(boolean isPushStream) {

    }

    @Override
    public void livePath(String livePath) {

    }

    @Override
    public void versionImageInfo(VersionBean versionBean) {

    }

    /**
     * Reacts to the cancel broadcast registered in onCreate; the invitee extra must equal this
     * user, and an expert who already answered stays on the call.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getExtras().getString("invitee");
            if (StringUtils.isNotBlank(action) && action.equals(userId)) {
                if (!isMain) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterfaceList.getInstance().removeRtcInterfaces(rtcInterface);

        unregisterReceiver(myBroadcastReceiver);
        if (isEngineer) {
            String allTime = MaintainDataUtil.getInstance("user").getString("startTime", "");
            String orderType = MaintainDataUtil.getInstance("user").getString("orderType", "");

            //如果没有预检直接关闭摄像头
            if (StringUtils.isBlank(allTime)) {
                IhBlueToothUtils.getInstance().muteVideoStatus(false);
                IhBlueToothUtils.getInstance().openCamera(false);
                IhBlueToothUtils.getInstance().prepareOrder(false);
            } else if (bluetoothDataBean != null && bluetoothDataBean.isMuteLocalVideoStatus()) {
                IhBlueToothUtils.getInstance().muteVideoStatus(false);
                IhBlueToothUtils.getInstance().openCamera(false);
            }
            IhRtcUtils.getInstance().leaveRoom();
            hatConnectUtil.setRoomId(0);
            //關閉拉流
            IhRtcUtils.getInstance().stopPlay();
            Intent intent = new Intent(this, ZlServeWebViewActivity.class);
            intent.putExtra("isHatBack", true);
            intent.putExtra("expertEvaluate", true);
            intent.putExtra("hatType", "endCalling");
            //回传消息
            intent.putExtra("callId", callId);
            intent.putExtra("expertBp", firstInvite);
            intent.putExtra("engineerBp", userId);
            startActivity(intent);
        } else {
            // The expert's status is set back to 1 when the screen closes. It was set to 2 while
            // ringing. An expert who answered here (isMain) is in the room and leaves it.
            if (isMain) {
                IhRtcUtils.getInstance().leaveRoom();
            }
            CallingUtils.updateStatus(this, userId, "1");
        }
        view_calling.removeView(uView);
        InterfaceList.getInstance().removeControlListeners(this);
        //移除监听
        InterfaceList.getInstance().removeImInterfaces(imInterfaces);
        HatConnectUtil.getInstance().setToCalling(false);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        if (isServiceWorking("com.QuareTo.integrate.service.FloatingService")) {
            Intent floatIntent = new Intent(CallingActivity.this, FloatingService.class);
            CallingActivity.this.stopService(floatIntent);
        }
    }


    /**
     * 检查服务是否后台运行
     *
     * @param className 服务名
     * @return true在运行 false不在运行
     */
    public boolean isServiceWorking(String className) {
        ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        Intent intent = new Intent(CallingActivity.this, FloatingService.class);
        CallingActivity.this.startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        if (isServiceWorking("com.QuareTo.integrate.service.FloatingService")) {
            Intent intent = new Intent(CallingActivity.this, FloatingService.class);
            CallingActivity.this.stopService(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HatConnectUtil.getInstance().setToCalling(true);

            moveTaskToBack(true);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 定义一个类继承GestureDetector.SimpleOnGestureListener
     * 重写它的onFling方法，通过判断手指只的落点坐标就可以判断是向哪个方向滑动
     */

    private class MyGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        /**
         * Compares vertical travel from e1 to e2 with MIN_MOVE: more than 100 pixels upward hits
         * the first branch, any smaller value the second. Both show the same toast, and the fling
         * is always consumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            if (e1.getY() - e2.getY() > MIN_MOVE) {
                //上移 屏幕向下连续滚动
                Toast.makeText(CallingActivity.this, "通过手势关闭Activity", Toast.LENGTH_SHORT).show();
            } else if (e1.getY() - e2.getY() < MIN_MOVE) {
                // 下移 屏幕向上连续滚动
                Toast.makeText(CallingActivity.this, "通过手势关闭Activity", Toast.LENGTH_SHORT).show();
            }

            return true;
        }

    }

    /**
     * 重写Activity的onTouchEvent方法
     * 利用detector.onTouchEvent(ev);语句把事件交给GestureDetector解析
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // All touches on the activity go to the gesture detector, and its result decides whether
        // the event is consumed.
        return mDetector.onTouchEvent(ev);
    }

}
