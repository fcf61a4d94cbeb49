/*
 * Plans a drive to a destination on the AMap map, hands the drive off to MyNaviActivity, then
 * draws the recorded track and reports the trip to the server. On creation it sets up the map and
 * navigator and fetches the terminal and track ids, falling back to stored ones if that fails. It
 * then starts the track service and asks the server whether an earlier navigation for this
 * dispatch is unfinished; if so it offers to resume it, otherwise it locates the device and plans
 * a route there. Routes returned by the navigator become overlays that the change-route button
 * cycles through, and the navigate button reports the start, opens navigation under request code
 * 100 and starts track gathering. When navigation returns OK, the track between mStartTime and
 * mStopTime is queried, drawn and reported with its distance, and the next-step button then stops
 * tracking and leaves according to mOfflineState.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.map.SearchPoiActivity;
import com.QuareTo.integrate.bean.DeviceLocationResult;
import com.QuareTo.integrate.bean.LastNaviResult;
import com.QuareTo.integrate.bean.NaviTrackResult;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.navi.listener.ITrackQueryListener;
import com.QuareTo.integrate.navi.track.TrackQueryUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.TrackPoint;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the navigator listener in setUpMap and as the location listener in init;
 * both screenshot callbacks are empty.
 */
public class MyMapActivity extends BaseMapActivity implements View.OnClickListener,
        AMap.OnMyLocationChangeListener,
        AMap.OnMapScreenShotListener{

    private static final String TAG = "MyMapActivity";

    private TextView mTvNaviInfo;
    private MapView mMapView;
    private Button mBtnNavi, mBtnChangeRoute, mBtnNaviRetry, mBtnClose;

    private View mVNavi, mVSearch;
    private AMap mAMap;
    private AMapNavi mAMapNavi;

    /**
     * Route overlays keyed by the navigator's route id; changeRoute walks them by index through
     * keyAt and valueAt, so they follow the SparseArray's ascending key order.
     */
    private SparseArray<RouteOverLay> mRouteOverlays = new SparseArray<>();
    /**
     * mRouteIndex is the next overlay index changeRoute will highlight and wraps to 0 once it
     * reaches the size; mDistance is filled by onGetDistance and sent in the stop report.
     */
    private int mRouteIndex,mDistance;

    private String mCity,mTerminalName;

    private ImageView mLoadingAnim;
    /**
     * isCalculateSuccess is set by drawRoutes and cleared on route failure; isChooseRouteSuccess
     * gates showing the navigate panel after a calculation.
     */
    private boolean isCalculateSuccess = false, isChooseRouteSuccess = false;

    /**
     * Collects points across the paged history callbacks until the query reports that it is
     * finished, then is drawn as one polyline.
     */
    private List<Point> mPoints = new ArrayList<>();
    /**
     * Drawn track lines and start/end markers are kept so clearTracksOnMap can remove them from
     * the map before the next track is drawn.
     */
    private List<Polyline> polylines = new LinkedList<Polyline>();
    private List<Marker> endMarkers = new LinkedList<Marker>();

    /**
     * Holds only the first location fix; later fixes are ignored. Searching and every route
     * calculation need it to be non-null.
     */
    private Location mLocation;
    /**
     * mPoi is the current destination, from the device lookup or a search, and feeds the start
     * report; mLastPoi is the destination of an unfinished earlier navigation.
     */
    private Poi mPoi,mLastPoi;
    /**
     * These two times bound the history track query after navigation ends.
     */
    private long mStartTime,mStopTime;

    /**
     * isLast marks an unfinished navigation found on the server, so its start time is kept;
     * isContinue makes the next successful route calculation go straight into navigation.
     */
    public boolean isLast = false, isContinue = false;
    private MyLocationStyle mMyLocationStyle;

    /**
     * Read from the launching intent with a default of 0; selects how nextStep leaves the screen.
     */
    private int mOfflineState = 0;

    private OffLineBean mOfflineBean;
    private DeviceLocationResult mDeviceLocation;
    /**
     * Keeps the next-step button blocked until the track query has finished or used up its
     * retries.
     */
    private boolean isGetTrack = false;
    /**
     * Read once when the activity object is built, from the "user" preferences, with an empty
     * default.
     */
    private String mUserId = MaintainDataUtil.getInstance("user").getString("userId", "");

    private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    /**
     * Set by the start-track callback for every status, error codes included, and cleared by the
     * stop callback; the navigate button refuses to work while it is false.
     */
    private boolean isTrackStart = false;
    //最后一次导航重试次数，防止死循环
    private int mStopUploadRetry = 3;
    /**
     * Attempts left for the history track query; each failure lowers it and a retry happens only
     * while it is above zero.
     */
    private int mRetry = 3;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map);

        //获取地图控件引用
        init(bundle);
        initData();

        // Runs after map setup and the first server request have already started; both branches of
        // the callback are empty, so the outcome changes nothing here.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // All requested permissions are granted
                        } else {
                            // At least one permission is denied
                        }
                    }
                });
    }

    /**
     * Binds views and click listeners, forwards the saved state to the MapView, reads the dispatch
     * data from the intent and sets up the map once.
     */
    public void init(Bundle bundle) {
        mVSearch = (View) findViewById(R.id.rl_search);
        mMapView = (MapView) findViewById(R.id.map);
        mBtnNavi = (Button) findViewById(R.id.btn_navi);
        mTvNaviInfo = (TextView) findViewById(R.id.tv_navi_info);
        mBtnChangeRoute = (Button) findViewById(R.id.btn_change_route);
        mBtnNaviRetry = (Button) findViewById(R.id.btn_navi_retry);
        mBtnClose = (Button) findViewById(R.id.btn_close);
        mVNavi = (View) findViewById(R.id.ll_navi);
        // The MapView must receive onCreate before getMap is used below; the other lifecycle
        // events are forwarded at the end of the class.
        mMapView.onCreate(bundle);
        mVSearch.setOnClickListener(this);
        mBtnNavi.setOnClickListener(this);
        mBtnChangeRoute.setOnClickListener(this);
        mBtnNaviRetry.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        mOfflineState = getIntent().getIntExtra("offlineState", 0);
        // mOfflineBean is read by most server requests and by nextStep, so this activity expects
        // the caller to pass it.
        mOfflineBean = (OffLineBean) getIntent().getSerializableExtra("offLineBean");

        mTerminalName = MaintainDataUtil.getInstance("user").getString("userCode", "");

        // Guards setUpMap so the navigator listener and the track utilities are set up only once
        // per instance.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

        mAMap.setOnMyLocationChangeListener(this);
    }

    private void initData() {
        getTrackInfo();
    }

    //获取轨迹Id
    private void getTrackInfo() {
        // Shows the loading view, then posts getNavTrack for this user; both callbacks hide it
        // before moving on to checkLastNavi.
        mLoadingAnim = ObraVikUtil.showLoading(this);

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("funId", "getNavTrack");
            jsonObjectRequest.put("userId", mUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObjectRequest, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }

                if (response != null) {
                    String result = response.toString();
                    NaviTrackResult navi = new Gson().fromJson(result, NaviTrackResult.class);
                    // The server uses "-1" for a missing id; only when both ids are real are they
                    // parsed, applied to TrackQueryUtils and stored so netFail can reuse them
                    // later.
                    if(navi != null && !"-1".equals(navi.tid) && !"-1".equals(navi.trid)) {
                        long tid = Long.parseLong(navi.tid);
                        long trid = Long.parseLong(navi.trid);
                        TrackQueryUtils.setmTerminalId(tid);
                        TrackQueryUtils.setmTrackId(trid);
                        MaintainDataUtil.getInstance("user").putString("terminalId", navi.tid);
                        MaintainDataUtil.getInstance("user").putString("trackId", navi.trid);
                    }
                }

                // The track service starts whether or not new ids arrived, and checkLastNavi then
                // runs with whatever track id TrackQueryUtils holds.
                TrackQueryUtils.startTrackService(mTerminalName, MyMapActivity.this);
                checkLastNavi();
            }

            @Override
            public void netFail(String errString) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
                // Falls back to the ids stored by an earlier success; if either is missing or does
                // not parse, checkLastNavi is not called and no route is planned automatically.
                String tid = MaintainDataUtil.getInstance("user").getString("terminalId", "");
                String trid = MaintainDataUtil.getInstance("user").getString("trackId", "");
                if(!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(trid)) {
                    try {
                        long trackId = Long.parseLong(trid);
                        TrackQueryUtils.setmTerminalId(Long.parseLong(tid));
                        TrackQueryUtils.setmTrackId(trackId);
                        checkLastNavi();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                TrackQueryUtils.startTrackService(mTerminalName, MyMapActivity.this);
            }
        });
        restfulApiPostUtil.start();
    }

    //获取主机位置
    private void getLocation() {
        // Without a main frame code there is nothing to look up, so no route to the device is
        // planned.
        if (StringUtils.isBlank(mOfflineBean.mainFrameCode)) {
            return;
        }

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("funId", "getDeviceLocation");
            jsonObjectRequest.put("deviceId", mOfflineBean.mainFrameCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObjectRequest, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }

                if (response != null) {
                    String result = response.toString();
                    mDeviceLocation = new Gson().fromJson(result, DeviceLocationResult.class);
                    // The route is planned only when both coordinates are present and the phone's
                    // own fix has already arrived in mLocation.
                    if (mDeviceLocation != null && !TextUtils.isEmpty(mDeviceLocation.longitude)
                            && !TextUtils.isEmpty(mDeviceLocation.latitude) && mLocation != null) {
                        //这里的定位信息转换一下
                        double lat = Double.parseDouble(mDeviceLocation.latitude);
                        double lng = Double.parseDouble(mDeviceLocation.longitude);
                        LatLng latLng = new LatLng(lat, lng);

                        // The device position is taken as a GPS coordinate and converted to the
                        // map's system before it becomes the destination.
                        LatLng latLng1 = convert(latLng);
                        String name = mDeviceLocation.address;
                        // Setting mPoi here lets a later navigate click report this device
                        // position as the destination.
                        mPoi = new Poi(name, latLng1, "");

                        calculate(mPoi, mLocation);
                    }
                }
            }

            @Override
            public void netFail(String errString) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }
        });
        restfulApiPostUtil.start();
    }

    /**
     * Builds a new converter per call with GPS as the source type and returns the coordinate in
     * the map's own system.
     */
    private LatLng convert(LatLng latLng) {
        CoordinateConverter converter  = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    private void checkLastNavi() {
        //查询上一次导航是否未结束
        mLoadingAnim = ObraVikUtil.showLoading(this);

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("funId", "queryIsNav");
            jsonObjectRequest.put("dispatchId", mOfflineBean.dispatchId);
            jsonObjectRequest.put("trid", "" + TrackQueryUtils.getmTrackId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObjectRequest, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }

                // An unfinished previous navigation marks isLast, so a later click on the navigate
                // button keeps the server's mStartTime and omits startTimeMillis from the start report.
                if (response != null) {
                    String result = response.toString();
                    LastNaviResult lastNav = new Gson().fromJson(result, LastNaviResult.class);
                    // The server's start time is stored for every answer; a normal navigate click
                    // overwrites it, while a resumed trip with isLast set keeps it.
                    mStartTime = Long.parseLong(lastNav.startTimeMillis);
                    if ("1".equals(lastNav.type)) {
                        //上次导航未结束
                        isLast = true;
                        // Unlike the device position in getLocation, these coordinates are used as
                        // sent, without conversion.
                        double lat = Double.parseDouble(lastNav.latitude);
                        double lng = Double.parseDouble(lastNav.longitude);
                        String name = lastNav.name;
                        mLastPoi = new Poi(name, new LatLng(lat, lng), "");
                        showNaviDialog();
                    } else {
                        //上次已结束
                        getLocation();
                    }
                }else {
                    getLocation();
                }
            }

            @Override
            public void netFail(String errString) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
                // A failed query is treated like a finished earlier navigation, so the flow
                // continues to the device lookup.
                getLocation();
            }
        });
        restfulApiPostUtil.start();
    }

    /**
     * Configures the location dot, creates the navigator and initialises TrackQueryUtils, which
     * must happen before getTrackInfo starts the track service.
     */
    private void setUpMap() {

        mMyLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Fully transparent stroke and fill hide the accuracy circle around the location dot.
        mMyLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        mMyLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        mAMap.setMyLocationStyle(mMyLocationStyle);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        mAMap.setMyLocationEnabled(true);
        try {
            // The navigator is a shared instance built on the application context; the listener
            // added below is removed and the instance destroyed in onDestroy.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }

        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);//设置为true表示启动内置语音，不设为默认为false

        TrackQueryUtils.init(getApplicationContext());
    }

    /**
     * Yes resumes toward mLastPoi, and onCalculateRouteSuccess then opens navigation directly; No
     * leaves isLast true, so a later trip still keeps the server's start time.
     */
    private void showNaviDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyMapActivity.this);
        builder.setTitle("提示");
        builder.setMessage("检测到上次导航未结束，是否继续上次的导航");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // isContinue is set before the location check, so if there is no fix yet, the next
                // route calculation, for example from a search, will still go straight into
                // navigation.
                isContinue = true;

                if (mLocation == null) {
                    ToastUtils.showShort(MyMapActivity.this, "获取定位信息失败，请检查网络后再尝试");
                    return;
                }

                calculate(mLastPoi, mLocation);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isContinue = false;
            }
        });

        builder.show();
    }

    /**
     * Only logs the bind result; the service state is tracked by the callbacks below.
     */
    @Override
    public void onBindServiceCallback(int status, String message) {
        Log.w(TAG, "onBindServiceCallback, status: " + status + ", msg: " + message);
    }

    @Override
    public void onStartTrackCallback(int status, String message) {
        // Started, already started and collection-already-started all mark the service as running;
        // any other status is only logged.
        if (status == 2005 /*成功启动*/ || status == 2006 /*Track已经启动*/) {

            TrackQueryUtils.setIsServiceRunning(true);
        } else if (status == 2007 /*收集服务已经启动*/) {

            TrackQueryUtils.setIsServiceRunning(true);
        } else {

            Log.w(TAG, "error onStartTrackCallback, status: " + status + ", msg: " + message);

        }

        // This flag is what unlocks the navigate button, and it is set even after a failure
        // status.
        isTrackStart = true;

    }

    @Override
    public void onStopTrackCallback(int status, String message) {
        // Only a successful stop clears the running and gathering flags in TrackQueryUtils, but
        // isTrackStart is cleared for any status.
        if (status == 2014 /*停止轨迹服务成功*/) {

            // 设置非服务开启状态
            TrackQueryUtils.setIsServiceRunning(false);

            // 设置非采集状态
            TrackQueryUtils.setIsGatherRunning(false);
        } else {

            Log.w(TAG, "error onStopTrackCallback, status: " + status + ", msg: " + message);

        }

        isTrackStart = false;
    }

    @Override
    public void onStartGatherCallback(int status, String message) {
        // Both a fresh start and an already-running gather mark gathering as running.
        if (status == 2010 /*定位采集开启成功*/) {

            // 定位采集状态修改为true
            TrackQueryUtils.setIsGatherRunning(true);

        } else if (status == 2009 /*定位采集已经开启*/) {

            // 定位采集状态修改为true
            TrackQueryUtils.setIsGatherRunning(true);

        } else {

            Log.w(TAG, "error onStartGatherCallback, status: " + status + ", msg: " + message);

        }

    }

    @Override
    public void onStopGatherCallback(int status, String message) {
        if (status == 2013 /*停止采集成功*/) {

            Toast.makeText(this, "定位采集停止成功", Toast.LENGTH_SHORT).show();

            // 定位采集状态修改为false
            TrackQueryUtils.setIsGatherRunning(false);

        } else {

            Log.w(TAG, "error onStopGatherCallback, status: " + status + ", msg: " + message);

        }
    }

    /**
     * Builds a low-importance notification; on API 26 and later the channel has to exist before a
     * builder can use its id.
     */
    @TargetApi(16)
    private Notification createNotification() {
        Notification.Builder builder = null;

        if (Build.VERSION.SDK_INT >= 26) {

            NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_SERVICE_RUNNING, "app service",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        // 设置notification的图标、标题、内容
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("CRM")
                .setContentText("运行中");

        return builder.build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // Search needs a location fix because its result is routed from mLocation in
                // onActivityResult.
                if(mLocation == null) {
                    ToastUtils.showShort(this, "获取定位信息失败，请检查网络后再尝试");
                    return;
                }

                //查询poi
                Intent intent = new Intent(this, SearchPoiActivity.class);
                intent.putExtra("city", mCity);
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_navi:

                // Navigation is refused until the track service callback has reported, since the
                // track is needed afterwards for the distance.
                if(!isTrackStart) {
                    ToastUtils.show("轨迹服务暂未开启，请检查网络或者退出后重试！");
                    return;
                }

                mBtnNavi.setEnabled(false);

                //记录导航起始时间
                if (!isLast) {
                    // A resumed earlier navigation keeps the start time from the server so the
                    // history query covers the whole trip.
                    mStartTime = System.currentTimeMillis();
                }

                // notifyStartNav reads mPoi, so a destination must already have been set by the
                // device lookup or a search.
                notifyStartNav();

                mTvNaviInfo.setText("");
                intent = new Intent(this, MyNaviActivity.class);
                intent.putExtra("offLineBean", mOfflineBean);
                // Request code 100 marks the return from navigation; onActivityResult then ends
                // the trip and queries the track.
                startActivityForResult(intent, 100);
                TrackQueryUtils.startGather(this);
                mBtnNavi.setEnabled(true);
                break;
            case R.id.btn_change_route:
                //路线切换
                changeRoute();
                break;
            case R.id.btn_navi_retry:
                //重新导航
                intent = new Intent(this, SearchPoiActivity.class);
                intent.putExtra("city", mCity);
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_close:
                //下一步
                if (!isGetTrack) {
                    ToastUtils.showShort(this, "正在计算里程中，请稍等");
                    return;
                }

                nextStep();
                break;
            default:
                break;

        }
    }

    /**
     * Sends the type "1" start report with the destination; the resume path in
     * onCalculateRouteSuccess opens navigation without calling this method.
     */
    private void notifyStartNav() {
        mLoadingAnim = ObraVikUtil.showLoading(this);

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("funId", "notifyStartNav");
            jsonObjectRequest.put("userId", mUserId);
            jsonObjectRequest.put("trid", "" + TrackQueryUtils.getmTrackId());
            jsonObjectRequest.put("type", "1");

            // When resuming, startTimeMillis is left out so the start the server already holds is
            // not replaced.
            if (!isLast) {
                jsonObjectRequest.put("startTimeMillis", "" + mStartTime);
            }

            jsonObjectRequest.put("latitude", "" + mPoi.getCoordinate().latitude);
            jsonObjectRequest.put("longitude", "" + mPoi.getCoordinate().longitude);
            jsonObjectRequest.put("name", "" + mPoi.getName());
            jsonObjectRequest.put("dispatchId", mOfflineBean.dispatchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObjectRequest, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String errString) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }
        });
        restfulApiPostUtil.start();
    }

    /**
     * Sends the stop report as type "3" under the same funId, carrying the stop time, the distance
     * from the track query and an empty trackImg.
     */
    private void notifyStopNav() {
        mLoadingAnim = ObraVikUtil.showLoading(this);

        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("funId", "notifyStartNav");
            jsonObjectRequest.put("userId", mUserId);
            jsonObjectRequest.put("trid", "" + TrackQueryUtils.getmTrackId());

            jsonObjectRequest.put("stopTimeMillis", "" + mStopTime);
            jsonObjectRequest.put("type", "3");
            jsonObjectRequest.put("trackImg", "");
            jsonObjectRequest.put("distance", "" + mDistance);
            jsonObjectRequest.put("dispatchId", mOfflineBean.dispatchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObjectRequest, new ObravikNetOperateHandler(this) {
            @Override
            public void netSuccess(JSONObject response) {
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void netFail(String errString) {
                // Starting from 3, two failures resend the report and the third resets the counter
                // to 3 and hides the loading view, so at most three sends are made per run.
                mStopUploadRetry--;
                if(mStopUploadRetry == 0) {
                    mStopUploadRetry = 3;
                    if (mLoadingAnim != null) {
                        mLoadingAnim.setVisibility(View.GONE);
                    }
                }else {
                    notifyStopNav();
                }
            }
        });
        restfulApiPostUtil.start();
    }

    /**
     * Stops the track service and then leaves by mOfflineState: 0 opens DispatchOrderActivity with
     * the dispatch fields and finishes, 1 and 2 or 3 return RESULT_OK (-1), the latter with the
     * state; any other value stays on this screen.
     */
    private void nextStep() {
        //下一步
        TrackQueryUtils.stopTrack(this);
        switch (mOfflineState) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(this, DispatchOrderActivity.class);
                intent.putExtra("OffLineBean", mOfflineBean);
                intent.putExtra("serviceIdNet", mOfflineBean.getServiceId());
                intent.putExtra("dispatchIdNet", mOfflineBean.getDispatchId());
                intent.putExtra("serviceContentNet", mOfflineBean.getServiceContent());
                intent.putExtra("mainFrameCodeNet", mOfflineBean.getMainFrameCode());
                intent.putExtra("deviceModleNet", mOfflineBean.getDeviceModle());
                intent.putExtra("customerNameNet", mOfflineBean.getCustomerName());
                intent.putExtra("dispatchStartTimeNet", mOfflineBean.getDispatchStartTime());
                intent.putExtra("dispatchStatusNet", mOfflineBean.getDispatchStatus());
                intent.putExtra("serviceType", mOfflineBean.getServiceType());
                intent.putExtra("linkMobile", mOfflineBean.linkMobile);
                intent.putExtra("linkman", mOfflineBean.linkman);
                startActivity(intent);
                finish();
                break;
            case 1:
                setResult(-1);
                finish();
                break;
            case 2:
            case 3:
                intent = new Intent();
                intent.putExtra("state", mOfflineState);
                setResult(-1, intent);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());

            // Only the first fix is stored and zoomed to level 16, so the camera is not pulled
            // back on later updates.
            if(mLocation == null) {
                mLocation = location;
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }

        } else {
            Log.e("amap", "定位失败");
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    //画路线
    public void drawRoutes(int routId, AMapNaviPath path) {
        // Draws one route as a traffic-coloured overlay, flattens the camera tilt, fits the camera
        // to the route and files the overlay under its route id.
        isCalculateSuccess = true;
        mAMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, this);
        routeOverLay.setTrafficLine(true);
        routeOverLay.zoomToSpan();
        routeOverLay.addToMap();
        mRouteOverlays.put(routId, routeOverLay);
    }

    //切换路线
    public void changeRoute() {
        // With no routes nothing happens; with one route it is selected and described without
        // touching mRouteIndex or transparencies.
        if (mRouteOverlays.size() == 0) {
            return;
        }

        if (mRouteOverlays.size() == 1) {
            isChooseRouteSuccess = true;
            mAMapNavi.selectRouteId(mRouteOverlays.keyAt(0));
            mTvNaviInfo.setText("导航距离:" + StringUtils.formatDistance(mAMapNavi.getNaviPath().getAllLength()) + "\n" + "导航时间:" +
                    StringUtils.getTimeToMinute(mAMapNavi.getNaviPath().getAllTime()));
            return;
        }

        // Example with three routes: calls highlight indices 0, 1 and 2, mRouteIndex reaches 3,
        // and the next call wraps back to 0.
        if (mRouteIndex >= mRouteOverlays.size()) {
            mRouteIndex = 0;
        }
        int key = mRouteOverlays.keyAt(mRouteIndex);
        // 突出选择的那条路
        for (int i = 0; i < mRouteOverlays.size(); i++) {
            int routeID = mRouteOverlays.keyAt(i);
            if (routeID == key) {
                RouteOverLay routeOverlay =  mRouteOverlays.get(routeID);
                if (routeOverlay != null) {
                    routeOverlay.setTransparency(1);
                    routeOverlay.setZindex(1);
                }
            } else{
                RouteOverLay routeOverlay =  mRouteOverlays.get(routeID);
                if (routeOverlay != null) {
                    routeOverlay.setTransparency(0.4f);
                    routeOverlay.setZindex(0);
                }
            }
        }
        mAMapNavi.selectRouteId(key);
        // valueAt uses the same index as keyAt above, so the text describes the route just
        // selected.
        AMapNaviPath selectedAMapNaviPath = mRouteOverlays.valueAt(mRouteIndex).getAMapNaviPath();
        mTvNaviInfo.setText("导航距离:" + StringUtils.formatDistance(selectedAMapNaviPath.getAllLength()) + "\n" + "导航时间:" +
                StringUtils.getTimeToMinute(selectedAMapNaviPath.getAllTime()));
        mRouteIndex++;
        isChooseRouteSuccess = true;
    }

    /**
     * Adds a start marker, an end marker and one blue polyline through all points, then animates
     * the camera to fit the points with 30 pixels of padding; everything added is recorded for
     * clearTracksOnMap.
     */
    public void drawTrackOnMap(List<Point> listpoints, TrackPoint startPoint,TrackPoint lastPoint) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE).width(20);

        if(startPoint != null && startPoint.getLocation() != null) {
            LatLng latLng = new LatLng(startPoint.getLocation().getLat(), startPoint.getLocation().getLng());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            endMarkers.add(mAMap.addMarker(markerOptions));
        }

        if(lastPoint != null && lastPoint.getLocation() != null) {
            LatLng latLng = new LatLng(lastPoint.getLocation().getLat(), lastPoint.getLocation().getLng());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F));
            endMarkers.add(mAMap.addMarker(markerOptions));
        }

        // Only the track points feed the camera bounds; the two marker positions are not included.
        for (Point point : listpoints) {
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            polylineOptions.add(latLng);
            builder.include(latLng);
        }
        Polyline polyline = mAMap.addPolyline(polylineOptions);
        polylines.add(polyline);

        // 缩放地图到指定的经纬度范围
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
    }

    //清除导航路线
    private void clearRouteOverlay() {
        // Removes every overlay from the map before clearing the array so no route lines are left
        // behind.
        if (mRouteOverlays.size() > 0) {
            for (int i = 0; i < mRouteOverlays.size(); i++) {
                RouteOverLay routeOverlay = mRouteOverlays.valueAt(i);
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
            }
            mRouteOverlays.clear();
        }
    }

    //清除轨迹
    private void clearTracksOnMap() {
        // Removes the drawn objects from the map first, then empties both lists so they are not
        // removed twice.
        for (Polyline polyl : polylines) {
            polyl.remove();
        }

        for (Marker marker : endMarkers) {
            marker.remove();
        }
        endMarkers.clear();
        polylines.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled search or navigation leaves the screen
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //poi搜索
                case 200:
                    // A new search hides the post-trip close and retry buttons before the new
                    // route is planned.
                    mBtnClose.setVisibility(View.GONE);
                    mBtnNaviRetry.setVisibility(View.GONE);

                    Poi poi = data.getParcelableExtra("poi");

                    if (poi != null) {
                        // Without a fix the chosen poi is dropped and mPoi keeps its earlier
                        // value.
                        if(mLocation == null) {
                            return;
                        }

                        mPoi = poi;
                        calculate(poi, mLocation);
                    }
                    break;
                //导航结束
                case 100:
                    // The stop time closes the history window opened by mStartTime; the resume
                    // flags are cleared so the next plan starts fresh.
                    mStopTime = System.currentTimeMillis();
                    isContinue = false;
                    isLast = false;
                    clearTracksOnMap();

                    clearRouteOverlay();
                    mTvNaviInfo.setText("");
                    // Swaps the planning controls for the close and retry buttons, then queries
                    // the trip's track, which later unlocks the close button through isGetTrack.
                    mVSearch.setVisibility(View.GONE);
                    mBtnChangeRoute.setVisibility(View.GONE);
                    mBtnNavi.setVisibility(View.GONE);
                    mVNavi.setVisibility(View.VISIBLE);

                    mBtnClose.setVisibility(View.VISIBLE);
                    mBtnNaviRetry.setVisibility(View.VISIBLE);
                    getTrackHistoryAndDraw();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plans a drive from the phone's fix to the poi with no waypoints; if strategyConvert throws,
     * strategy 0 is used instead.
     */
    private void calculate(Poi poi, Location location) {

        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NaviLatLng> mStartPoints = new ArrayList<>();
        List<NaviLatLng> mEndPoints = new ArrayList<>();

        mStartPoints.add(new NaviLatLng(location.getLatitude(), location.getLongitude()));
        mEndPoints.add(new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));

        mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, strategy);

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // Resuming skips drawing and selection: the first route id is chosen and navigation opens
        // at once under request code 100 with gathering started.
        if(isContinue) {
            //恢复上次导航的条件
            int[] ids = result.getRouteid();

            int id = ids[0];
            isChooseRouteSuccess = true;
            mAMapNavi.selectRouteId(id);

            Intent intent = new Intent(this, MyNaviActivity.class);
            intent.putExtra("offLineBean", mOfflineBean);
            startActivityForResult(intent, 100);
            TrackQueryUtils.startGather(this);
        }else {
            // Old overlays are removed before drawing so changeRoute only cycles through routes
            // from this result.
            clearRouteOverlay();
            int[] ids = result.getRouteid();
            HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
            // 获取路径规划线路，显示到地图上
            for (int i = 0; i < ids.length; i++) {
                AMapNaviPath path = paths.get(ids[i]);
                if (path != null) {
                    drawRoutes(ids[i], path);
                }
            }

            // changeRoute selects and highlights a route and sets isChooseRouteSuccess, which
            // decides whether the navigate panel appears.
            changeRoute();
            if (isChooseRouteSuccess) {
                mVNavi.setVisibility(View.VISIBLE);
                mBtnNavi.setVisibility(View.VISIBLE);
            }

            // The change-route button appears only when there is more than one route to cycle
            // through.
            if (ids.length > 1) {
                mBtnChangeRoute.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // Only clears the success flag and shows a toast; the previous overlays and panel state
        // are left in place.
        isCalculateSuccess = false;
        ToastUtils.showShort(CommonApplication.getInstances(), "计算路线失败");
    }

    private void getTrackHistoryAndDraw() {
        // Cleared on every attempt, so a retry after a failure starts again from an empty list
        // rather than appending to partial pages.
        mPoints.clear();
        TrackQueryUtils.queryHistoryTrack(mStartTime, mStopTime, 1, new ITrackQueryListener() {
            @Override
            public void onGetTrackSuccess(List<Point> mPoint, TrackPoint startPoint, TrackPoint lastPoint, boolean isFinish) {

                if(mPoint != null && mPoint.size() > 0) {
                    mPoints.addAll(mPoint);
                }

                // Only the final page draws the track, unlocks the next step and sends the stop
                // report.
                if (isFinish) {
                    drawTrackOnMap(mPoints, startPoint, lastPoint);
                    isGetTrack = true;
                    notifyStopNav();
                }
            }

            @Override
            public void onGetDistance(int distance) {
                //显示本次总路程
                ToastUtils.showShort(CommonApplication.getInstances(), "本次派工单总里程：" + StringUtils.formatDistance(distance));
                // Stored for the stop report that notifyStopNav builds.
                mDistance = distance;
            }

            @Override
            public void onGetTrackFail(String s) {
                // Starting from 3, the first two failures retry and the third gives up, unlocking
                // the next step and sending the stop report without a drawn track.
                mRetry--;
                if(mRetry > 0) {
                    isGetTrack = false;
                    getTrackHistoryAndDraw();
                }else {
                    isGetTrack = true;
                    notifyStopNav();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView, as it requires.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Detaches this activity from the shared navigator before stopping and destroying it.
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.stopNavi();
        AMapNavi.destroy();
        // The lists are only emptied; the map objects go away with the destroyed MapView.
        endMarkers.clear();
        polylines.clear();

        // Resets the static ids held by TrackQueryUtils to 0 so a later instance has to fetch or
        // restore them again.
        TrackQueryUtils.setmTerminalId(0);
        TrackQueryUtils.setmTrackId(0);
    }
}
