/*
 * Shows a dispatch order's recorded track on an AMap map by chaining three asynchronous lookups.
 * First it finds the terminal and track ids, either cached in the "user" store or fetched with
 * "getNavTrack". Then it asks the server for the order's start and stop times with "queryIsNav".
 * Finally it queries the track history for that time window, gathers the points from every page,
 * and draws a blue polyline with start and end markers. The same failure toast covers a missing
 * response, a "-1" id, missing times, a zero distance, and running out of history-query retries.
 */
package com.QuareTo.integrate.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.LastNaviResult;
import com.QuareTo.integrate.bean.NaviTrackResult;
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
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.TrackPoint;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在地图上显示派工单的轨迹。
 */
public class TraceActivity extends BaseMapActivity {

	/**
	 * 轨迹Id
	 */
	private long mTrackId;

	/**
	 * 终端名称
	 */
	private String mTerminalName;
	/**
	 * 派工单Id
	 */
	private String mDispatchId;

	/**
	 * Read once when the activity is constructed; if the key is absent it is an empty string, and
	 * it is sent as userId in both server requests.
	 */
	private String mUserId = MaintainDataUtil.getInstance("user").getString("userId", "");
	private ImageView mLoadingAnim;

	/**
	 * Collects the points from every page of one history query; it is cleared at the start of each
	 * query, including retries, so a retry does not append duplicates.
	 */
	private List<Point> mPoints = new ArrayList<>();
	/**
	 * 全局地图对象
	 */
	private AMap mAMap;
	/**
	 * MapView类,集地图SDK所有信息的载体
	 */
	private MapView mMapView;
	/**
	 * Epoch-millisecond window taken from the queryIsNav response; it bounds the history query and
	 * is shown as the start and end times.
	 */
	private long mStartTime;
	private long mStopTime;
	private TextView mTvTraceInfo;
	/**
	 * Failure budget for history queries that is never reset; failures take it from 3 to 2 and 1
	 * (each retries) and then to 0 (toast), so there are at most three attempts per activity
	 * instance.
	 */
	private int mRetry = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace);
		// init runs before initData so that TrackQueryUtils is initialised and mDispatchId is read
		// before getTrackInfo sets the ids and starts the requests.
		init(savedInstanceState);
		initData();
//		未授权的权限
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE//打电话
		).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				aBoolean.booleanValue();
			}
		});
	}

	// 初始化
	public void init(Bundle savedInstanceState) {
		// 地图相关
		mMapView = findViewById(R.id.map);
		// MapView needs its onCreate with the saved state before getMap; the lifecycle overrides
		// below forward the remaining callbacks to it.
		mMapView.onCreate(savedInstanceState);
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			setUpMap();
		}

		mTvTraceInfo = findViewById(R.id.tv_track_info);

		mDispatchId = getIntent().getStringExtra("dispatchId");
		mTerminalName = MaintainDataUtil.getInstance("user").getString("sybbp", "");
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// Locates once and moves the camera there; the fully transparent stroke and fill hide the
		// accuracy circle around the location dot.
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		mAMap.setMyLocationStyle(myLocationStyle);
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);

		TrackQueryUtils.init(getApplicationContext());
	}


	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initData() {
		getTrackInfo();
	}

	private void getTrackInfo() {
		String tid = MaintainDataUtil.getInstance("user").getString("terminalId", "");
		String trid = MaintainDataUtil.getInstance("user").getString("trackId", "");
		// Both cached ids are needed to skip the network lookup; a parse failure is only printed,
		// so the chain stops without a toast.
		if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(trid)) {
			try {
				mTrackId = Long.parseLong(trid);
				TrackQueryUtils.setmTerminalId(Long.parseLong(tid));
				TrackQueryUtils.setmTrackId(mTrackId);
				checkLastNavi();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// The loading view exists only on this network path, and both callbacks hide it before
			// they branch.
			mLoadingAnim = ObraVikUtil.showLoading(this);
			JSONObject sDispatchListParam = new JSONObject();
			try {
				sDispatchListParam.put("funId", "getNavTrack");
				sDispatchListParam.put("userId", mUserId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RestfulApiPostUtil getTraceInfoPostUtil = new RestfulApiPostUtil(sDispatchListParam, new ObravikNetOperateHandler(this) {
				@Override
				public void netSuccess(JSONObject response) {
					if (mLoadingAnim != null) {
						mLoadingAnim.setVisibility(View.GONE);
					}
					if (response != null) {
						String jsonStr = response.toString();
						NaviTrackResult trackResult = new Gson().fromJson(jsonStr, NaviTrackResult.class);
						// "-1" in either id means the server has no track for this user, which
						// leads to the failure toast.
						if (trackResult != null && !"-1".equals(trackResult.tid) && !"-1".equals(trackResult.trid)) {
							long tid = Long.parseLong(trackResult.tid);
							mTrackId = Long.parseLong(trackResult.trid);
							TrackQueryUtils.setmTerminalId(tid);
							TrackQueryUtils.setmTrackId(mTrackId);

							// The ids are cached so that later visits take the cached-id branch
							// and skip getNavTrack.
							MaintainDataUtil.getInstance("user").putString("terminalId", trackResult.tid);
							MaintainDataUtil.getInstance("user").putString("trackId", trackResult.trid);
							checkLastNavi();
						} else {
							getTraceFail();
						}
					} else {
						getTraceFail();
					}
				}

				@Override
				public void netFail(String error) {
					if (mLoadingAnim != null) {
						mLoadingAnim.setVisibility(View.GONE);
					}
					getTraceFail();
				}
			});

			getTraceInfoPostUtil.start();
		}
	}

	/**
	 * Asks for the time window of this dispatch order's navigation on track mTrackId; the track id
	 * is sent as a string.
	 */
	private void checkLastNavi() {
		mLoadingAnim = ObraVikUtil.showLoading(this);
		JSONObject sDispatchListParam = new JSONObject();
		try {
			sDispatchListParam.put("funId", "queryIsNav");
			sDispatchListParam.put("userId", mUserId);
			sDispatchListParam.put("dispatchId", mDispatchId);
			sDispatchListParam.put("trid", "" + mTrackId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RestfulApiPostUtil lastNaviPostUtil = new RestfulApiPostUtil(sDispatchListParam, new ObravikNetOperateHandler(this) {
			@Override
			public void netSuccess(JSONObject response) {
				if (mLoadingAnim != null) {
					mLoadingAnim.setVisibility(View.GONE);
				}
				if (response != null) {
					String jsonStr = response.toString();
					LastNaviResult trackResult = new Gson().fromJson(jsonStr, LastNaviResult.class);
					// Both times must be non-empty strings; if either is missing, no history query
					// is made.
					if (trackResult != null && !TextUtils.isEmpty(trackResult.stopTimeMillis)
							&& !TextUtils.isEmpty(trackResult.startTimeMillis)) {
						mStartTime = Long.parseLong(trackResult.startTimeMillis);
						mStopTime = Long.parseLong(trackResult.stopTimeMillis);
						getTrackHistoryAndDraw();
					} else {
						getTraceFail();
					}
				} else {
					getTraceFail();
				}
			}

			@Override
			public void netFail(String error) {
				if (mLoadingAnim != null) {
					mLoadingAnim.setVisibility(View.GONE);
				}
				getTraceFail();
			}
		});

		lastNaviPostUtil.start();
	}


	private void getTraceFail(){
		ToastUtils.showLong(this,"未获取到轨迹信息，请检查网络后再次尝试！");
	}

	private void getTrackHistoryAndDraw(){
		mPoints.clear();
		// Results arrive in pages through onGetTrackSuccess; the distance arrives separately
		// through onGetDistance.
		TrackQueryUtils.queryHistoryTrack(mStartTime,mStopTime,1, new ITrackQueryListener() {
			@Override
			public void onGetTrackSuccess(List<Point> points, TrackPoint startPoint, TrackPoint endPoint,
										  final boolean isFinished) {
				if (points != null && points.size() > 0) {
					mPoints.addAll(points);
				}
				// Drawing happens once, on the final page, using every accumulated point together
				// with the start and end points from that last callback.
				if(isFinished){
					// 绘制轨迹
					drawTrackOnMap(mPoints,startPoint,endPoint);
				}
			}

			@Override
			public void onGetDistance(int distance) {
				// A positive distance shows both the toast and the info panel; zero or less shows
				// the failure toast even if a track has already been drawn.
				if(distance>0) {
					ToastUtils.showShort(CommonApplication.getInstances(),
							"本次派工单总里程：" + StringUtils.formatDistance(distance));
					mTvTraceInfo.setVisibility(View.VISIBLE);
					mTvTraceInfo.setText("开始时间：" + StringUtils.stampToDate(mStartTime)
							+ "\n结束时间：" + StringUtils.stampToDate(mStopTime) + "\n总里程：" + StringUtils.formatDistance(distance));
				}else{
					getTraceFail();
				}
			}

			@Override
			public void onGetTrackFail(String string) {
				mRetry--;
				if(mRetry>0){
					getTrackHistoryAndDraw();
				}else{
					getTraceFail();
				}
			}
		});
	}

	/**
	 * Hold a reference to each polyline and marker added to the map; nothing in this class removes
	 * them.
	 */
	private List<Polyline> polylines = new LinkedList<>();
	private List<Marker> endMarkers = new LinkedList<>();
	/**
	 * 在地图上描绘轨迹
	 * @param ms 轨迹点
	 * @param startPoint 起点
	 * @param endPoint 终点
	 */
	public void drawTrackOnMap(List<Point> ms,TrackPoint startPoint,TrackPoint endPoint) {
		// The camera bounds are built from the polyline points only; the markers are not included.
		LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
		PolylineOptions mPolylineOptions = new PolylineOptions();
		mPolylineOptions.color(Color.BLUE).width(20f);
		// 起点和终点标记
		if(startPoint!=null){
			if(startPoint.getLocation()!=null){
				LatLng latLng = new LatLng(startPoint.getLocation().getLat(), startPoint.getLocation().getLng());
				// Hue 120 gives a green start marker; the end marker below uses hue 240, which is
				// blue.
				MarkerOptions option = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(120.0f));
				Marker marker = mAMap.addMarker(option);
				endMarkers.add(marker);
			}
		}
		if(endPoint!=null){
			if(endPoint.getLocation()!=null){
				LatLng latLng = new LatLng(endPoint.getLocation().getLat(), endPoint.getLocation().getLng());
				MarkerOptions option = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(240.0f));
				Marker marker = mAMap.addMarker(option);
				endMarkers.add(marker);
			}
		}
		for (int i = 0 ; i<ms.size();i++) {
			LatLng latLng = new LatLng(ms.get(i).getLat(), ms.get(i).getLng());
			mPolylineOptions.add(latLng);
			boundBuilder.include(latLng);
		}
		Polyline polyline =  mAMap.addPolyline(mPolylineOptions);
		polylines.add(polyline);
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newLatLngBounds(boundBuilder.build(), 30);
		mAMap.animateCamera(cameraUpdate);
	}

}
