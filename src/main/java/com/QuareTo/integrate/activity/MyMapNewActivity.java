/*
 * Drives navigation for a dispatch order passed in the intent. On start it asks the server whether
 * an earlier navigation for that order is still open and offers to continue it. Otherwise it
 * fetches the equipment's location and calculates driving routes from the first location fix. The
 * route callback either opens the navigation screen at once or draws the routes so the user can
 * cycle through them and start navigation. When the navigation screen returns, the stop is
 * reported and the activity finishes. The fields mLocation (set by the first fix), mPoi (the
 * destination) and isContinue (the dialog choice) carry state between these asynchronous
 * callbacks.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.map.SearchPoiActivity;
import com.QuareTo.integrate.bean.DispatchLocation;
import com.QuareTo.integrate.bean.LastNavi;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.navi.listener.ITrackQueryListener;
import com.QuareTo.integrate.navi.track.TrackQueryUtils;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.DateUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.dialog.ZLDialogBuilder;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航主页面
 */
public class MyMapNewActivity extends BaseMapActivity implements View.OnClickListener,
		AMap.OnMyLocationChangeListener, AMap.OnMapScreenShotListener {

	private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";
	private MapView mMapView;
	private AMap mAMap;
	private AMapNavi mAMapNavi;
	/**
	 * Route overlays keyed by the route id that the navigation engine assigns. They are filled by
	 * drawRoutes and emptied by clearRouteOverlay. SparseArray keeps its keys in ascending order,
	 * so keyAt and valueAt walk the routes in id order.
	 */
	private SparseArray<RouteOverLay> mRouteOverlays = new SparseArray<RouteOverLay>();
	private boolean isCalculateSuccess = false;
	/**
	 * Set by changeRoute and by the continue path of onCalculateRouteSuccess. The non-continue
	 * path reads it after changeRoute to decide whether to show the navigation panel.
	 */
	private boolean isChooseRouteSuccess = false;
	private View mVSearch, mVNavi;
	private Button mBtnNavi, mBtnChangeRoute, mBtnNaviRetry, mBtnClose;
	private TextView mTvNaviInfo;
	private ImageView mIvBack;
	/**
	 * Index into mRouteOverlays of the route the next changeRoute call will highlight. It advances
	 * after each call and wraps to 0 once it reaches the overlay count.
	 */
	private int mRouteIndex;


	private static final String TAG = "MyMapActivity";

	/**
	 * Collects track points across the paged callbacks of one history query. It is cleared each
	 * time getTrackHistoryAndDraw starts.
	 */
	private List<Point> mPoints = new ArrayList<>();

	private MyLocationStyle mMyLocationStyle;
	/**
	 * Holds only the first location fix. Every route calculation starts from it, and while it is
	 * null each calculation path shows a toast instead of calculating.
	 */
	private Location mLocation;
	/**
	 * City of the first fix, passed to the search screen.
	 */
	private String mCity;
	/**
	 * The polylines and markers added by drawTrackOnMap are kept here so clearTracksOnMap can
	 * remove them from the map.
	 */
	private List<Polyline> polylines = new LinkedList<>();
	private List<Marker> endMarkers = new LinkedList<>();


	/**
	 * True once the server reports an unfinished navigation. The navigate button then keeps
	 * mStartTime from that earlier start instead of taking the current time.
	 */
	public boolean isLast = false;
	/**
	 * The user's answer in the continue dialog. onCalculateRouteSuccess reads it to choose between
	 * opening navigation directly and drawing routes for selection.
	 */
	public boolean isContinue = false;
	private int mDistance;
	/**
	 * Destination for the current route calculation and for the start report. It is set from the
	 * equipment location or from a search result.
	 */
	private Poi mPoi;
	/**
	 * Destination of the unfinished navigation, built from the server's stored record.
	 */
	private Poi mLastPoi;
	private DispatchLocation mDispatchLocation;
	private ImageView mLoadingAnim;
	private boolean isGetTrack = false;

	/**
	 * 派工单信息
	 */
	private OfflineDispatch mOfflineDispatch;
	private String mUserId = MaintainDataUtil.getInstance("user").getString("userId", "");
	private long mStartTime;
	private long mStopTime;
	/**
	 * Set by the track start and stop callbacks.
	 */
	private boolean isTrackStart = false;
	/**
	 * Set only when the stop report succeeds. The track query callbacks check it so they don't
	 * send the stop report a second time.
	 */
	private boolean isStopped = false;
	private int mStopUploadRetry = 3;
	/**
	 * Attempts left for the track history query. It is decremented on each failure and is not
	 * reset between queries. Starting from 3, failures leave 2 and then 1, each of which retries,
	 * and a third failure leaves 0 and gives up, so there are at most three queries.
	 */
	private int mRetry = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up its views. init must run
		// before initData, because checkLastNavi reads the dispatch order that init takes from the
		// intent.
		setContentView(R.layout.activity_map);
		init(savedInstanceState);
		initData();
		// The permissions are requested as one batch after the first network request has been
		// issued. With RxPermissions.request, the single Boolean delivered to accept is true only
		// if every listed permission is granted.
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE)
				.subscribe(new Consumer<Boolean>() {

					@Override
					public void accept(Boolean aBoolean) throws Exception {
						boolean ok = aBoolean.booleanValue();
					}
				});
	}

	/**
	 * 初始化AMap对象
	 */
	public void init(Bundle savedInstanceState) {
        mVSearch = findViewById(R.id.rl_search);
        mMapView = (MapView) findViewById(R.id.map);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnNavi = (Button) findViewById(R.id.btn_navi);
        mTvNaviInfo = (TextView) findViewById(R.id.tv_navi_info);
        mBtnChangeRoute = (Button) findViewById(R.id.btn_change_route);
        mBtnNaviRetry = (Button) findViewById(R.id.btn_navi_retry);
        mBtnClose = (Button) findViewById(R.id.btn_close);
        mVNavi = findViewById(R.id.ll_navi);
        // The MapView must receive onCreate with the saved state before getMap is called on it
        // below.
        mMapView.onCreate(savedInstanceState);
        mVSearch.setOnClickListener(this);
        mBtnNavi.setOnClickListener(this);
        mBtnChangeRoute.setOnClickListener(this);
        mBtnNaviRetry.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

		// The dispatch order may be absent. Then checkLastNavi and getLocation only hide the
		// loading view, and the navigate button does nothing.
		mOfflineDispatch = (OfflineDispatch) getIntent().getSerializableExtra("offDispatch");
        mIvBack.setOnClickListener(this);
        // Guarded so setUpMap configures the map and the navigation engine only once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

		// Registered after setUpMap has enabled my-location, so location fixes reach
		// onMyLocationChange.
		mAMap.setOnMyLocationChangeListener(this);//定位成功回调信息，设置相关消息
	}

	private void initData() {
		checkLastNavi();
	}

	/**
	 * Saves the terminal and track ids in the "user" store before reporting them with funId
	 * upLoadTrack. The outcome of the post is recorded in the isTrackUpload flag, true on success
	 * and false on failure.
	 */
	private static void uploadTrackId(String terminalId, String trackId) {
		MaintainDataUtil.getInstance("user").putString("terminalId", terminalId + "");
		MaintainDataUtil.getInstance("user").putString("trackId", trackId + "");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funId", "upLoadTrack");
			jsonObject.put("userId", MaintainDataUtil.getInstance("user").getString("userId", ""));
			jsonObject.put("tid", terminalId + "");
			jsonObject.put("trid", trackId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request runs when start is called. Its callbacks only write the upload flag.
		new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(CommonApplication.getInstances()) {
			@Override
			public void netSuccess(JSONObject json) {

				MaintainDataUtil.getInstance("user").putBoolean("isTrackUpload", true);
			}

			@Override
			public void netFail(String message) {
				MaintainDataUtil.getInstance("user").putBoolean("isTrackUpload", false);
			}
		}).start();
	}

	/**
	 * Requests the equipment location for the dispatch id. Coordinates lead to a converted
	 * destination and a route calculation. An address alone opens the search screen. A failed
	 * request, or an empty response on success, only hides the loading view.
	 */
	private void getLocation() {
		/**
		 * 没有派工单信息时关闭加载动画
		 */
		if (null == mOfflineDispatch) {
			if (null != mLoadingAnim) {
				mLoadingAnim.setVisibility(View.GONE);
			}
			return;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("id", mOfflineDispatch.id);

		RxHttp.request(RequestApi.apiNew().getEquipLocation(map)
				, mRxLife, new RxRequest.ResultCallback<DispatchLocation>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String msg, Response<DispatchLocation> data) {
						if (null != mLoadingAnim) {
							mLoadingAnim.setVisibility(View.GONE);
						}
						if (null != data && null != data.data) {
							mDispatchLocation = data.data;
							// Both coordinates must be non-empty strings before they are parsed.
							// Otherwise the code falls through to the address-only branch.
							if (mDispatchLocation != null && !TextUtils.isEmpty(mDispatchLocation.longitude) && !TextUtils.isEmpty(mDispatchLocation.latitude)) {
								double latitude = Double.parseDouble(mDispatchLocation.latitude);
								double longitude = Double.parseDouble(mDispatchLocation.longitude);
								LatLng latLng = new LatLng(latitude, longitude);
								// The server's coordinates are treated as GPS coordinates and
								// converted into the map's coordinate system before they are used
								// as the destination.
								LatLng latLng1 = convert(latLng);
								String address = mDispatchLocation.address;
								mPoi = new Poi(address, latLng1, "");
								// mLocation may still be null here if no location fix has arrived
								// yet; then only a toast is shown.
								if (null == mLocation) {
									ToastUtils.showShort(MyMapNewActivity.this,
											"获取定位信息失败，请检查网络后再尝试");
								} else {
									calculate(mPoi, mLocation);
								}
							} else if (mDispatchLocation != null && !TextUtils.isEmpty(mDispatchLocation.address)) {
								Intent i = new Intent(MyMapNewActivity.this, SearchPoiActivity.class);
								i.putExtra("city", mCity);
								i.putExtra("searchKey", mDispatchLocation.address);
								// This uses request code 200, the same as the search button, so
								// the chosen POI comes back through onActivityResult and triggers
								// a route calculation.
								startActivityForResult(i, 200);
							}
						}
					}

					@Override
					public void onFailed(String code, String msg) {
						if (null != mLoadingAnim) {
							mLoadingAnim.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFinish() {

					}
				});
	}

	private LatLng convert(LatLng latLng) {
		// A new converter is built for each call. It is configured with the source type and the
		// point, then convert returns the result.
		CoordinateConverter converter = new CoordinateConverter(this);
		// CoordType.GPS 待转换坐标类型
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatLng待转换坐标点
		converter.coord(latLng);
		// 执行转换操作
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	/**
	 * 查看是否上次未完成导航
	 */
	private void checkLastNavi() {
		// The loading view is shown first. Every branch that ends in getLocation hides it again.
		mLoadingAnim = ObraVikUtil.showLoading(this);
		/**
		 * 没有派工单信息时关闭加载动画
		 */
		if (null == mOfflineDispatch) {
			if (null != mLoadingAnim) {
				mLoadingAnim.setVisibility(View.GONE);
			}
			return;
		}

		// The lookup uses orderType 1 and the order number. A returned record continues in
		// showNaviDialog. An empty response or a failure falls back to getLocation.
		Map<String, Object> map = new HashMap<>();
		map.put("orderType", 1);
		map.put("orderId", mOfflineDispatch.woNo);
		RxHttp.request(RequestApi.apiNew().getLastNave(map)
				, mRxLife, new RxRequest.ResultCallback<LastNavi>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String msg, Response<LastNavi> data) {
						if (null != data && null != data.data) {
							isLast = true;
							LastNavi last = data.data;
							// The stored start time is expected in the form yyyy-MM-dd HH:mm:ss.
							// mStartTime becomes that instant in milliseconds, so a continued
							// navigation keeps its original start.
							Date date = DateUtils.string2Date(last.startTime, "yyyy-MM-dd HH:mm:ss");
							mStartTime = date.getTime();
							double latitude = Double.parseDouble(last.destLatitude);
							double longitude = Double.parseDouble(last.destLongitude);
							String address = last.destAddress;
							// The stored destination is used as it is, without the GPS conversion
							// that getLocation applies.
							mLastPoi = new Poi(address, new LatLng(latitude, longitude), "");
							showNaviDialog();
						} else {
							getLocation();
						}
					}

					@Override
					public void onFailed(String code, String msg) {

						getLocation();
					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mMyLocationStyle = new MyLocationStyle();
		mMyLocationStyle.myLocationType(1);
		// Transparent stroke and fill hide the accuracy circle around the location dot.
		mMyLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		mMyLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		// 自定义系统定位蓝点
		mAMap.setMyLocationStyle(mMyLocationStyle);
		UiSettings mUiSettings;//定义一个UiSettings对象
		mUiSettings = mAMap.getUiSettings();//实例化UiSettings类对象
		// 获取地图的按钮
		mUiSettings.setMyLocationButtonEnabled(true); // 显示默认的定位按钮


		// true，改此行代码可显示我的位置在地图上
		mAMap.setMyLocationEnabled(true);
		try {
			// The navigation singleton is created with the application context. Because this
			// activity is registered as its listener, route results arrive in
			// onCalculateRouteSuccess and onCalculateRouteFailure.
			mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
		} catch (AMapException e) {
			e.printStackTrace();
		}
		mAMapNavi.addAMapNaviListener(this);
		mAMapNavi.setUseInnerVoice(true);//使用内部语音播报
	}

	private void showNaviDialog() {
		final ZLDialogBuilder builder = ZLDialogBuilder.getInstance(this).withTitle("提示")
				.withMessage("检测到上次导航未结束，是否继续上次的导航");
		builder.setButton1TextAndClick("取消",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Cancel only clears the flag. No route is calculated, so the user
						// continues from the search bar.
						isContinue = false;
						builder.dismiss();
					}

				}).setButton2TextAndClick("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// The flag is set before calculate because onCalculateRouteSuccess reads it to
				// open navigation directly.
				isContinue = true;
				if (null == mLocation) {
					ToastUtils.showShort(MyMapNewActivity.this,
							"获取定位信息失败，请检查网络后再尝试");
				} else {
					calculate(mLastPoi, mLocation);
				}
            }
        }).show();
	}

	@Override
	public void onBindServiceCallback(int status, String message) {
		Log.w(TAG, "onBindServiceCallback, status: " + status + ", msg: " + message);
	}

	@Override
	public void onStartTrackCallback(int status, String message) {
		// The listed status values mark the track service as running, and any other value is only
		// logged. isTrackStart is set to true whatever the status.
		if (status == 2005 || status == 2006) {
			TrackQueryUtils.setIsServiceRunning(true);
		} else if (status == 2007) {
			TrackQueryUtils.setIsServiceRunning(true);
		} else {
			Log.w(TAG, "error onStartTrackCallback, status: " + status + ", msg: " + message);
		}
		isTrackStart = true;
	}

	@Override
	public void onStopTrackCallback(int status, String message) {
		// Only this status clears both the service and gather flags. isTrackStart is cleared
		// whatever the status.
		if (status == 2014) {
			TrackQueryUtils.setIsServiceRunning(false);
			TrackQueryUtils.setIsGatherRunning(false);
		} else {
			Log.w(TAG, "error onStopTrackCallback, status: " + status + ", msg: " + message);
		}
		isTrackStart = false;

	}

	@Override
	public void onStartGatherCallback(int status, String message) {
		// Either status marks gathering as running, and other values are only logged.
		if (status == 2010) {
			TrackQueryUtils.setIsGatherRunning(true);
		} else if (status == 2009) {
			TrackQueryUtils.setIsGatherRunning(true);
		} else {
			Log.w(TAG, "error onStartGatherCallback, status: " + status + ", msg: " + message);
		}
	}

	@Override
	public void onStopGatherCallback(int status, String message) {
		if (status == 2013) {
			TrackQueryUtils.setIsGatherRunning(false);
		} else {
			Log.w(TAG, "error onStopGatherCallback, status: " + status + ", msg: " + message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_search:
				// Searching needs the first fix, because the search uses mCity and its result
				// leads straight to a route calculation.
				if (null == mLocation) {
					ToastUtils.showShort(MyMapNewActivity.this,
							"获取定位信息失败，请检查网络后再尝试");
					return;
				}
				Intent intent = new Intent(this, SearchPoiActivity.class);
				intent.putExtra("city", mCity);
				startActivityForResult(intent, 200);
				break;
			case R.id.btn_navi:
				// Navigation needs the dispatch order, for the start report and the navigation
				// screen.
				if (null == mOfflineDispatch) {
					return;
				}
				// startActivityForResult returns at once, so the button is disabled only while the
				// start report and the intent are being prepared.
				mBtnNavi.setEnabled(false);
				if (!isLast) {
					// A fresh navigation starts its clock now. A continued one keeps the time read
					// in checkLastNavi.
					mStartTime = System.currentTimeMillis();
				}
				notifyStartNav();
				mTvNaviInfo.setText("");
				Intent inn = new Intent(this, MyNaviNewActivity.class);
				inn.putExtra("offDispatch", mOfflineDispatch);
				// Request code 100 brings control back to onActivityResult, which records the stop
				// time and reports the stop.
				startActivityForResult(inn, 100);
				mBtnNavi.setEnabled(true);
				break;
			case R.id.btn_change_route:
				changeRoute();
				break;
			case R.id.btn_navi_retry:
				Intent intent1 = new Intent(this, SearchPoiActivity.class);
				intent1.putExtra("city", mCity);
				startActivityForResult(intent1, 200);
				break;
			case R.id.btn_close:
				finish();
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * 通知服务器开始导航
	 */
	private void notifyStartNav() {
		// Posts the start of navigation with the first fix as origin and mPoi as destination. The
		// origin fields are empty strings when there is no fix. The response body is not read, and
		// the loading view is hidden on success and on failure.
		mLoadingAnim = ObraVikUtil.showLoading(this);
		String longtitude = "";
		String latitude = "";
		if (null != mLocation) {
			longtitude = mLocation.getLongitude() + "";
			latitude = mLocation.getLatitude() + "";
		}

		JsonObject jsonObject = RequestUtils.builder()
				.add("orderType", 1)
				.add("orderId", mOfflineDispatch.woNo)
				.add("coodType", 1)
				.add("originLongitude", longtitude)
				.add("originLatitude", latitude)
				.add("destLongitude", "" + mPoi.getCoordinate().longitude)
				.add("destLatitude", "" + mPoi.getCoordinate().latitude)
				.add("destAddress", "" + mPoi.getName())
				.getRequestJson(false);
		RxHttp.request(RequestApi.apiNew().startNavi(jsonObject)
				, mRxLife, new RxRequest.ResultCallback<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String msg, Response<String> data) {
						if (null != mLoadingAnim) {
							mLoadingAnim.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailed(String code, String msg) {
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
	 * 通知服务器结束导航
	 */
	private void notifyStopNav() {
		mLoadingAnim = ObraVikUtil.showLoading(this);
		String longtitude = "";
		String latitude = "";
		if (null != mLocation) {
			longtitude = mLocation.getLongitude() + "";
			latitude = mLocation.getLatitude() + "";
		}

		// Only the order identifiers are sent, even though the current coordinates are read above.
		JsonObject jsonObject = RequestUtils.builder()
				.add("orderType", 1)
				.add("orderId", mOfflineDispatch.woNo)
				.getRequestJson(false);
		RxHttp.request(RequestApi.apiNew().stopNavi(jsonObject)
				, mRxLife, new RxRequest.ResultCallback<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String msg, Response<String> data) {
						// isStopped is set only on success. The activity finishes whether the
						// report succeeds or fails.
						isStopped = true;
						if (null != mLoadingAnim) {
							mLoadingAnim.setVisibility(View.GONE);
						}

						finish();
					}

					@Override
					public void onFailed(String code, String msg) {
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


	/**
	 * 定位变化回调，首次定位时记录城市和位置
	 */
	@Override
	public void onMyLocationChange(Location location) {
		// 定位回调监听
		if (location != null) {
			Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
			// Only the first non-null fix is stored. Later fixes are logged but do not replace
			// mLocation, so routes always start where the activity first located the device. The
			// cast gives access to the city name, which a plain Location does not have.
			if (null == mLocation) {
				Inner_3dMap_location loc = (Inner_3dMap_location) location;
				mCity = loc.getCity();
				mLocation = location;
				mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			}
		} else {
			Log.e("amap", "定位失败");
		}
	}

	/**
	 * 绘制路线
	 */
	public void drawRoutes(int id, AMapNaviPath path) {
		// Each overlay shows traffic colouring and zooms the camera to its own span, so the last
		// route drawn sets the final view.
		isCalculateSuccess = true;
		mAMap.moveCamera(CameraUpdateFactory.changeTilt(0));
		// 是否是实时路况条
		RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, this);
		routeOverLay.setTrafficLine(true);
		routeOverLay.zoomToSpan();
		routeOverLay.addToMap();
		// 添加到数组
		mRouteOverlays.put(id, routeOverLay);
	}

	/**
	 * 改变路线
	 */
	public void changeRoute() {
		// With no routes this does nothing. With exactly one route, that route is selected and its
		// totals are shown without touching overlay transparency or the index.
		if (mRouteOverlays.size() == 0) {
			return;
		}

		if (mRouteOverlays.size() == 1) {
			isChooseRouteSuccess = true;
			mAMapNavi.selectRouteId(mRouteOverlays.keyAt(0));
			mTvNaviInfo.setText("导航距离:" + StringUtils.formatDistance(mAMapNavi.getNaviPath().getAllLength()) + "\n导航" + "时间:" + StringUtils.getTimeToMinute(mAMapNavi.getNaviPath().getAllTime()));
			return;
		}
		// For example, with three routes the calls highlight indices 0, 1 and 2. On the fourth
		// call the index 3 is not below 3, so it wraps to 0.
		if (mRouteIndex >= mRouteOverlays.size()) {
			mRouteIndex = 0;
		}
		int id = mRouteOverlays.keyAt(mRouteIndex);
		for (int i = 0; i < mRouteOverlays.size(); i++) {
			RouteOverLay routeOverlay = mRouteOverlays.valueAt(i);
			// The chosen route is drawn opaque on top, and the others are drawn at 0.4
			// transparency underneath.
			if (i == mRouteIndex) {
				if (routeOverlay != null) {
					routeOverlay.setTransparency(1f);
					routeOverlay.setZindex(1);
				}
			} else {
				if (routeOverlay != null) {
					routeOverlay.setTransparency(0.4f);
					routeOverlay.setZindex(0);
				}
			}
		}
		// The selection must be passed to the engine so that the navigation screen follows the
		// highlighted route.
		mAMapNavi.selectRouteId(id);
		AMapNaviPath path = mRouteOverlays.valueAt(mRouteIndex).getAMapNaviPath();
		mTvNaviInfo.setText("导航距离:" + StringUtils.formatDistance(path.getAllLength()) + "\n导航" + "时间:" + StringUtils.getTimeToMinute(path.getAllTime()));
		mRouteIndex++;
		isChooseRouteSuccess = true;
	}

	/**
	 * Draws a recorded track as a blue polyline. The start marker uses hue 120 and the end marker
	 * hue 240, and both go into endMarkers. The camera bounds include only the track points, not
	 * the markers, and use 30 pixels of padding.
	 */
	public void drawTrackOnMap(List<Point> originList, TrackPoint startPoint, TrackPoint endPoint) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(20);
		if (startPoint != null) {
			if (startPoint.getLocation() != null) {
				LatLng latlng = new LatLng(startPoint.getLocation().getLat(), startPoint.getLocation().getLng());
				MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.defaultMarker(120.0f));
				endMarkers.add(mAMap.addMarker(markerOptions));
			}
		}
		if (endPoint != null) {
			if (endPoint.getLocation() != null) {
				LatLng latlng = new LatLng(endPoint.getLocation().getLat(), endPoint.getLocation().getLng());
				MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.defaultMarker(240.0f));
				endMarkers.add(mAMap.addMarker(markerOptions));
			}
		}
		for (Point point : originList) {
			LatLng latlng = new LatLng(point.getLat(), point.getLng());
			polylineOptions.add(latlng);
			builder.include(latlng);
		}
		Polyline polyline = mAMap.addPolyline(polylineOptions);
		polylines.add(polyline);
		mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
	}

	/**
	 * 清除路线
	 */
	private void clearRouteOverlay() {
		// Each overlay is removed from the map before the array is cleared, so no route stays
		// drawn without a reference to it.
		if (mRouteOverlays.size() > 0) {
			for (int i = 0; i < mRouteOverlays.size(); i++) {
				RouteOverLay routeOverLay = mRouteOverlays.valueAt(i);
				if (routeOverLay != null) {
					routeOverLay.removeFromMap();
				}
			}
			mRouteOverlays.clear();
		}
	}

	/**
	 * 清除轨迹线和图标
	 */
	private void clearTracksOnMap() {
		// The map objects are removed before the lists are cleared.
		for (Polyline polyline : polylines) {
			polyline.remove();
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
		// Results other than RESULT_OK are ignored. Code 200 is a search result that sets the
		// destination and recalculates. Code 100 is the return from navigation, which records the
		// stop time and reports the stop, and that report finishes the activity.
		if (resultCode == RESULT_OK) {
			if (requestCode == 200) {
				// Hiding these buttons assumes that a new destination will produce a fresh route.
				mBtnClose.setVisibility(View.GONE);
				mBtnNaviRetry.setVisibility(View.GONE);
				Poi poi = data.getParcelableExtra("poi");
				if (poi != null) {
					mPoi = poi;
					if (null == mLocation) {
						ToastUtils.showShort(MyMapNewActivity.this,
								"获取定位信息失败，请检查网络后再尝试");
					} else {
						calculate(mPoi, mLocation);
					}
				}
			} else if (requestCode == 100) {
				mStopTime = System.currentTimeMillis();
				notifyStopNav();
			}
		}
	}

	/**
	 * 开始算路
	 */

	private void calculate(Poi poi, Location location) {
		// If strategyConvert throws, the strategy stays 0. The true last argument asks for several
		// routes. There is a single start, a single end and no waypoints, and the result arrives
		// asynchronously in the route callbacks.
		int strategy = 0;
		try {
			//最后一个参数为true时代表多路径，否则代表单路径
			strategy = mAMapNavi.strategyConvert(true, false, false, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
		List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
		startList.add(new NaviLatLng(location.getLatitude(), location.getLongitude()));
		endList.add(new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
		mAMapNavi.calculateDriveRoute(startList, endList, null, strategy);
	}

	/**
	 * 算路成功回调
	 */
	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
		// Results are ignored while the navigation screen reports that it is navigating, so
		// recalculations there don't redraw routes here.
		if (MyNaviNewActivity.isNavi) {
			return;
		}
		if (isContinue) {
			// When continuing, the first returned route is selected and navigation opens without
			// drawing any overlays.
			int id = result.getRouteid()[0];
			isChooseRouteSuccess = true;
			mAMapNavi.selectRouteId(id);
			Intent intent = new Intent(MyMapNewActivity.this, MyNaviNewActivity.class);
			intent.putExtra("offDispatch", mOfflineDispatch);
			startActivityForResult(intent, 100);
		} else {
			// Old overlays are cleared first so that routes from an earlier calculation don't stay
			// selectable.
			clearRouteOverlay();
			int[] ids = result.getRouteid();
			HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
			for (int i = 0; i < ids.length; i++) {
				AMapNaviPath path = paths.get(ids[i]);
				if (path != null) {
					drawRoutes(ids[i], path);
				}
			}
			// changeRoute highlights and selects the route at mRouteIndex, which persists across
			// calculations.
			changeRoute();  //默认选择了第一条路线
			if (isChooseRouteSuccess) {
				mVNavi.setVisibility(View.VISIBLE);
				mBtnNavi.setVisibility(View.VISIBLE);
			}
			// The change-route button appears only when more than one route came back.
			if (ids.length > 1) {
				mBtnChangeRoute.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult result) {
		isCalculateSuccess = false;
		ToastUtils.showShort(CommonApplication.getInstances(), "计算路线失败");
	}

	/**
	 * 查询历史轨迹并绘制
	 */
	private void getTrackHistoryAndDraw() {
		// Queries the track recorded between mStartTime and mStopTime. Pages of points are added
		// to mPoints, and the track is drawn once isFinished is true. The distance callback shows
		// the total and sends the stop report unless it already succeeded. Failures re-run this
		// method until mRetry reaches 0.
		mPoints.clear();
		TrackQueryUtils.queryHistoryTrack(mStartTime, mStopTime, 1, new ITrackQueryListener() {
			@Override
			public void onGetTrackSuccess(List<Point> list, TrackPoint start, TrackPoint end, boolean isFinished) {
				if (list != null && list.size() > 0) {
					mPoints.addAll(list);
				}
				if (isFinished) {
					drawTrackOnMap(mPoints, start, end);
					isGetTrack = true;
				}
			}

			@Override
			public void onGetDistance(int distance) {
				ToastUtils.showShort(CommonApplication.getInstances(), "本次派工单总里程：" + StringUtils.formatDistance(distance));
				mDistance = distance;
				if (!isStopped) {
					notifyStopNav();
				}
			}

			@Override
			public void onGetTrackFail(String errorReason) {
				mRetry--;
				if (mRetry > 0) {
					isGetTrack = false;
					// The retry clears mPoints again, so points from a failed attempt are not
					// drawn twice.
					getTrackHistoryAndDraw();
				} else {
					isGetTrack = true;
					if (!isStopped) {
						notifyStopNav();
					}
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView's lifecycle calls are forwarded from the activity's matching callbacks, as
		// the map view needs them.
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
		// The listener is removed before navigation stops and the singleton is destroyed, so no
		// callback reaches this finishing activity.
		mAMapNavi.removeAMapNaviListener(this);
		mAMapNavi.stopNavi();
		AMapNavi.destroy();
		// Only the Java lists are cleared. The map objects they reference belong to the map view
		// destroyed above.
		endMarkers.clear();
		polylines.clear();
	}

	private void getTrackInfo() {

	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {

	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int i) {

	}
}
