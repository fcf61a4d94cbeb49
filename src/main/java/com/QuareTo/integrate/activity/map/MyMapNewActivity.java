/*
 * Opens a map page for one dispatch order, works out a drive route from the current location to a
 * destination, and hands off to turn-by-turn navigation once the server has been told the trip has
 * started. The destination comes from a server record of an unfinished earlier navigation, from
 * the equipment location the server returns, or from a place-search screen. The start point comes
 * from the map's own location fixes. mPoi (destination), mStartPoi (start) and the optional
 * mWayPoi (waypoint) are shared state: whichever of the location fix, the server reply or the
 * search result arrives last triggers calculate. The results come back through
 * onCalculateRouteSuccess, are drawn as overlays, and can be switched by tapping. onCreate must
 * run init before initData, because the server callbacks use the views and the navigator that init
 * sets up.
 */
package com.QuareTo.integrate.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseMapActivity;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.bean.EqLocationBean;
import com.QuareTo.integrate.bean.MapNavResponse;
import com.QuareTo.integrate.bean.WorkNaviBean;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.navi.listener.ITrackQueryListener;
import com.QuareTo.integrate.navi.track.TrackQuerySingle;
import com.QuareTo.integrate.navi.track.TrackQueryUtils;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.DeviceUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.SrvWoMapInfo;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.amap.api.location.AMapLocation;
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
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Receives view clicks and the map's location fixes. setUpMap also registers this activity with
 * the navigator, which delivers the route calculation callbacks.
 */
public class MyMapNewActivity extends BaseMapActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener {
    private static final String TAG = "MyMapActivity";
    private MapView mMapView;
    private AMap mAMap;
    private MyLocationStyle mMyLocationStyle;
    private ImageView mIvBack;
    private TextView mTextStart;
    private TextView mTextWay;
    private ImageView mRmWay;
    private TextView mTextAdd;
    private TextView mTextEnd;
    private Poi mPoi;
    private Poi mStartPoi;
    /**
     * Request codes for SearchPoiActivity. onActivityResult tells the results apart by these
     * codes. It also handles 200, which getLocation uses for its address search, and 100.
     */
    private static final int REQUEST_CODE_SEARCH_START = 201;
    private static final int REQUEST_CODE_SEARCH_WAY = 202;
    private static final int REQUEST_CODE_SEARCH_END = 203;
    //导航对象
    private AMapNavi mAMapNavi;


    /**
     * Equipment position as "longitude,latitude" text, for example "116.4,39.9". notifyStartNav
     * sends it as equipmentLal. It stays null when the server gave no coordinates.
     */
    private String mGLonLat;

    /**
     * Last location fix from the map. notifyStartNav uses it as a fallback start coordinate and as
     * the start address name.
     */
    private AMapLocation mLocation;

    private String mCity;
    //保存当前算路的结果
    private SparseArray<RouteOverLay> mRouteOverlays = new SparseArray<RouteOverLay>();
    /**
     * Position inside mRouteOverlays, not a route id. It survives recalculation, so
     * changeRouteByMap(Polyline) can keep the same slot when the new set is at least as large.
     */
    private int mRouteIndex;
    // 是否算路成功
    private boolean isCalculateSuccess = false;
    /**
     * Set whenever a route id has been passed to selectRouteId, either by a user choice or
     * automatically when continuing.
     */
    private boolean isChooseRouteSuccess = false;

    /**
     * Collects track points across paged history replies until the last page arrives.
     * getTrackHistoryAndDraw clears it first.
     */
    private List<Point> mPoints = new ArrayList<>();
    /**
     * Track lines and start/end markers added by drawTrackOnMap. They are kept in these lists so
     * that clearTracksOnMap can remove them from the map later.
     */
    private List<Polyline> polylines = new LinkedList<>();
    private List<Marker> endMarkers = new LinkedList<>();
    private Poi mLastPoi;
    private SrvWoMapInfo mWoInfoView;
    /**
     * Length reported by getAllLength for the currently selected route.
     */
    private int mCklc;
    /**
     * The order from the launching intent. Its id and woNo are read without null checks in the
     * start and stop requests, so those paths assume the order was supplied.
     */
    private DispatchBean mOfflineDispatch;
    private TextView mTvNaviInfo;
    //作为waypoint的poi点,默认是没有的。
    private Poi mWayPoi = null;
    private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
    //标记是否存在上次未结束的导航
    public boolean isLast = false;
    //标记是不是要继续上一次的操作,默认不需要
    public boolean isContinue = false;

    public static final String PAGE_PARAMS_KEY = "offDispatch";
    private boolean isGetTrack = false;
    private ImageView mLoadingAnim;
    private String mUserId = MaintainDataUtil.getInstance("user")
            .getString("userId", "");
    /**
     * Set when the user taps start, unless an unfinished earlier navigation exists. Together with
     * mStopTime it bounds the history track query.
     */
    private long mStartTime;
    private long mStopTime;
    private int mDistance;
    // 轨迹服务是否已启动
    private boolean isTrackStart = false;
    /**
     * Set only when the stop request succeeds. It keeps the track callbacks from sending the stop
     * request a second time.
     */
    private boolean isStopped = false;
    // 页面类型，见 PAGE_TYPE_START / PAGE_TYPE_CHANGE
    private int mType = 0;
    private static final String PAGE_PARAMS_KEY_TYPE = "key_type";
    public static final int PAGE_TYPE_START = 0;
    public static final int PAGE_TYPE_CHANGE = 1;
    private int mStopUploadRetry = 3;
    /**
     * Shared retry budget for history track queries. It is never reset, so with 3 the query runs
     * at most three times over the activity's life.
     */
    private int mRetry = 3 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up views. initData may start network requests
        // whose callbacks touch those views and the map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_new);
        init(savedInstanceState);
        initData();
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                }
            }
        });
    }

    /**
     * Launch for a result without a type extra. initData then reads the default 0
     * (PAGE_TYPE_START), which checks for an unfinished navigation first.
     */
    public static void invoke(Activity activity, int requestCode, DispatchBean offlineDispatch) {
        Intent intent = new Intent(activity, MyMapNewActivity.class);
        intent.putExtra(PAGE_PARAMS_KEY, offlineDispatch);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Launch with an explicit page type. PAGE_TYPE_CHANGE skips the unfinished-navigation check,
     * and once the request succeeds extracted stops any running navigation before starting the new
     * one.
     */
    public static void invoke(Context context,DispatchBean orderDispatchBean, int type ) {
        Intent intent = new Intent(context, MyMapNewActivity.class);
        intent.putExtra(PAGE_PARAMS_KEY, orderDispatchBean);
        intent.putExtra(PAGE_PARAMS_KEY_TYPE, type);
        context.startActivity(intent);
    }
    /**
     * 初始化AMap对象
     */
    public void init(Bundle savedInstanceState){
        // Binds views and listeners, then sets up the map and navigator once. mMapView.onCreate
        // has to receive the saved state before getMap is used.
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        mIvBack = findViewById(R.id.iv_back);
        mTvNaviInfo = findViewById(R.id.tv_navi_info);
        mTextWay = findViewById(R.id.header_text_way);
        mTextStart = findViewById(R.id.header_text_start);
        mTextAdd = findViewById(R.id.header_text_add);
        mTextEnd = findViewById(R.id.header_text_end);
        mRmWay = findViewById(R.id.img_rm_way);
        mWoInfoView = findViewById(R.id.desp_info);



        mRmWay.setOnClickListener(this);
        mTextEnd.setOnClickListener(this);
        mTextWay.setOnClickListener(this);
        mTextAdd.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // The info view gets the order and its route-switch, arrive and start handlers before any
        // route exists. Route data reaches it later through showNavi.
        initDispatchInfo();
        // getMap is only fetched once, so setUpMap registers the location style, polyline listener
        // and navigator listener a single time.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
        mAMap.setOnMyLocationChangeListener(this);
    }

    private void initDispatchInfo() {
        // May be null if the caller passed no order. getLocation and checkLastNavi then return
        // early and only hide the loading view.
        mOfflineDispatch = (DispatchBean) this.getIntent().getSerializableExtra(PAGE_PARAMS_KEY);
        mWoInfoView.setWoInfo(mOfflineDispatch);
        // The info view reports a route position (list index), which changeRouteByMap(int) maps to
        // a route id through mRouteOverlays.
        mWoInfoView.setOnSwitchRouteListener(new SrvWoMapInfo.OnSwitchRouteListener() {
            @Override
            public void onSwitch(int position) {
                changeRouteByMap(position);
            }
        });
        mWoInfoView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLDialogBuilder dialogBuilder = ZLDialogBuilder
                        .getInstance(MyMapNewActivity.this)
                        .withTitle("提示")
                        .withMessage("确认已到达目的地");
                dialogBuilder.setButton1TextAndClick("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).setButton2TextAndClick("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        // Confirming arrival returns the order with result code PAGE_TYPE_CHANGE
                        // (1). This is distinct from RESULT_OK (-1), which extracted uses after
                        // navigation starts.
                        Intent data = new Intent();
                        data.putExtra(PAGE_PARAMS_KEY, mOfflineDispatch);
                        setResult(PAGE_TYPE_CHANGE, data);
                        finish();
                    }
                }).show();
            }
        });
        mWoInfoView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting is refused until at least one route overlay has been drawn, because
                // notifyStartNav needs a calculated path from the navigator.
                if (null == mRouteOverlays || mRouteOverlays.size() < 1) {
                    ToastUtils.show("没有可用导航路线，请先选择正确地址，规划线路");
                } else {
                    // When continuing an unfinished navigation the earlier trip's timing is kept,
                    // so mStartTime is not overwritten.
                    if (!isLast) {
                        // 此时开始计时
                        mStartTime = System.currentTimeMillis();
                    }
                    notifyStartNav();
                    mTvNaviInfo.setText("");
                }
            }
        });
    }

    private void initData() {

        // Missing extra yields 0, the start page. PAGE_TYPE_CHANGE goes straight to the equipment
        // location, while any other value checks for an unfinished navigation first.
        mType = Integer.valueOf(getIntent().getIntExtra(PAGE_PARAMS_KEY_TYPE, 0));
        if (mType == PAGE_TYPE_CHANGE) {
            getLocation();
        } else {
            checkLastNavi();
        }
    }

    private void getLocation() {
        // mLoadingAnim is null here when the page was opened as PAGE_TYPE_CHANGE, because only
        // checkLastNavi and calculate create it; hence the null checks.
        if (null == mOfflineDispatch) {
            if (null != mLoadingAnim) {
                mLoadingAnim.setVisibility(View.GONE);
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", mOfflineDispatch.id);
        // The request is tied to mRxLife. The reply picks one of three paths: both coordinates
        // present leads to a direct route; only an address leads to an address search; otherwise a
        // blank destination search.
        RxHttp.request(RequestApi.cscSrvwork().getEquipmentLocation(map), mRxLife, new RxRequest.ResultCallback<EqLocationBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code, Response<EqLocationBean> response) {
                if (null != mLoadingAnim) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
                if (null != response && null != response.data) {
                    //判断定位情况
                    EqLocationBean p = response.data;
                    if (null != p && !TextUtils.isEmpty(p.longitude) && !TextUtils.isEmpty(p.latitude)) {
                        // 获取经纬度以及地址,进行算路，同时设置UI
                        mGLonLat = p.longitude + "," + p.latitude;
                        // 纬度在前经度在后
                        LatLng endLatLng = new LatLng(Double.parseDouble(p.latitude), Double.parseDouble(p.longitude));
                        String endAddrString = p.address;
                        mTextEnd.setText(endAddrString);
                        // The destination is built from the server coordinates as sent; convert is
                        // not applied to them.
                        mPoi = new Poi(endAddrString, endLatLng, "");
                        // mStartPoi may still be null if no location update has arrived yet.
                        // In that case the first location fix calculates the route.
                        if (null != mStartPoi) {
                            calculate(mPoi, mStartPoi);
                        }

                    } else if (null != p && !TextUtils.isEmpty(p.address)) {
                        // 根据地址跳转查询列表
                        Intent intent = new Intent(MyMapNewActivity.this, SearchPoiActivity.class);
                        intent.putExtra("city", mCity);
                        intent.putExtra("searchKey", p.address);
                        // Request code 200 is handled together with REQUEST_CODE_SEARCH_END in
                        // onActivityResult. mCity may still be null if no location fix has
                        // arrived.
                        startActivityForResult(intent, 200);
                    } else {
                        // 进行全部自主搜索
                        goSearchPoi(REQUEST_CODE_SEARCH_END);
                    }
                    // DateFormat.getInstance parses the device locale's short date-time style. A
                    // systemDate in another format throws ParseException, which is caught, so no
                    // warning is shown.
                    try {
                        if (!TextUtils.isEmpty(p.systemDate)){
                            Date dateNow = DateFormat.getInstance().parse(p.systemDate);
                            // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, or 48 hours, which fits in
                            // an int. An update 50 hours old exceeds it and triggers the toast.
                            if (null != dateNow && System.currentTimeMillis() - dateNow.getTime() > 2 * 24 * 60 * 60 * 1000) {
                                ToastUtils.show("设备已超48小时未更新GPS位置，请注意核实目的地");
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 进行全部自主搜索
                    goSearchPoi(REQUEST_CODE_SEARCH_END);
                }
            }
            @Override
            public void onFailed(String code, String text) {
                if (null != mLoadingAnim) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 坐标转换
     */
    private LatLng convert(LatLng desLatLng){
        // Treats the input as a GPS coordinate and returns it in the map's coordinate system,
        // using the map library's converter.
        CoordinateConverter converter  = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(desLatLng);
        // 执行转换操作
        return converter.convert();


    }

    private void checkLastNavi() {
        // The loading view is shown before the order check so that every exit path below has
        // something to hide.
        mLoadingAnim = ObraVikUtil.showLoading(this);
        if (null == mOfflineDispatch) {
            if (null != mLoadingAnim) {
                mLoadingAnim.setVisibility(View.GONE);
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", mOfflineDispatch.id);
        RxHttp.request(RequestApi.cscSrvwork().getByWorkId(map), mRxLife, new RxRequest.ResultCallback<WorkNaviBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code, Response<WorkNaviBean> response) {
                // 存在上次的导航记录时，弹窗询问是否继续
                if (null != response && null != response.data) {
                    // Marks that an earlier navigation exists even if its end point turns out
                    // unusable. This flag later stops the start tap from resetting mStartTime.
                    isLast = true;
                    WorkNaviBean bean = response.data;
                    Poi setOutPoi = null;
                    // Each point is built only when both its latitude and longitude strings are
                    // non-empty. Partial records leave that point null.
                    if (!TextUtils.isEmpty(bean.setoutLat) && !TextUtils.isEmpty(bean.setoutLon)) {
                        setOutPoi = new Poi(bean.setoutAddress, new LatLng(Double.parseDouble(bean.setoutLat), Double.parseDouble(bean.setoutLon)), "");
                    }
                    Poi middlePoi = null;
                    if (!TextUtils.isEmpty(bean.middleLat) && !TextUtils.isEmpty(bean.middleLon)) {
                        middlePoi = new Poi(bean.middleAddress, new LatLng(Double.parseDouble(bean.middleLat), Double.parseDouble(bean.middleLon)), "");
                    }
                    Poi endPoi = null;
                    if (!TextUtils.isEmpty(bean.arriveLat) && !TextUtils.isEmpty(bean.arriveLon)) {
                        endPoi = new Poi(bean.arriveAddress, new LatLng(Double.parseDouble(bean.arriveLat), Double.parseDouble(bean.arriveLon)), "");
                    }
                    // 终点有效时才弹窗
                    if (null != endPoi) {
                        showNaviDialog(setOutPoi, middlePoi, endPoi);
                    }
                    // Loading is hidden here whether or not the dialog appeared. With no valid end
                    // point the page waits without loading a destination.
                    if (null != mLoadingAnim) {
                        mLoadingAnim.setVisibility(View.GONE);
                    }
                } else {
                    // No earlier record, or a failed lookup below, falls through to the equipment
                    // location path.
                    getLocation();
                }
            }

            @Override
            public void onFailed(String code, String text) {
                getLocation();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void setUpMap() {
        //自定义定位蓝点图标
        mMyLocationStyle = new MyLocationStyle();
        mMyLocationStyle.myLocationType(1);
        // 我位置圈的填充颜色
        mMyLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // Fully transparent stroke and fill hide the accuracy circle, leaving only the location
        // marker.
        mMyLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        mAMap.setMyLocationStyle(mMyLocationStyle);
        // 设置默认的定位按钮是否可见
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点

        // Tapping any drawn route line selects that route by matching the polyline id.
        mAMap.setOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                changeRouteByMap(polyline);
            }
        });
        // The navigator is obtained with the application context. onDestroy removes this listener
        // so the navigator does not keep calling back into a finished activity.
        try {
            mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // Registers this activity for the navigator callbacks, including onCalculateRouteSuccess
        // and onCalculateRouteFailure.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
    }

    /**
     * 选择要导航的方案
     * @param position
     */
    private void changeRouteByMap(int position) {
        // With exactly one route the method returns before selecting, so mCklc and the info view
        // are not updated from here.
        if (null == mRouteOverlays || mRouteOverlays.size() == 1) {
            return;
        }
        // Positions follow SparseArray order, which sorts keys ascending. With route ids 12, 13
        // and 14, position 1 selects id 13.
        mRouteIndex = position;
        // 找到选中路线的id
        int routeId = mRouteOverlays.keyAt(mRouteIndex);
        for (int i = 0; i < mRouteOverlays.size(); i++) {
            if (mRouteIndex != i) {
                int keyId = mRouteOverlays.keyAt(i);
                // 设置透明度
                mRouteOverlays.get(keyId).setTransparency(0.4f);
                // Each unselected route is dimmed to 0.4 opacity. The chosen one is then raised to
                // full opacity and z-index 1 below.
                mRouteOverlays.get(routeId).setZindex(0);
            }
        }
        // 突出选择的那条路
        mRouteOverlays.get(routeId).setTransparency(1f);
        mRouteOverlays.get(routeId).setZindex(1);
        // 记录选择的路
        mAMapNavi.selectRouteId(routeId);
        isChooseRouteSuccess = true;
        // Reads the length straight from the selected overlay's path, so it matches the
        // highlighted line.
        mCklc = mRouteOverlays.valueAt(mRouteIndex).getAMapNaviPath().getAllLength();
        // The info view receives the whole overlay set and the chosen position, so it can list the
        // alternatives.
        mWoInfoView.showNavi(mRouteOverlays, mRouteIndex);
    }

    /**
     * Same selection as the index version, but the index is found by matching the tapped
     * polyline's id against each overlay's polyline ids. If nothing matches, or the polyline is
     * null, the previous mRouteIndex is used, or 0 when it is past the last route.
     */
    private void changeRouteByMap(Polyline polyline) {
        if (null == mRouteOverlays || mRouteOverlays.size() == 1) {
            return;
        }
        // A null polyline, as passed after recalculation, keeps the current mRouteIndex rather
        // than searching.
        if (polyline != null) {
            for (int i = 0; i < mRouteOverlays.size(); i++) {
                int keyId = mRouteOverlays.keyAt(i);
                if (mRouteOverlays.get(keyId).getPolylineIdList().contains(polyline.getId())) {
                    mRouteIndex = i;
                    break;
                }
            }
        }
        // Guards against a stale index after recalculation. For example, if index 2 was chosen
        // earlier and only 2 routes come back, the first route is selected instead.
        if (mRouteIndex >= mRouteOverlays.size()) {
            mRouteIndex = 0;
        }
        // 找到选中路线的id
        int routeId = mRouteOverlays.keyAt(mRouteIndex);
        for (int i = 0; i < mRouteOverlays.size(); i++) {
            if (mRouteIndex != i) {
                int keyId = mRouteOverlays.keyAt(i);
                // 设置透明度
                mRouteOverlays.get(keyId).setTransparency(0.4f);
                mRouteOverlays.get(routeId).setZindex(0);
            }
        }
        // 突出选择的那条路
        mRouteOverlays.get(routeId).setTransparency(1f);
        mRouteOverlays.get(routeId).setZindex(1);
        // 记录选择的路
        mAMapNavi.selectRouteId(routeId);
        isChooseRouteSuccess = true;
        mCklc = mRouteOverlays.valueAt(mRouteIndex).getAMapNaviPath().getAllLength();
        mWoInfoView.showNavi(mRouteOverlays, mRouteIndex);
    }

    /**
     * Offers to resume an unfinished navigation. On confirm it restores the saved destination and
     * waypoint and recalculates with isContinue set, so onCalculateRouteSuccess starts navigation
     * without further taps.
     */
    private void showNaviDialog(Poi setOutPoi, Poi middlePoi, Poi endPoi) {
        ZLDialogBuilder builderSearch = ZLDialogBuilder
                .getInstance(this)
                .withTitle("提示")
                .withMessage("检测到上次导航未结束，是否继续上次的导航");
        builderSearch.setButton1TextAndClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only clears the flag; no destination is loaded or searched for by this
                // branch.
                isContinue = false;
                builderSearch.dismiss();
            }
        }).setButton2TextAndClick("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderSearch.dismiss();
                isContinue = true;
                // The start must come from a location fix. If none has arrived yet, the dialog
                // closes without recalculating, and isContinue stays true for the next
                // calculation.
                if (null == mStartPoi) {
                    ToastUtils.showShort(MyMapNewActivity.this, "获取定位信息失败，请检查网络以及定位权限后再尝试");
                    return;
                }
                mPoi = endPoi;
                if (null != middlePoi) {
                    mWayPoi = middlePoi;
                    mTextWay.setVisibility(View.VISIBLE);
                    mTextAdd.setVisibility(View.GONE);
                    mTextWay.setText(mWayPoi.getName());
                }
                mTextEnd.setText(mPoi.getName());
                // The saved start point is not used; the route starts from the current location.
                calculate(mPoi, mStartPoi);
            }
        }).show();

    }

    @Override
    public void onBindServiceCallback(int i, String s) {
        Log.w(TAG, "onBindServiceCallback, status: " + i + ", msg: " + s);
    }

    @Override
    public void onStartTrackCallback(int status, String msg) {
        // isTrackStart below is set to true for any status, including the logged error case. Only
        // the listed statuses mark the service running.
        if (status == 2005
                || status == 2006) {
            //如果启动成功或者已经在运行状态，设置采集和上传的状态信息
            TrackQueryUtils.setIsServiceRunning(true);
        } else if (status == 2007) {
            TrackQueryUtils.setIsServiceRunning(true);
        } else {
            Log.w(TAG, "error onStartTrackCallback, status: " + status + ", msg: " + msg);
        }
        isTrackStart = true;
    }

    @Override
    public void onStopTrackCallback(int status, String msg) {
        if (status == 2014) {
            // 成功停止服务后，需要重新设置上传和采集的状态
            TrackQueryUtils.setIsServiceRunning(false);
            TrackQueryUtils.setIsGatherRunning(false);
        } else {
            Log.w(TAG, "error onStopTrackCallback, status: " + status + ", msg: " + msg);
        }
        // Cleared for any status. Only status 2014 also resets the shared running and gathering
        // flags.
        isTrackStart = false;
    }

    @Override
    public void onStartGatherCallback(int status, String msg) {
        // Both listed statuses mark gathering as running; any other status is only logged.
        if (status == 2010) {
            TrackQueryUtils.setIsGatherRunning(true);
        } else if (status == 2009) {
            TrackQueryUtils.setIsGatherRunning(true);
        } else {
            //其他错误码查看轨迹服务错误码
            Log.w(TAG, "error onStartGatherCallback, status: " + status + ", msg: " + msg);
        }
    }

    @Override
    public void onStopGatherCallback(int status, String msg) {
        if (status == 2013) {
            // 成功停止轨迹采集后，需要重新设置保存的采集状态
            TrackQueryUtils.setIsGatherRunning(false);
        } else {
            //其他错误码查看轨迹服务错误码
            Log.w(TAG, "error onStopGatherCallback, status: " + status + ", msg: " + msg);
        }
    }

    // 跳转到搜索界面，供用户查询地点
    private void goSearchPoi(int requestCode) {
        // Opens place search with the current city, possibly null. REQUEST_CODE_SEARCH_START gets
        // no hint text, because only the waypoint and end codes set one.
        Intent intent = new Intent(this, SearchPoiActivity.class);
        intent.putExtra("city", mCity);
        String searchString = null;
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_WAY:
                searchString = getString(R.string.seach_way_hint);
                break;
            case REQUEST_CODE_SEARCH_END:
                searchString = getString(R.string.seach_end_hint);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(searchString)) {
            intent.putExtra("search_hint", searchString);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removing the waypoint restores the add button and recalculates immediately when both
            // ends are known, because calculate reads mWayPoi.
            case R.id.img_rm_way:
                mWayPoi = null;
                mTextWay.setText(null);
                mTextWay.setVisibility(View.GONE);
                mRmWay.setVisibility(View.GONE);
                mTextAdd.setVisibility(View.VISIBLE);
                if (null != mPoi && null != mStartPoi) {
                    calculate(mPoi, mStartPoi);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.header_text_way:
                goSearchPoi(REQUEST_CODE_SEARCH_WAY);
                break;
            case R.id.header_text_end:
                goSearchPoi(REQUEST_CODE_SEARCH_END);
                break;
            case R.id.header_text_start:
                goSearchPoi(REQUEST_CODE_SEARCH_START);
                break;
            case R.id.header_text_add:
                goSearchPoi(REQUEST_CODE_SEARCH_WAY);
                break;
        }
    }

    /**
     * 通知服务器开始导航
     */
    private void notifyStartNav() {
        // 显示加载动画
        mLoadingAnim = ObraVikUtil.showLoading(this);
        // The loading view is shown before the path check, and the navigator's current path
        // supplies the start point and length for the report.
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        if (null == naviPath) {// 没有规划好的路线
            ToastUtils.show("请先规划导航路线");
            return;
        }
        // Uses the path's start point, then the last location fix, then an empty string. For
        // example, with no path start and no fix, "" + "" gives "".
        String setoutLon = (null == naviPath.getStartPoint() ? (null == mLocation ? "" : mLocation.getLongitude()) : naviPath.getStartPoint().getLongitude()) + "";
        String setoutLat = (null == naviPath.getStartPoint() ? (null == mLocation ? "" : mLocation.getLatitude()) : naviPath.getStartPoint().getLatitude()) + "";
        String mac = DeviceUtils.getMac();
        // Reference mileage is the path length when positive; a path of length 0 falls back to the
        // order's own cklc value.
        RequestUtils.Builder builder = RequestUtils.builder()
                .add("orderType", 1)
                // 订单ID
                .add("id", mOfflineDispatch.id)
                // 参考里程
                .add("cklc", naviPath.getAllLength() > 0 ? naviPath.getAllLength() : mOfflineDispatch.cklc)
                // 坐标类型
                .add("coodType", 1)
                // 开始经纬度
                .add("setoutLon", setoutLon)
                .add("setoutLat", setoutLat)
                // 设备当前位置
                .add("equipmentLal", mGLonLat)
                // 出发地（起点）
                .add("setoutAddress", mLocation.getPoiName())
                .add("mac",mac)
                // 目的地（终点）经度
                .add("arriveLon", mPoi.getCoordinate().longitude + "")
                // 目的地（终点）纬度
                .add("arriveLat", mPoi.getCoordinate().latitude + "")
                // 目的地（终点）
                .add("arriveAddress", mPoi.getName() + "");
        // The waypoint fields are only sent when a waypoint is set, matching the waypoint list
        // given to calculate.
        if (null != mWayPoi) {
            // 途径点（经停地）经度、纬度、地址
            builder.add("middleLon", mWayPoi.getCoordinate().longitude + "")
                    .add("middleLat", mWayPoi.getCoordinate().latitude + "")
                    .add("middleAddress", mWayPoi.getName() + "");
        }
        // The JSON body is sent together with the stored access token. The reply gives the ids for
        // track recording.
        RxHttp.request(RequestApi.cscSrvwork().enterTrackInfo(builder.getRequestJson(true),
        MaintainDataUtil.getInstance("user").getString("accessToken","")), mRxLife, new RxRequest.ResultCallback<MapNavResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code, Response<MapNavResponse> response) {
                // Missing or empty ids default to "0", so Long.parseLong receives "0" rather than
                // null or an empty string.
                String terminalId = "0";
                String trackId = "0";
                if (null != response.data) {
                    if (!TextUtils.isEmpty(response.data.trackId))
                        trackId = response.data.trackId;
                    if (!TextUtils.isEmpty(response.data.terminalId))
                        terminalId = response.data.terminalId;
                }
                // Track recording errors are reported to the crash service. They do not stop the
                // navigation start that follows.
                TrackQuerySingle.getInstance().start(Long.parseLong(terminalId), Long.parseLong(trackId),
                        new TrackQuerySingle.OnListener() {
                            @Override
                            public void onFinish(long terminalId, long trackId) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                CrashReport.postCatchedException(e);
                            }
                        });
                // Runs only after the server accepted the start, so navigation never begins
                // without a server record.
                extracted();
                // Stores the order number under "orderIdNew"; notifyStopNav clears this same key.
                MaintainDataUtil.getInstance("user").putString("orderIdNew", mOfflineDispatch.woNo);
                BackService.doResultNew(60, true, mOfflineDispatch.woNo);
            }

            @Override
            public void onFailed(String code, String text) {
                ToastUtils.show("出发失败：" + text);
            }
            @Override
            public void onFinish() {
                if (null != mLoadingAnim) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }
        });

    }

    private void notifyStopNav( ) {
        mLoadingAnim = ObraVikUtil.showLoading(this);
        // The stored order number is cleared before the request, so it is gone even if stopping
        // fails.
        MaintainDataUtil.getInstance("user").putString("orderIdNew", "");
        RequestUtils.Builder builder = RequestUtils.builder()
                .add("orderType", 1)
                // 订单id
                .add("orderId", mOfflineDispatch.woNo);

        JsonObject jsonObject = builder.getRequestJson(false);

        RxHttp.request(RequestApi.apiNew().stopNavi(jsonObject), mRxLife, new RxRequest.ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String code, Response<String> response) {
                // Both success and failure close the page, but only success sets isStopped, so the
                // track callbacks may still send the stop request after a failure.
                isStopped = true;
                if (null != mLoadingAnim) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
                finish();
            }

            @Override
            public void onFailed(String code, String text) {
                if (null != mLoadingAnim) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void uploadTrack(RequestUtils.Builder builder) {
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each fix replaces the start point and recalculates while a destination is set, so routes
        // are redrawn on every location update.
        if (null != location) {
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
            // The map delivers its location fixes as AMapLocation, and the cast relies on that;
            // the city and POI name are read from it.
            mLocation = (AMapLocation) location;
            mCity = mLocation.getCity();
            mStartPoi = new Poi(getString(R.string.my_loaction), new LatLng(location.getLatitude(), location.getLongitude()), "");
            // 缩放地图
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            mTextStart.setText(R.string.my_loaction);
            // This covers the case where the destination arrived before the first fix, for example
            // from getLocation.
            if (null != mPoi) {
                calculate(mPoi, mStartPoi);
            }
        } else {
            Log.e("amap", "定位失败");
            ToastUtils.show("定位失败：请开启定位权限，打开流量或wifi 重试");
        }
    }

    /**
     * 绘制路线
     * @param routeId
     * @param path
     */
    public void drawRoutes(int routeId, AMapNaviPath path) {
        // Each route gets its own overlay with traffic coloring. zoomToSpan runs for every route,
        // so the camera ends on the span of the last one drawn.
        isCalculateSuccess = true;
        mAMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, this);
        routeOverLay.setTrafficLine(true);
        routeOverLay.zoomToSpan();
        routeOverLay.addToMap();
        // Keyed by route id, which changeRouteByMap and selectRouteId rely on.
        mRouteOverlays.put(routeId, routeOverLay);
    }

    /**
     * 绘制轨迹
     * @param endPoint
     * @param startTrack
     * @param endTrack
     */
    public void drawTrackOnMap(List<Point> endPoint, TrackPoint startTrack,  TrackPoint  endTrack) {
        // Draws one blue line through the given points and fits the camera to them with 30 px
        // padding. Optional start and end markers are placed at their locations.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE).width(20f);
        if (null != startTrack && null != startTrack.getLocation()) {
            LatLng latLng = new LatLng(startTrack.getLocation().getLat(), startTrack.getLocation().getLng());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)// 设置标记的经纬度
                    .icon(BitmapDescriptorFactory.defaultMarker(120.0f));
            Marker startMarker = mAMap.addMarker(markerOptions);
            // Both start and end markers go into endMarkers, so clearTracksOnMap removes them
            // together.
            endMarkers.add(startMarker);
        }
        if (null != endTrack && null != endTrack.getLocation()) {
            LatLng latLng = new LatLng(endTrack.getLocation().getLat(), endTrack.getLocation().getLng());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)// 设置标记的经纬度
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0f));
            Marker endMarker = mAMap.addMarker(markerOptions);
            endMarkers.add(endMarker);
        }
        // Every point both extends the line and widens the camera bounds.
        for (Point point : endPoint) {
            LatLng latLng = new LatLng(point.getLat(), point.getLng());
            polylineOptions.add(latLng);
            boundsBuilder.include(latLng);
        }
        // The line handle is kept so the track can be removed later.
        Polyline polyline = mAMap.addPolyline(polylineOptions);
        polylines.add(polyline);
        //地图自适应显示轨迹范围
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 30));
    }

    /**
     * Removes every track line and marker from the map, then empties both lists so they are not
     * removed twice.
     */
    private void clearTracksOnMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        for (Marker marker : endMarkers) {
            marker.remove();
        }
        endMarkers.clear();
        polylines.clear();
    }
    private void clearRouteOverlay() {
        // Old overlays are removed from the map and the map of ids is emptied, so ids from an
        // earlier calculation do not mix with new ones.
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

    private void handlerSelectEnd(Poi poi) {
        // Sets the chosen destination, recalculates, and saves the address on the server. The
        // saved coordinate is "latitude,longitude", the reverse of mGLonLat's order.
        if (null != poi) {
            mPoi = poi;
            calculate(mPoi, mStartPoi);
            StringBuffer sb = new StringBuffer().append(poi.getCoordinate().latitude)
                    .append(",").append(poi.getCoordinate().longitude);
            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("storeAddress", poi.getName());
            requestJson.addProperty("lal", sb.toString());
            requestJson.addProperty("id", mOfflineDispatch.id);
            // Passes null as the lifecycle holder. The reply is not acted on beyond logging a
            // failure.
            RxHttp.request(RequestApi.apiNew().addWorkOrderAddress(requestJson), null, new RxRequest.ResultCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String code, Response<String> response) {
                    if (null != response) {
                    }
                }

                @Override
                public void onFailed(String code, String text) {
                   Log.v("shiy",text);
                }
                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches are ignored, and the current points stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_START:
                    // A chosen start replaces the location-fix start, but the next location fix in
                    // onMyLocationChange overwrites it again.
                    mStartPoi = data.getParcelableExtra("poi");
                    mTextStart.setText(mStartPoi.getName());
                    if (null != mPoi && null != mStartPoi) {
                        calculate(mPoi, mStartPoi);
                    }
                    break;
                case REQUEST_CODE_SEARCH_WAY:
                    // The waypoint is read by calculate, so setting it and then recalculating
                    // includes it in the route.
                    mWayPoi = data.getParcelableExtra("poi");
                    mTextWay.setVisibility(View.VISIBLE);
                    mTextAdd.setVisibility(View.GONE);
                    mTextWay.setText(mWayPoi.getName());
                    if (null != mPoi && null != mStartPoi) {
                        calculate(mPoi, mStartPoi);
                    }
                    break;
                // Results of the address search from getLocation are handled the same as the
                // destination search.
                case 200:
                case REQUEST_CODE_SEARCH_END:
                    mPoi = data.getParcelableExtra("poi");
                    mTextEnd.setText(mPoi.getName());
                    // Without a start point the destination is only stored, neither uploaded nor
                    // routed; the first location fix then calculates.
                    if (null != mPoi && null != mStartPoi) {
                        handlerSelectEnd(mPoi);
                    }
                    break;
                // Records the stop time and sends the stop request, which closes the page.
                case 100:
                    mStopTime = System.currentTimeMillis();
                    notifyStopNav();
                    break;
            }
        }
    }

    /**
     * 算路
     */
    private void calculate(Poi poi, Poi startPoi) {
        // Multiple-route mode makes the navigator return several alternatives, which
        // onCalculateRouteSuccess draws and lets the user choose between.
        mAMapNavi.setMultipleRouteNaviMode(true);

        // The waypoint list stays null when no waypoint is set. Otherwise it holds exactly one
        // point.
        List<NaviLatLng> wayList = null;
        if (mWayPoi != null) {
            wayList = new ArrayList<>();
            wayList.add(new NaviLatLng(mWayPoi.getCoordinate().latitude, mWayPoi.getCoordinate().longitude));
        }
        List<NaviLatLng> startList = new ArrayList<>();
        List<NaviLatLng> endList = new ArrayList<>();
        startList.add(new NaviLatLng(startPoi.getCoordinate().latitude, startPoi.getCoordinate().longitude));
        endList.add(new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
        // The result arrives asynchronously in onCalculateRouteSuccess or onCalculateRouteFailure.
        mAMapNavi.calculateDriveRoute(startList, endList, wayList, 0x0000000a);
        // Hidden by the failure callback or the non-continue success branch. In the continue
        // branch, notifyStartNav replaces the view and hides that new one.
        mLoadingAnim = ObraVikUtil.showLoading(MyMapNewActivity.this);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // When resuming, the first returned route is selected and started without drawing
        // overlays. Posting defers notifyStartNav until after this callback returns.
        if (isContinue) {
            int[] routeId = result.getRouteid();
            isChooseRouteSuccess = true;
            mAMapNavi.selectRouteId(routeId[0]);
            mMapView.post(new Runnable() {
                @Override
                public void run() {
                    notifyStartNav();
                }
            });
        } else {
            // Previous overlays are cleared before drawing, so mRouteOverlays holds only this
            // calculation's routes.
            clearRouteOverlay();
            int[] routeId = result.getRouteid();
            HashMap<Integer, AMapNaviPath> naviPaths = mAMapNavi.getNaviPaths();
            for (int i = 0; i < routeId.length; i++) {
                AMapNaviPath naviPath = naviPaths.get(routeId[i]);
                if (null != naviPath) {
                    drawRoutes(routeId[i], naviPath);
                }
            }
            // Passing null keeps the previously chosen position when it still exists, otherwise
            // the first route.
            changeRouteByMap(null);
            if (null != mLoadingAnim) {
                mLoadingAnim.setVisibility(View.GONE);
            }
        }
    }

    private void extracted() {
        // PAGE_TYPE_CHANGE 时先停止已有导航
        if (mType == PAGE_TYPE_CHANGE) {
            // Starts navigation from the selected route. On success it returns RESULT_OK with the
            // order, remembers its id under "map_navi_dispatch_order" and closes; on failure it
            // stops the navigator and stays on the page.
            mAMapNavi.stopNavi();
        }

        // 1: GPS 导航
        if (mAMapNavi.startNavi(1)) {
            Intent intent = new Intent();
            intent.putExtra(PAGE_PARAMS_KEY, mOfflineDispatch);
            setResult(Activity.RESULT_OK, intent);
            MaintainDataUtil.getInstance("user").putString("map_navi_dispatch_order", mOfflineDispatch.id);
            finish();
        } else {
            mAMapNavi.stopNavi();
            ToastUtils.showShort(CommonApplication.getInstances(), "开启导航失败， 请稍后重试");
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // Loading is hidden, but existing overlays stay on the map.
        isCalculateSuccess = false;
        ToastUtils.showShort(CommonApplication.getInstances(), "计算路线失败:" + result.getErrorDescription());
        if (null != mLoadingAnim) {
            mLoadingAnim.setVisibility(View.GONE);
        }
    }

    private void getTrackHistoryAndDraw() {
        // 清除缓存
        mPoints.clear();
        // Queries the recorded track between mStartTime and mStopTime. Replies may come in several
        // pages, collected in mPoints.
        TrackQueryUtils.queryHistoryTrack(mStartTime, mStopTime, 1, new ITrackQueryListener() {
            @Override
            public void onGetTrackSuccess(List<Point> points, TrackPoint startPoint, TrackPoint endPoint, boolean isRemainder) {
                // Empty or null pages are skipped, but a final page still triggers drawing below.
                if (null != points && points.size() > 0) {
                    mPoints.addAll(points);
                }
                // Drawing waits for the last page, so the line covers the whole query.
                if (isRemainder) {
                    drawTrackOnMap(mPoints, startPoint, endPoint);
                    isGetTrack = true;
                }

            }

            @Override
            public void onGetDistance(int distance) {
                ToastUtils.showShort(CommonApplication.getInstances(), "本次派工单总里程：" + StringUtils.formatDistance(distance));
                // Reporting the distance also sends the stop request unless one has already
                // succeeded.
                mDistance = distance;
                // 尚未上报结束时在这里上报
                if (!isStopped){
                    notifyStopNav();
                }
            }

            @Override
            public void onGetTrackFail(String errorMsg) {
                // 重试
                mRetry--;
                // With mRetry at 3, the first failure leaves 2 and retries, the second leaves 1
                // and retries, and the third reaches 0 and gives up.
                if (mRetry > 0) {
                    isGetTrack = false;
                    getTrackHistoryAndDraw();
                } else {
                    isGetTrack = true;
                    if (!isStopped){
                        notifyStopNav();
                    }
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to receive each lifecycle event from the activity, as in onCreate,
        // onPause, onSaveInstanceState and onDestroy.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The navigator is obtained with the application context, so without this removal it would
        // keep calling this destroyed activity.
        mAMapNavi.removeAMapNaviListener(this);
        // Only the lists are emptied; the lines and markers are not removed from the map here.
        endMarkers.clear();
        polylines.clear();
    }
}
