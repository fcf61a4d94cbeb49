/*
 * Runs a turn-by-turn drive navigation screen for one dispatch order. On creation or a new intent,
 * init wires the navigation view and the shared AMapNavi instance and binds the order info panel.
 * It then calls startNavi, which fetches the order's saved start, via and destination points from
 * the server and asks the navigator for a route; aMapListener takes the first route and starts GPS
 * navigation. The panel's left button can fetch the equipment location and open a place search,
 * and onActivityResult replans to the chosen place and reports it. The static isNavi flag, read by
 * the lifecycle callbacks, decides whether the floating navigation service appears when the screen
 * pauses.
 */
package com.QuareTo.integrate.activity.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.BaseMapActivity;
import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.bean.DispatchBean;
import com.QuareTo.integrate.bean.EqLocationBean;
import com.QuareTo.integrate.bean.WorkNaviBean;
import com.QuareTo.integrate.navi.listener.SimpleAMapNaviViewListener;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.MapNaviService;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.SrvWoMapInfo;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNaviNewActivity extends BaseMapActivity {
    /**
     * The order being navigated, read from the "offDispatch" extra in onCreate and replaced in
     * onNewIntent; its id or woNo is sent in every request made here.
     */
    private DispatchBean mOfflineDispatch;
    private TextView mBtnSpeak;
    /**
     * Navigator from AMapNavi.getInstance; this activity registers itself and aMapListener on it
     * and removes both in onDestroy.
     */
    private AMapNavi mAMapNavi;
    private AMapNaviView mAMapNaviView;
    private SrvWoMapInfo mWoInfoView;
    private DataDictionary mServeContent;
    /**
     * Holds the last equipment location as "longitude,latitude", set in getLocation.
     */
    private String mGLonLat;
    /**
     * Loading indicator shown while a replanned route is calculated from onActivityResult;
     * aMapListener hides it on success or failure.
     */
    private ImageView mLoadingAnim;

    /**
     * Request code for the place search opened from getLocation; onActivityResult only replans for
     * this code.
     */
    public static final int PAGE_JUMP_KEY_SELECT_LOCATION = 2001;

    /**
     * The new-task flag lets a non-activity context, such as a service, start this screen.
     */
    public static void invoke(Context context, DispatchBean dispatchBean) {
        Intent intent = new Intent(context, MyNaviNewActivity.class);
        intent.putExtra("offDispatch", dispatchBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Started for a result, so the caller is notified when this screen finishes.
     */
    public static void invoke(Activity activity, DispatchBean dispatchBean, int requestCode) {
        Intent intent = new Intent(activity, MyNaviNewActivity.class);
        intent.putExtra("offDispatch", dispatchBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent getIntent(Context context, DispatchBean dispatchBean) {
        Intent intent = new Intent(context, MyNaviNewActivity.class);
        intent.putExtra("offDispatch", dispatchBean);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the order and reruns init without saved state, so the view and navigator are
        // wired again and a route is fetched for the new order.
        mOfflineDispatch = (DispatchBean) intent.getSerializableExtra("offDispatch");
        init(null);
    }

    /**
     * Process-wide flag that navigation is active: set in onCreate and on route success, cleared
     * when loading or calculation fails or navigation finishes, and read in onPause.
     */
    public static boolean isNavi = false;
    /**
     * Id of the order whose navigation was last opened, set in onCreate.
     */
    public static String naviWoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_new);

        // Set before any route is fetched, so a pause during loading already shows the floating
        // service.
        isNavi = true;

        mOfflineDispatch = (DispatchBean) getIntent().getSerializableExtra("offDispatch");
        // The extra must be present; a missing order fails here with a NullPointerException.
        naviWoId = mOfflineDispatch.id;
        init(savedInstanceState);

        // Requested after init has already started route loading, so navigation setup does not
        // wait for the grant.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        aBoolean.booleanValue();
                    }
                });
    }

    private void init(Bundle savedInstanceState) {
        mAMapNaviView = findViewById(R.id.navi_view);
        // The navigation view needs its lifecycle forwarded; this call pairs with onResume,
        // onPause and onDestroy below.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(mMapNaviViewListener);

        mBtnSpeak = findViewById(R.id.btnSpeak);
        mBtnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as the voice state: "静音" means voice is on and a click
                // mutes it; any other text turns voice back on.
                if (TextUtils.equals(mBtnSpeak.getText(), "静音")) {
                    mAMapNavi.stopSpeak();
                    mBtnSpeak.setText("播报");
                } else {
                    mAMapNavi.startSpeak();
                    mBtnSpeak.setText("静音");
                }
            }
        });

        AMapNaviViewOptions options = mAMapNaviView.getViewOptions();

        // Auto-lock keeps the camera following the car; the changed options are written back with
        // setViewOptions.
        options.setAutoLockCar(true);
        mAMapNaviView.setViewOptions(options);
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // When the navigator reports a type other than 1 and no speech is playing, the label
        // starts at "播报", the state the toggle treats as muted.
        if (mAMapNavi.getNaviType() != 1 && !AMapNavi.isTtsPlaying()) {
            mBtnSpeak.setText("播报");
        }
        // The activity itself receives navigation events such as arrival and info updates, handled
        // in the overrides below.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        mAMapNavi.setBroadcastMode(2);
        mAMapNavi.setCameraInfoUpdateEnabled(true);

        // Bound before startNavi, since onNaviInfoUpdate and the show-mode listener write to this
        // panel once navigation runs.
        initDispatchInfo();

        startNavi();
    }

    /**
     * Switches the panel buttons with the view's show mode: mode 1 offers change-destination and
     * finish, modes 2 and 3 hide the right button and offer continue; other modes leave the panel
     * unchanged.
     */
    private final SimpleAMapNaviViewListener mMapNaviViewListener = new SimpleAMapNaviViewListener() {
        @Override
        public void onNaviViewShowMode(int showMode) {
            switch (showMode) {
                case 1:
                    mWoInfoView.setLeftText(R.string.map_btn_change);
                    mWoInfoView.setRightText(R.string.map_btn_finish);
                    break;
                case 2:
                case 3:
                    mWoInfoView.setRightText(null);
                    mWoInfoView.setLeftText(R.string.map_continue);
                    break;
            }
        }
    };

    /**
     * The right button always asks to end navigation; the left button's action depends on its
     * current label, which mMapNaviViewListener sets.
     */
    private void initDispatchInfo() {
        mWoInfoView = findViewById(R.id.desp_info);
        mWoInfoView.setWoInfo(mOfflineDispatch);
        mWoInfoView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog("是否立即结束导航？");
            }
        });
        mWoInfoView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the change label the user picks a new destination through getLocation;
                // otherwise the label is continue, and restoring show mode 1 makes the listener
                // bring back the change and finish buttons.
                if (TextUtils.equals(mWoInfoView.getLeftText(), getString(R.string.map_btn_change))) {
                    getLocation();
                } else {
                    mAMapNaviView.setShowMode(1);
                }
            }
        });
    }

    /**
     * Loads a route only when the navigator is non-null and its type is not 1; otherwise nothing
     * is started.
     */
    public void startNavi() {
        if (mAMapNavi != null && mAMapNavi.getNaviType() != 1) {
            reStartNavi();
        }
    }

    /**
     * start is optional and, when absent, the route starts from the current location; via is
     * optional and becomes a null waypoint list when absent.
     */
    private void calculate(Poi start, Poi via, Poi target) {
        // Multiple-route mode lets the calculation return several routes; aMapListener then
        // selects the first.
        mAMapNavi.setMultipleRouteNaviMode(true);
        List<NaviLatLng> startList = new ArrayList<>();
        List<NaviLatLng> endList = new ArrayList<>();
        List<NaviLatLng> wayList = null;
        if (via != null) {
            wayList = new ArrayList<>();
            wayList.add(new NaviLatLng(via.getCoordinate().latitude, via.getCoordinate().longitude));
        }
        endList.add(new NaviLatLng(target.getCoordinate().latitude, target.getCoordinate().longitude));
        if (start == null) {
            mAMapNavi.calculateDriveRoute(endList, wayList, 10);
            return;
        }
        startList.add(new NaviLatLng(start.getCoordinate().latitude, start.getCoordinate().longitude));
        // With a start the three-list overload is used; for example start A, via B and target C
        // send [A], [C] and [B].
        mAMapNavi.calculateDriveRoute(startList, endList, wayList, 10);
    }

    private void reStartNavi() {
        if (mOfflineDispatch == null) {
            return;
        }
        // Added before the request so the route result is caught; the listener removes itself
        // after one success or failure.
        mAMapNavi.addAMapNaviListener(aMapListener);
        ImageView mLoadingAnim = ObraVikUtil.showLoading(this);

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("id", mOfflineDispatch.id);
        // Fetches the order's saved navigation points by order id.
        RxHttp.request(RequestApi.cscSrvwork().getByWorkId(requestMap), mRxLife, new RxRequest.ResultCallback<WorkNaviBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String resultCode, Response<WorkNaviBean> bean) {
                if (bean != null && bean.data != null) {
                    WorkNaviBean mSetOutInfo = bean.data;
                    Poi start = null;
                    // Each point is built only when both its latitude and longitude strings are
                    // non-empty, and a non-numeric value throws from parseDouble. Example: an
                    // empty setoutLat leaves start null, so calculate routes from the current
                    // location.
                    if (!TextUtils.isEmpty(mSetOutInfo.setoutLat) && !TextUtils.isEmpty(mSetOutInfo.setoutLon)) {
                        start = new Poi(mSetOutInfo.setoutAddress, new LatLng(Double.parseDouble(mSetOutInfo.setoutLat), Double.parseDouble(mSetOutInfo.setoutLon)), "");
                    }
                    Poi middle = null;
                    if (!TextUtils.isEmpty(mSetOutInfo.middleLat) && !TextUtils.isEmpty(mSetOutInfo.middleLon)) {
                        middle = new Poi(mSetOutInfo.middleAddress, new LatLng(Double.parseDouble(mSetOutInfo.middleLat), Double.parseDouble(mSetOutInfo.middleLon)), "");
                    }
                    Poi target = null;
                    if (!TextUtils.isEmpty(mSetOutInfo.arriveLat) && !TextUtils.isEmpty(mSetOutInfo.arriveLon)) {
                        target = new Poi(mSetOutInfo.arriveAddress, new LatLng(Double.parseDouble(mSetOutInfo.arriveLat), Double.parseDouble(mSetOutInfo.arriveLon)), "");
                    }
                    // Without a destination no route is calculated, isNavi stays set, and only
                    // onFinish hides the loading.
                    if (target != null) {
                        calculate(start, middle, target);
                    }
                } else {
                    // A missing body or data clears isNavi so pausing does not show the floating
                    // service, and asks the user to restart navigation.
                    isNavi = false;
                    ToastUtils.show("系统错误，请退出重新开始导航");
                }
            }

            @Override
            public void onFailed(String resultCode, String errorMsg) {
                isNavi = false;
                ToastUtils.show("系统错误，请退出重新开始导航");
            }

            @Override
            public void onFinish() {
                // Hides the indicator created at the top of this method whether the request
                // succeeded or failed.
                if (mLoadingAnim != null) {
                    mLoadingAnim.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One-shot listener for calculations started by reStartNavi and onActivityResult; both
     * handlers unregister it.
     */
    private final AMapNaviListener aMapListener = new SimpleAMapNaviListener() {
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            if (mLoadingAnim != null) {
                mLoadingAnim.setVisibility(View.GONE);
            }
            // Takes the first returned route id; with multiple-route mode on, the other routes are
            // ignored.
            int[] ids = result.getRouteid();
            int id = ids[0];
            mAMapNavi.selectRouteId(id);
            // Starts real GPS navigation rather than simulation and sets isNavi so a later pause
            // shows the floating service.
            mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
            isNavi = true;
            ToastUtils.show("重新规划导航成功");
            mAMapNavi.removeAMapNaviListener(aMapListener);
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult result) {
            if (mLoadingAnim != null) {
                mLoadingAnim.setVisibility(View.GONE);
            }
            isNavi = false;
            ToastUtils.show("系统错误，请退出重新开始导航");
            mAMapNavi.removeAMapNaviListener(aMapListener);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful place search replans; a cancelled search keeps the current route.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PAGE_JUMP_KEY_SELECT_LOCATION) {
                Poi poi = data.getParcelableExtra("poi");
                if (poi != null) {
                    // Replanning reuses the current path's start and waypoints, so nothing happens
                    // until a path exists.
                    if (mAMapNavi.getNaviPath() == null) {
                        return;
                    }
                    mLoadingAnim = ObraVikUtil.showLoading(this);
                    NaviLatLng startLatLng = mAMapNavi.getNaviPath().getStartPoint();
                    List<NaviLatLng> startList = new ArrayList<>();
                    startList.add(startLatLng);

                    List<NaviLatLng> endList = new ArrayList<>();
                    endList.add(new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                    // Registered before calculating so the result reaches it; the new route keeps
                    // the existing waypoints and changes only the destination.
                    mAMapNavi.addAMapNaviListener(aMapListener);
                    mAMapNavi.calculateDriveRoute(startList, endList, mAMapNavi.getNaviPath().getWayPoint(),
                            10);
                    // Reads start and waypoints from getNaviPath at call time and does not wait
                    // for the calculation result.
                    notifyStartNav(poi);
                }
            }
        }
    }

    /**
     * Saves the new navigation points for the order on the server, all coordinates as strings; a
     * null place name is sent as the text "null". The response is ignored in every callback.
     */
    private void notifyStartNav(Poi end) {
        NaviLatLng startLatLng = mAMapNavi.getNaviPath().getStartPoint();
        List<NaviLatLng> via = mAMapNavi.getNaviPath().getWayPoint();

        RequestUtils.Builder builder = RequestUtils.builder()
                .add("workOrderId", mOfflineDispatch.id)
                .add("setoutLon", startLatLng.getLongitude() + "")
                .add("setoutLat", startLatLng.getLatitude() + "")
                .add("arriveLon", end.getCoordinate().longitude + "")
                .add("arriveLat", end.getCoordinate().latitude + "")
                .add("arriveAddress", end.getName() + "");
        // Only the first waypoint is sent as the middle point; a path with waypoints W1 and W2
        // sends W1's coordinates alone.
        if (via != null && via.size() > 0) {
            builder.add("middleLon", via.get(0).getLongitude() + "")
                    .add("middleLat", via.get(0).getLatitude() + "");
        }

        // The access token is read under key "accessToken" from the "user" store, defaulting to an
        // empty string.
        RxHttp.request(RequestApi.cscSrvwork().saveWorkOrderNavInfo(
                builder.getRequestJson(true), MaintainDataUtil.getInstance("user").getString("accessToken", "")),
                mRxLife, new RxRequest.ResultCallback<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String resultCode, Response<Object> bean) {

                    }

                    @Override
                    public void onFailed(String resultCode, String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    // ==================================
    // ========= 处理导航回调 =========
    // ==================================

    @Override
    public void onArriveDestination() {
        // Arrival does not end navigation by itself; the user confirms through the same dialog as
        // the finish button.
        showCloseDialog("到达目的地，是否立即结束导航？");
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        super.onGetNavigationText(type, text);
    }


    /**
     * Cancel only dismisses; confirm dismisses and then runs finishNavi.
     */
    private void showCloseDialog(String mess) {
        ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                .withTitle("提示")
                .withMessage(mess);
        builder.setButton1TextAndClick("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                })
                .setButton2TextAndClick("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        finishNavi();
                    }
                })
                .show();
    }

    /**
     * Order matters: navigation stops and isNavi is cleared before the floating service is
     * stopped, so onPause on finish does not show it again. The end is then reported and the
     * order detail opened.
     */
    private void finishNavi() {
        mAMapNavi.stopNavi();
        isNavi = false;
        MapNaviService.stop();
        // notifyStopNav finishes the activity on every path, either immediately or after the
        // request returns.
        notifyStopNav();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();

        // Back on screen, the floating service is hidden for this order.
        MapNaviService.hide(mOfflineDispatch);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        // Shows the floating service only while navigation is active, so leaving after a failure
        // or finish shows nothing.
        if (isNavi) {
            MapNaviService.show(mOfflineDispatch);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are removed, aMapListener included in case a calculation is still
        // pending, since the navigator comes from the shared getInstance.
        mAMapNavi.removeAMapNaviListener(aMapListener);
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNaviView.onDestroy();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        // Feeds the whole path's remaining distance and time to the info panel on every update.
        mWoInfoView.updateNavInfo(naviinfo.getPathRetainDistance(), naviinfo.getPathRetainTime(), true);
    }

    private void notifyStopNav() {
        // Without an order number nothing is reported and the screen simply closes.
        if (mOfflineDispatch == null || mOfflineDispatch.woNo == null) {
            finish();
            return;
        }
        ImageView loading = ObraVikUtil.showLoading(this);
        // Reports the end with order type 1 and the order number woNo, not the id used by the
        // other requests.
        RequestUtils.Builder builder = RequestUtils.builder()
                .add("orderType", 1)
                .add("orderId", mOfflineDispatch.woNo);
        JsonObject jsonObject = builder.getRequestJson(false);

        RxHttp.request(RequestApi.apiNew().stopNavi(jsonObject), mRxLife, new RxRequest.ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String resultCode, Response<String> result) {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                ZlServeWebViewActivity.invoke(MyNaviNewActivity.this, "toDispatchOrderDetail", mOfflineDispatch);
                finish();
            }

            @Override
            public void onFailed(String resultCode, String errorMsg) {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                ZlServeWebViewActivity.invoke(MyNaviNewActivity.this, "toDispatchOrderDetail", mOfflineDispatch);
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted with a confirmation dialog; confirming finishes with result code 0
        // without calling finishNavi, so isNavi stays set and onPause shows the floating service.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this)
                    .withTitle("提示")
                    .withMessage("退出导航页面");
            builder.setButton1TextAndClick("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    })
                    .setButton2TextAndClick("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("offDispatch", mOfflineDispatch);
                            setResult(0);
                            finish();
                        }
                    })
                    .show();
            return true;
        }
        // Other keys are not consumed here.
        return false;
    }


    /**
     * Opens the place search, prefilled with the order's equipment location when the server
     * returns one; code 2001 equals PAGE_JUMP_KEY_SELECT_LOCATION, so onActivityResult handles the
     * choice. Failure or empty data opens the search without a preset.
     */
    private void getLocation() {
        if (mOfflineDispatch == null) {
            return;
        }
        ImageView loading = ObraVikUtil.showLoading(this);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("id", mOfflineDispatch.id);
        RxHttp.request(RequestApi.cscSrvwork().getEquipmentLocation(requestMap), mRxLife, new RxRequest.ResultCallback<EqLocationBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String resultCode, Response<EqLocationBean> bean) {
                if (bean != null && bean.data != null) {
                    EqLocationBean config = bean.data;
                    if (config != null) {
                        // Example: longitude 116.4 and latitude 39.9 give "116.4,39.9".
                        mGLonLat = config.longitude + "," + config.latitude;
                        SearchPoiActivity.invoke(MyNaviNewActivity.this, 2001, config.address, config.latitude, config.longitude);
                        return;
                    }
                }
                SearchPoiActivity.invoke(MyNaviNewActivity.this, 2001);
            }

            @Override
            public void onFailed(String resultCode, String errorMsg) {
                SearchPoiActivity.invoke(MyNaviNewActivity.this, 2001);
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the indicator is hidden once the search has been
                // opened.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
            }
        });

    }
}
