/*
 * Runs a live helmet-camera inspection session for one work order. onCreate reads the order JSON,
 * posts a bill record, and on success updates the order's inspect status and may open a web page.
 * initView builds the screen and calls initRtc, which sets up the real-time video room, sends the
 * order to the helmet over Bluetooth and sends the next helmet start-up step; the ControlListener
 * callbacks then move that sequence forward. When orderType equals updataType, video frames go to
 * the TensorFlow Lite helper and its results are saved in onDestroy; other order types only show
 * the live video. The instance shares state through the static room, HatConnectUtil's push flag
 * and room id, and the listener lists in InterfaceList. A floating service is started whenever the
 * screen is paused and stopped again on resume or destroy.
 */
package com.QuareTo.integrate.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.InspectMsgAdapter;
import com.QuareTo.integrate.bean.BaseWebBean;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.RestfulApiHatUtil;
import com.QuareTo.integrate.common.ObravikHatOperateHandler;
import com.QuareTo.integrate.detection.OrderParams;
import com.QuareTo.integrate.detection.TensorflowLiteUtil;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.InspectionFloatingService;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InspectAppManager;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.NV21ToBitmap;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.WriteUtils;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihhelmetcontrolmodule.bean.OrderBean;
import com.valdador.ihhelmetcontrolmodule.bean.VersionBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihrtcmodule.IhRtcUtils;
import com.valdador.ihrtcmodule.bean.RtcConfigBean;
import com.valdador.ihrtcmodule.bean.RtcQualityBean;
import com.valdador.ihrtcmodule.bean.VoiceInfoBean;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the helmet control listener: initRtc adds it to InterfaceList, and onDestroy
 * removes it, so the helmet's replies reach prepareStatus, rtcCamera and livePath while the
 * session lasts.
 */
public class InspectionAIActivity extends BaseActivity implements IhBlueToothUtils.ControlListener {
    private final String TAG = this.getClass().getSimpleName();

    RelativeLayout.LayoutParams rlp;
    ListView inspect_result_list_view;
    InspectMsgAdapter inspectMsgAdapter;
    ArrayList<String> inspectResult;
    private GestureDetector mDetector;
    private MyGestureListener mgListener;
    String servBillId;
    String dispatchBillId;
    String prdLnBp;
    String prdLnDesc;
    String servOrgBp;
    String servOrgDesc;
    String servPrincId;
    String servPrincName;
    String servContentDesc;
    String dispatchCrtdTm;
    String dispatchArriveTm;
    String dispatchStatus;
    String dispatchStatusDesc;
    String createTime;
    String productVer;
    String svyUrl;
    String uuId;
    String dispachCrtTm;
    String dispachArriveTm;
    boolean isVideoSave;
    /**
     * Static so the room number can be read outside this instance; initView copies roomId into it,
     * and initRtc puts it into the RTC config and into HatConnectUtil.
     */
    public static int room = 0;
    /**
     * Parsed from the helmet's reported room id; 0 means none could be read, and initView then
     * replaces it with a random number.
     */
    int roomId = 0;
    /**
     * Counts video frames rather than holding a time; onFrameData increments it once per frame and
     * samples frames with it modulo show.
     */
    private long timestamp = 0;
    /**
     * Set while a frame is being analysed so that onFrameData skips any frame that arrives during
     * that work.
     */
    private boolean computingDetection = false;
    TensorflowLiteUtil tensorflowLiteUtil;
    private Integer sensorOrientation = 90;
    NV21ToBitmap nv21ToBitmap;
    RtcConfigBean rtcConfigBean;
    private String userId = "";
    private String sign = "";
    /**
     * Order type "1" marks an AI inspection; comparing orderType against it turns on frame
     * detection, the laser, the helmet mute/live commands and result saving.
     */
    String updataType="1";
    /**
     * Read from the launching intent. It must be present, because initView, initRtc, rtcCamera and
     * onDestroy call orderType.equals on it directly.
     */
    public String orderType;
    private boolean first = true;
    RelativeLayout ai_inspect_view;
    ImageView finish_inspect_img;

    /**
     * Vertical fling distance in pixels that onFling compares against.
     */
    private static final int MIN_MOVE = 100;

    ProgressBar progress_video;
    /**
     * Intent flag; when true, rtcCamera does not send the helmet its video mute and live commands.
     */
    private boolean test=false;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    TextView inspect_result_txt;

    /**
     * Work-order JSON string. intIntent parses the fields from it, and toWebView needs it
     * non-null; when it is null, that method shows a toast and finishes.
     */
    String json;
    /**
     * Retry bookkeeping for stream errors: count rises once per delayed retry check, and isBreak
     * stops further retries after the quit dialog has been shown.
     */
    int count = 0;
    boolean isBreak = false;
    TextView speaking_member_txt;
    ImageView call_min;
    TextView min_txt;
    boolean backGround = false;
    boolean createNew = false;
    String textResult="识别结果：";
    /**
     * Frame size of the first video frame. It stays 0 until onFrameData sees a frame, and
     * changeView divides by width, so it may only run after that.
     */
    int width = 0;
    int height = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // intIntent must run before initView, because initView reads orderType and room data; both
        // must run before the JSON below is built from the parsed fields.
        super.onCreate(savedInstanceState);
        HatConnectUtil.getInstance().setPush(true);
        setContentView(R.layout.activity_inspection_ai);
        intIntent();
        initView();
        InspectAppManager.getAppManager().addActivity(this);
        // A field that is still null is left out, since org.json's put with a null value removes
        // the key instead of storing it.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("servBillId", servBillId);
            jsonObject.put("dispatchBillId", dispatchBillId);
            jsonObject.put("prdLnBp", prdLnBp);
            jsonObject.put("prdLnDesc", prdLnDesc);
            jsonObject.put("servOrgBp", servOrgBp);
            jsonObject.put("servOrgDesc", servOrgDesc);
            jsonObject.put("servPrincId", servPrincId);
            jsonObject.put("servPrincName", servPrincName);
            jsonObject.put("servContentDesc", servContentDesc);
            jsonObject.put("dispatchCrtdTm", dispatchCrtdTm);
            jsonObject.put("dispatchArriveTm", dispatchArriveTm);
            // Takes a fresh timestamp for the record; the "startTime" preference stored in
            // intIntent keeps the earlier value.
            createTime = simpleDateFormat.format(new Date());
            jsonObject.put("createTime", createTime);
            jsonObject.put("dispatchStatus", dispatchStatus);
            jsonObject.put("dispatchStatusDesc", dispatchStatusDesc);
            // Requires HatConnectUtil to already hold the helmet's data bean, because its helmet
            // id is read without a null check.
            BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
            jsonObject.put("helmetId", bluetoothDataBean.getHelmetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status update and web page only follow once this request succeeds.
        addBillMsg(this, jsonObject);
    }



    /**
     * Adds fixed fields to the given object, changing it in place, and posts it to the bill
     * endpoint on the RestfulApiHatUtil worker. A success continues into toWebView; a failure is
     * only logged, so the flow stops there.
     */
    public void addBillMsg(Context context, JSONObject jsonObject) {
        try {
            // Duration in milliseconds: 20 * 1000 = 20000, that is 20 seconds.
            jsonObject.put("duration", 20 * 1000);
            jsonObject.put("status", "1");
            jsonObject.put("type", "1");
            MainFragmentActivity.logger.info("安全帽更新用户updateUserHelmet" + jsonObject.toString() + "  \r\n");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ObravikHatOperateHandler onApiResultListener = new ObravikHatOperateHandler(context) {
            public void netSuccess(JSONObject json) {
                Log.v("shi接口请求", json.toString());
                toWebView();
            }

            public void netFail(String msg) {
                Log.v("shi", msg);
            }
        };
        RestfulApiHatUtil mine = new RestfulApiHatUtil(jsonObject, onApiResultListener, "zlzk/bill/addBillMsg");
        mine.start();
    }

    /**
     * Records the session start time, reads the intent extras and the stored user credentials,
     * then parses the order JSON into the fields the later requests and the helmet order use.
     */
    public void intIntent() {

        createTime = simpleDateFormat.format(new Date());
        MaintainDataUtil.getInstance("user").putString("startTime", createTime);

        isVideoSave=getIntent().getBooleanExtra("isVideoSave",false);

        // Both default to "" when nothing is stored; initRtc passes them into the RTC config as
        // the user id and signature.
        userId = MaintainDataUtil.getInstance("user").getString("userCode", "");
        sign = MaintainDataUtil.getInstance("user").getString("userSig", "");
        orderType=getIntent().getStringExtra("orderType");
        MaintainDataUtil.getInstance("user").putString("orderType",orderType);
        backGround=getIntent().getBooleanExtra("backGround",false);


        test=getIntent().getBooleanExtra("test", false);

        // The order held by OrderParams takes priority; the intent's "jsonObject" extra is used
        // only when that is null.
        json = OrderParams.getInstance().getJson();
        WriteUtils.getInstance().writeTexttoFile("工单信息：" + json);
        if (json==null){
            json=getIntent().getStringExtra("jsonObject");
        }
        try {
            // optString gives "" for a missing key but the text "null" for a JSON null value. For
            // example, "serv_princ_name": null yields "null", which the check below turns into "".
            JSONObject dataJsonObj = new JSONObject(json);
            dispatchBillId = dataJsonObj.optString("dispatch_bill_id");
            servBillId = dataJsonObj.optString("serv_bill_id");
            productVer = dataJsonObj.optString("productVer");

            prdLnBp = dataJsonObj.optString("prd_ln_bp");
            prdLnDesc = dataJsonObj.optString("prd_ln_desc");
            servOrgBp = dataJsonObj.optString("serv_org_bp");
            servOrgDesc = dataJsonObj.optString("serv_org_desc");
            servPrincId = dataJsonObj.optString("serv_princ_id");
            servPrincName = dataJsonObj.optString("serv_princ_name");
            MainFragmentActivity.logger.info("获取派工单信息 " + servPrincName + "  \r\n");
            if (servPrincName.equals("null")) {
                servPrincName = "";
                MaintainDataUtil.getInstance("user").getString("username", "");
            }
            servContentDesc = dataJsonObj.optString("serv_content_desc");
            dispatchCrtdTm = dataJsonObj.optString("dispatch_crtd_tm");
            if (dispatchCrtdTm.equals("null")){
                dispatchCrtdTm="";
            }
            MainFragmentActivity.logger.info("获取派工单信息 " + servContentDesc + "  \r\n" + "获取派工单信息 dispatchCrtdTm" + dispatchCrtdTm + "  \r\n");
            dispatchArriveTm = dataJsonObj.optString("dispatch_arrive_tm");
            // getString throws when a key is absent. The catch then skips the rest, so
            // dispatchStatusDesc, svyUrl and uuId stay null if an earlier getString fails.
            dispatchStatus = dataJsonObj.getString("dispatch_status");
            BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
            MainFragmentActivity.logger.info("获取派工单信息 HelmetId" + bluetoothDataBean.getHelmetId() + "  \r\n");
            MainFragmentActivity.logger.info("获取派工单信息 dispatchStatus" + dispatchStatus + "  \r\n" + "获取派工单信息 dispatch_arrive_tm" + dispatchArriveTm + "  \r\n");
            dispatchStatusDesc = dataJsonObj.getString("dispatch_status_desc");
            svyUrl= dataJsonObj.getString("svyUrl");
            uuId= dataJsonObj.getString("questionnaireId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after the bill record succeeds. It reports the order as arrived, with
     * operationType "1" and orderId taken from dispatchBillId; without order JSON it shows a toast
     * and closes the screen.
     */
    public void toWebView() {
        if (json != null) {
            try {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("operationType", "1");
                jsonObject.addProperty("orderId", dispatchBillId);
                jsonObject.addProperty("prdLnBp", prdLnBp);
                jsonObject.addProperty("prdLnDesc", prdLnDesc);
                jsonObject.addProperty("servOrgBp", servOrgBp);
                jsonObject.addProperty("servOrgDesc", servOrgDesc);
                jsonObject.addProperty("servPrincId", servPrincId);
                jsonObject.addProperty("servPrincName", servPrincName);
                jsonObject.addProperty("servContentDesc", servContentDesc);
                jsonObject.addProperty("dispachStatus", dispatchStatus);
                // A fixed status text is sent, not the dispatchStatusDesc parsed from the order.
                jsonObject.addProperty("dispachStatusDesc", "已到达");
                jsonObject.addProperty("dispachCrtTm", dispachCrtTm);

                // The request is tied to mRxLife. Only the success path acts; failure, start and
                // finish are left empty.
                RxHttp.request(RequestApi.cscSrvwork().updateOrderInspectStatus(jsonObject), mRxLife, new RxRequest.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String tag, com.QuareTo.integrate.net.bean.Response<String> response) {
                        // "0000" is the success code checked here; any other code, or a null
                        // response, leaves the screen as it is.
                        if (response != null && "0000".equals(response.code)) {
                            // The same order JSON is read again as a BaseWebBean to learn which
                            // web page, if any, comes next.
                            BaseWebBean baseWebBean= new Gson().fromJson(json,BaseWebBean.class);
                            // moveTaskToBack keeps this activity alive behind the web page, so the
                            // RTC stream continues; no web page opens when nextPage is blank.
                            moveTaskToBack(true);
                            if (StringUtils.isNotBlank(baseWebBean.nextPage)){
                                ZlServeWebViewActivity.invoke(InspectionAIActivity.this, "turnH5Page", baseWebBean);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String tag, String msg) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "获取信息失败，请刷新系统数据", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Override
    public void initView() {
        inspect_result_txt=findViewById(R.id.inspect_result_txt);
        mgListener = new MyGestureListener();
        mDetector = new GestureDetector(this, mgListener);
        min_txt = findViewById(R.id.min_txt);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        speaking_member_txt = findViewById(R.id.speaking_member_txt);
        progress_video = findViewById(R.id.progress_video);
        // A non-numeric room id from the helmet is caught here; in that case, or when there is no
        // data bean, roomId stays 0.
        try {
            if (HatConnectUtil.getInstance().getBluetoothDataBean() != null) {
                roomId = Integer.parseInt(HatConnectUtil.getInstance().getBluetoothDataBean().getRoomId());
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (roomId == 0) {
            // Picks a number from 1000 to 1000999, since the cast truncates; for example, a random
            // value of 0.5 gives 0.5 * 1000000 + 1000 = 501000.
            roomId = (int) (Math.random() * 1000000 + 1000);
        }
        room = roomId;
        call_min=findViewById(R.id.call_min);
        // Minimising only sends the task to the back; the session keeps running and onPause starts
        // the floating service.
        call_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
            }
        });
        inspect_result_list_view = (ListView) findViewById(R.id.inspect_result_list_view);
        inspectResult = new ArrayList<>();

        inspectMsgAdapter = new InspectMsgAdapter(this, inspectResult);
        inspect_result_list_view.setAdapter(inspectMsgAdapter);
        nv21ToBitmap = new NV21ToBitmap(this);
        // a new inspection starts with none of the items found before
        tensorflowLiteUtil = new TensorflowLiteUtil();
        tensorflowLiteUtil.init(this);
        tensorflowLiteUtil.cleanSet();
        ai_inspect_view = (RelativeLayout) findViewById(R.id.ai_inspect_view);
        finish_inspect_img = findViewById(R.id.finish_inspect_img);

        // For orders other than AI inspection, the screen is relabelled as live video and the
        // finish button and minimise label are hidden.
        if (!orderType.equals(updataType)){
            speaking_member_txt.setText("实时视频");
            finish_inspect_img.setVisibility(View.GONE);
            min_txt.setVisibility(View.GONE);
        }
        finish_inspect_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
            }
        });
        initRtc();
        InterfaceList.getInstance().addRtcInterfaces(rtcInterface);

        // Codes -3301 and 0 show the progress bar and schedule a check 5000 ms later. On the first
        // and second checks (count 1 and 2), prepareOrder and initRtc are sent again. The third
        // check sets isBreak and shows the quit dialog. Later checks raise count but return at
        // once, so no more retries happen, even after Cancel.
        IhBlueToothUtils.getInstance().setErrorMsgListener(new IhBlueToothUtils.ErrorMsgListener() {
            @Override
            public void onError(int code) {

                // retry the stream a couple of times, then offer to quit
                if (code == -3301 || code == 0) {
                    progress_video.setVisibility(View.VISIBLE);
                    progress_video.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress_video.setVisibility(View.GONE);
                            count++;
                            if (isBreak) {
                                return;
                            }
                            if (count < 3) {
                                WriteUtils.getInstance().writeTexttoFile("initView prepareOrder  true");
                                IhBlueToothUtils.getInstance().prepareOrder(true);
                                initRtc();
                            } else if (count == 3) {
                                isBreak = true;
                                AlertDialog.Builder builder = new AlertDialog.Builder(InspectionAIActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("推流失败是否退出重来？");
                                //设置正面按钮
                                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.show();
                            }

                        }


                    }, 5000);
                }
            }
        });
    }

    /**
     * Asks the ActivityManager for up to 40 running services and compares their class names with
     * the given one; an empty list returns false.
     */
    public boolean isServiceWorking(String className) {
        ActivityManager activityManager = (ActivityManager) getSystemService (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(40);
        if (!(serviceList.size()>0)) {
            return false;
        }
        boolean isWorking =false;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {
                isWorking = true;
                break;
            }
        }
        return isWorking;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            IhRtcUtils.getInstance().enterRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isServiceWorking("com.QuareTo.integrate.service.InspectionFloatingService")){
            stopService(new Intent(this, InspectionFloatingService.class));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            Log.d(TAG, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa   onRestart"+HatConnectUtil.getInstance().getLivePath());
            IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
            WriteUtils.getInstance().writeTexttoFile("安全帽推流地址：" + HatConnectUtil.getInstance().getLivePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "   onStop");
        IhRtcUtils.getInstance().leaveRoom();
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterfaceList.getInstance().removeControlListeners(this);
        HatConnectUtil.getInstance().setPush(false);
        HatConnectUtil.getInstance().setRoomId(0);
        WriteUtils.getInstance().writeTexttoFile("发送结束");
        if (orderType.equals(updataType)) {
            IhBlueToothUtils.getInstance().setLaserStatus(false);
            tensorflowLiteUtil.saveAnalysisResult(servBillId);
        }
        InterfaceList.getInstance().removeRtcInterfaces(rtcInterface);

        if (isServiceWorking("com.QuareTo.integrate.service.InspectionFloatingService")){
            stopService(new Intent(this, InspectionFloatingService.class));
        }
    }

    /**
     * Builds the RTC config and enters the room, asks the prediction service to analyse the
     * stream, gives the order to the helmet and sends the next start-up step. It runs from
     * initView and again on each stream-error retry, so all of this is repeated on every retry.
     */
    private void initRtc() {
        rtcConfigBean = new RtcConfigBean();
        rtcConfigBean.setUserRole(1);
        rtcConfigBean.setAppId(AppConfig.APPID);
        rtcConfigBean.setSign(sign);
        rtcConfigBean.setUserId(userId);
        rtcConfigBean.setRoomId(room);
        HatConnectUtil.getInstance().setRoomId(room);
        rtcConfigBean.setOrderId(OrderParams.getInstance().getOrderId());
        // The helmet IP comes from the Bluetooth data bean, which must be non-null here and again
        // at the order bean below.
        rtcConfigBean.setHelmetIp(HatConnectUtil.getInstance().getBluetoothDataBean().getDeviceIp());
        InterfaceList.getInstance().addRtcInterfaces(rtcInterface);
        // The RTC module is initialised before it receives the config, and the config is in place
        // before enterRoom is called.
        IhRtcUtils.getInstance().initRtc();
        IhRtcUtils.getInstance().setRtcConfigBean(rtcConfigBean);
        WriteUtils.getInstance().writeTexttoFile("setRoomId  " + roomId);
        IhBlueToothUtils.getInstance().setRoomId(roomId);
        try {
            IhRtcUtils.getInstance().enterRoom();
            IhRtcUtils.getInstance().muteAllVoice(true);
            WriteUtils.getInstance().writeTexttoFile("发送进入房间");
        } catch (Exception e) {
            WriteUtils.getInstance().writeTexttoFile("进入房间异常");
            Log.d(TAG, e.toString());
        }
        WriteUtils.getInstance().writeTexttoFile("initRtc setVideoSaveAll  " + isVideoSave);
        IhBlueToothUtils.getInstance().setVideoSaveAll(isVideoSave);
        // Request for the prediction service: the stream address ends with dispatchBillId,
        // productVer selects the template, and the questionnaire id, survey URL, engineer id and
        // business id come from the parsed order.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("rtmp_url", "rtmp://live.example/trtc_APP_ID/" + dispatchBillId);
        jsonObject.addProperty("template_id", productVer);
        jsonObject.addProperty("res_url",
                "http://eval.example/mpaas-api/content/answer/intelligent/inspection/picUpload");
        jsonObject.addProperty("uuId", uuId);
        jsonObject.addProperty("svyUrl", svyUrl);
        jsonObject.addProperty("eng_bp", servPrincId);
        jsonObject.addProperty("businessId", servBillId);
        Log.d(TAG, jsonObject.toString());
        // Unlike toWebView, this request passes null instead of mRxLife. A failure is only logged,
        // and a success changes nothing.
        RxHttp.request(RequestApi.bigData().predictBigService(jsonObject), null, new RxRequest.ResultCallback<String>() {
            @Override
            public void onSuccess(String tag, Response<String> response) {
                if (response != null) {
                    Object data = response.data;
                }
            }

            @Override
            public void onFailed(String tag, String msg) {
                Log.v("shiy", msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
        BluetoothDataBean bluetoothDataBean = HatConnectUtil.getInstance().getBluetoothDataBean();
        // Copies the order fields into an OrderBean for the helmet; fields that failed to parse in
        // intIntent are passed as null.
        OrderBean orderBean = new OrderBean();
        orderBean.setOrderId(OrderParams.getInstance().getOrderId());
        orderBean.setDeviceId(bluetoothDataBean.getHelmetId());
        orderBean.setUserId(userId);
        orderBean.setDispatchBillId(dispatchBillId);
        orderBean.setServBillId(servBillId);
        orderBean.setPrdLnBp(prdLnBp);
        orderBean.setPrdLnDesc(prdLnDesc);
        orderBean.setServOrgBp(servOrgBp);
        orderBean.setServOrgDesc(servOrgDesc);
        orderBean.setServPrincId(servPrincId);
        orderBean.setServPrincName(servPrincName);
        orderBean.setServContentDesc(servContentDesc);
        orderBean.setDispatchCrtdTm(dispatchCrtdTm);
        IhBlueToothUtils.getInstance().setOrderInfo(orderBean);
        WriteUtils.getInstance().writeTexttoFile("initRtc setOrderInfo  " + orderBean.getOrderId());
        // Registered before the start-up command below, so that the prepareStatus and rtcCamera
        // replies that move the sequence forward reach this screen.
        InterfaceList.getInstance().addControlListeners(this);
        // continue the helmet start-up from the first step not yet done
        if (!bluetoothDataBean.isOrderPrepareStatus()) {
            // Full sequence: prepareOrder, then the prepareStatus callback sends openCamera, then
            // the rtcCamera callback sends the mute and live commands. For example, a helmet that
            // is prepared but has its camera off is only sent openCamera.
            IhBlueToothUtils.getInstance().prepareOrder(true);
            WriteUtils.getInstance().writeTexttoFile("发送prepareOrder");
        } else if (!bluetoothDataBean.isCameraStatus()) {
            IhBlueToothUtils.getInstance().openCamera(true);
            WriteUtils.getInstance().writeTexttoFile("发送openCamera");
        } else if (!bluetoothDataBean.isMuteLocalVideoStatus()) {
            // Camera is on but the video mute step is not done: start playing the live path, and
            // for AI inspections also send muteVideoStatus.
            try {
                IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
                WriteUtils.getInstance().writeTexttoFile("发送play" + HatConnectUtil.getInstance().getLivePath());
                if (orderType.equals(updataType)) {
                    IhBlueToothUtils.getInstance().muteVideoStatus(true);
                    WriteUtils.getInstance().writeTexttoFile("发送安全帽进入推流muteVideoStatus" + updataType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!bluetoothDataBean.isLiveVideoStatus()) {
            // Only the live step is missing: play, and for AI inspections send liveVideoStatus.
            try {
                WriteUtils.getInstance().writeTexttoFile("发送安全帽进入直播");
                IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
                if (orderType.equals(updataType)) {
                    WriteUtils.getInstance().writeTexttoFile("发送安全帽进入直播liveVideoStatus" + updataType);
                    IhBlueToothUtils.getInstance().liveVideoStatus(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every step is already done, so only playback is started.
            try {
                WriteUtils.getInstance().writeTexttoFile("发送安全帽进入直播");
                IhRtcUtils.getInstance().play(HatConnectUtil.getInstance().getLivePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Switches the laser on for AI inspections if the helmet reports it off; onDestroy
        // switches it off again.
        if (!bluetoothDataBean.isLaser() && orderType.equals(updataType)) {
            IhBlueToothUtils.getInstance().setLaserStatus(true);
        }
    }

    private boolean isDestory = false;
    /**
     * Posted to the view's queue so that the layout change happens on its thread. Example: a
     * 1280x720 frame on a 1080-pixel-wide screen gives a height of 720 * 1080 / 1280 = 607, using
     * integer division.
     */
    private void changeView() {
        ai_inspect_view.post(new Runnable() {
            @Override
            public void run() {
                // fit the video view to the screen width, keeping the frame's aspect ratio
                ViewGroup.LayoutParams layoutParams = ai_inspect_view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(getWith(), height * getWith() / width);
                } else {
                    layoutParams.height = height * getWith() / width;
                    layoutParams.width = getWith();
                }
                ai_inspect_view.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * onFling takes the upward travel as e1.y minus e2.y, for example 500 - 300 = 200. A toast
     * appears when that value is above or below MIN_MOVE, and the fling is consumed by returning
     * true.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getY() - e2.getY() > MIN_MOVE) {
                Toast.makeText(InspectionAIActivity.this, "通过手势关闭Activity", Toast.LENGTH_SHORT).show();
            } else if (e1.getY() - e2.getY() < MIN_MOVE) {
                Toast.makeText(InspectionAIActivity.this, "通过手势关闭Activity", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    //音视频监听
    RtcInterface rtcInterface = new RtcInterface() {
        // The view currently shown, kept so that a second show request while one is displayed is
        // ignored.
        View mView;
        // Sampling interval for detection; with 1, timestamp % 1 is 0 on every frame, so every
        // frame is a candidate.
        int show = 1;

        @Override
        public void onEnterRoom(long inputResult) {
            Log.d(TAG, "进入房间结果  "+inputResult);
        }

        @Override
        public void onExitRoom(int reason, String message) {
            Log.d(TAG, "退出房间  " + message + "  " + reason);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.d(TAG, "错误提示  onError" + errorCode + "  " + errorMsg);

        }

        @Override
        public void onMsg(String msg) {

        }

        @Override
        public void onSnapshotComplete(Bitmap image) {

        }

        @Override
        public void onUserVoiceVolume(List<VoiceInfoBean> volumes) {
            for (VoiceInfoBean voiceInfoBean : volumes) {
                Log.d(TAG, voiceInfoBean.getUserId() + " 在说话 声音大小为  " + voiceInfoBean.getVolume());
            }
        }

        @Override
        public void onRemoteUserRoom(String userId, boolean isEnter) {
            Log.d(TAG, userId + "" + (isEnter ? "进入了房间" : "离开了房间"));
        }

        @Override
        public void onNetworkQuality(RtcQualityBean localQuality, List<RtcQualityBean> remoteQuality) {
            Log.d(TAG, localQuality.getUserId() + "的上行网络质量  " + localQuality.getQuality());
            for (RtcQualityBean rtcQualityBean : remoteQuality) {
                Log.d(TAG, rtcQualityBean.getUserId() + "的下行网络质量  " + rtcQualityBean.getQuality());
            }

        }

        @Override
        public void onFrameData(byte[] data, int width1, int height1) {
            Log.d(TAG, width1+"的宽度返回");
            if (width==0){
                width=width1;
                height=height1;
                changeView();
            }
            if (!orderType.equals(updataType)){
                return;
            }
            timestamp++;
            if (timestamp % show == 0) {
                if (computingDetection) {
                    return;
                }
                computingDetection = true;
                tensorflowLiteUtil.onPreviewFrame(InspectionAIActivity.this, data, width1, height1);
                computingDetection = false;
            }

        }

        @Override
        public void onShowView(View view, boolean isShow) {
            if (!HNAppManager.getAppManager().returnActivityStack().lastElement().getLocalClassName().contains("InspectionAIActivity") )
                return;
            if (mView != null && isShow) {
                return;
            } else if (isShow) {
                mView = view;
            } else {
                mView = null;
            }

            try {
                ai_inspect_view.post(new Runnable() {
                    @Override
                    public void run() {

                        if (isShow) {
                            try {
                                ai_inspect_view.addView(view);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            progress_video.setVisibility(View.GONE);
                        }else{
                            ai_inspect_view.removeView(view);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAudioData(byte[] data, int len, int sampleSize, long sampleRate) {

        }

        @Override
        public void onStartPublishing(int result, String message) {

        }

        @Override
        public void onStopPublishing(int result, String message) {

        }

        @Override
        public void handUp(String userId, int result) {

        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isAvailable) {
            Log.d(TAG, "用户摄像头状态  " + userId + "  " + isAvailable);
        }
    };


    /**
     * Screen width in pixels from the default display; changeView uses it as the video area's
     * width.
     */
    private int getWith() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void receiveControl(BluetoothDataBean bluetoothDataBean) {
        Log.d(TAG, "收到的数据" + bluetoothDataBean.toString());
    }

    @Override
    public void prepareStatus(boolean isPrepared) {
        if (isPrepared) {
            WriteUtils.getInstance().writeTexttoFile("prepareStatus openCamera  true");
            IhBlueToothUtils.getInstance().openCamera(true);
        }
    }

    @Override
    public void rtcCamera(boolean isOpen) {
        try {
            if (isOpen && !test && orderType.equals(updataType)) {
                WriteUtils.getInstance().writeTexttoFile("prepareStatus muteVideoStatus  true");
                WriteUtils.getInstance().writeTexttoFile("prepareStatus liveVideoStatus  true");
                IhBlueToothUtils.getInstance().muteVideoStatus(true);
                IhBlueToothUtils.getInstance().liveVideoStatus(true);
                WriteUtils.getInstance().writeTexttoFile("发送rtcCamera方法运行muteVideoStatus+liveVideoStatus");
            } else {
                WriteUtils.getInstance().writeTexttoFile("发送rtcCamera方法运行" + isOpen + test + orderType + updataType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void livePath(String path) {
        try {
            if (IhRtcUtils.getInstance().getRtcConfigBean() != null) {
                IhRtcUtils.getInstance().play(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        startService(new Intent(this, InspectionFloatingService.class));
    }

    @Override
    public void localCamera(boolean isOpen) {

    }

    @Override
    public void onReceiveError(SocketUnit.IOETag tag) {

    }

    @Override
    public void onSendErrorControl(SocketUnit.IOETag tag) {

    }

    @Override
    public void onSocketConnected(BluetoothDevice device) {

    }

    @Override
    public void onSocketConnectionFailed(SocketUnit.IOETag tag) {

    }

    @Override
    public void pushStatus(boolean isPushing) {

    }

    @Override
    public void versionImageInfo(VersionBean versionBean) {

    }

    @Override
    public void versionInfo(VersionBean versionBean) {

    }
}
