/*
 * Locates the device and manages loading overlays and logout cleanup for Android screens.
 * openGPSAndLocation either sends the user to the system location settings or runs doGPSLocation.
 * doGPSLocation seeds the instance's location from the last known fix, then asks the GPS provider
 * for one update that locationListener stores. The LocationManager sits in a static field shared
 * by every instance and by the static GPS status listener, so the latest doGPSLocation call
 * decides which manager they use. showLoading and dissMiss pair up through a static list of weak
 * references, while showLoadingScreen views are not tracked and must be hidden by the caller.
 */
package com.QuareTo.integrate.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.LocationOpenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObraVikUtil {
	/**
	 * Holds the most recent view made by showLoading; each call overwrites it, while
	 * lowImageViewList keeps every one until dissMiss.
	 */
	public static ImageView lowLoadingAnim;
	/**
	 * Weak references let a destroyed Activity's overlay be collected even if dissMiss is never
	 * called; dissMiss skips entries already cleared.
	 */
	private static List<WeakReference<ImageView>> lowImageViewList= new ArrayList<>();
	/**
	 * Last fix seen by this instance: null until doGPSLocation or the listener sets it, and reset
	 * to null when a provider is disabled.
	 */
	Location location;
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void openGPSAndLocation(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启，如果没有则跳转到位置设置页
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			doGPSLocation(context);
		} else {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK is required when context is not an Activity, such as an application
			// context; without it startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Assigned by doGPSLocation and read by both listeners below, so neither may fire before
	 * doGPSLocation has run.
	 */
	static LocationManager lm;

	static GpsStatus.Listener listener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			// 卫星状态变化
			if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
				GpsStatus gpsStatus = lm.getGpsStatus(null); // 取当前状态
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					count++;
					GpsSatellite s = iters.next();
				}
			}
		}
	};

	public void doGPSLocation(Context context) {
		// 获取到LocationManager对象
		lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		// 创建一个Criteria对象
		Criteria criteria = getCriteria();
		// 根据设置的Criteria对象，获取最符合此standard的provider对象
		String currentProvider = lm.getBestProvider(criteria, true);

		// Without either location permission the method returns before registering anything,
		// leaving location unchanged.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// 获取最后的定位信息
		Location location = lm.getLastKnownLocation(currentProvider);
		// getLastKnownLocation gives null when the provider has no cached fix, so location can
		// stay null until the single GPS update arrives.
		setLocation(location);

		// 设置状态监听器
		lm.addGpsStatusListener(listener);

		// 通过GPS请求一次位置更新
		lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());


	}

	/**
	 * Callbacks arrive on the main looper passed to requestSingleUpdate, so location is written on
	 * the main thread.
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Location的更新
			setLocation(location);
		}

		// The permission check lives in doGPSLocation, which registers this listener only after it
		// passes.
		@SuppressLint("MissingPermission")
		@Override
		public void onProviderEnabled(String arg0) {
			// 某个provider可用的时候
			setLocation(lm.getLastKnownLocation(arg0));
		}

		@Override
		public void onProviderDisabled(String arg0) {
			// provider关闭时
			setLocation(null);
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}

	};

	/**
	 * Asks for fine accuracy with bearing at low power; getBestProvider(criteria, true) in
	 * doGPSLocation picks among enabled providers only, so the provider read here can differ from
	 * the GPS provider used for the single update.
	 */
	Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(true);
		// 设置是否需要方位信息
		criteria.setBearingRequired(true);
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}


	/**
	 * context must be an Activity, since the view is added to its content as a centered square of
	 * 150 converted by ChangeUtil.dip2px; loading_animation must inflate to an AnimationDrawable
	 * or the cast fails.
	 */
	public static ImageView showLoading(Context context) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParams.width = ChangeUtil.dip2px(150);
		layoutParams.height = ChangeUtil.dip2px(150);
		layoutParams.gravity = Gravity.CENTER;
		lowLoadingAnim = new ImageView(context);
		lowLoadingAnim.setImageResource(R.drawable.loading_animation);
		((Activity) context).addContentView(lowLoadingAnim, layoutParams);
		AnimationDrawable animationDrawable = (AnimationDrawable) lowLoadingAnim.getDrawable();
		animationDrawable.start();
		// Registering here is what lets dissMiss hide this view later.
		lowImageViewList.add(new WeakReference<>(lowLoadingAnim));
		return lowLoadingAnim;
	}

	/**
	 * Views are only hidden, never removed; the static list holds them weakly and is emptied once
	 * they are hidden.
	 */
	public static void dissMiss() {
		if(lowImageViewList.size()!=0){
			for (WeakReference<ImageView> ref : lowImageViewList) {
				ImageView iv = ref.get();
				if (iv != null) {
					iv.setVisibility(View.GONE);
				}
			}
			lowImageViewList.clear();
		}

	}

	/**
	 * Marks the "user" store as logged out and blanks the session fields; userCode is copied into
	 * lastUserCode and itself kept, then deleteoffLine and deleteDevice run on a new
	 * LocationOpenHelper.
	 */
	public static void clearUserData(Context context) {
		MaintainDataUtil.getInstance("user").putString("isLogin", "no");
		MaintainDataUtil.getInstance("user").putString("sessionId", "");
		MaintainDataUtil.getInstance("user").putString("portraitImageUrl", "");
		MaintainDataUtil.getInstance("user").putString("position", "");
		MaintainDataUtil.getInstance("user").putString("lastUserCode", MaintainDataUtil.getInstance("user").getString("userCode", ""));
		MaintainDataUtil.getInstance("user").putString("DeviceTime", "");
		LocationOpenHelper helper = new LocationOpenHelper(context);
		helper.deleteoffLine();
		helper.deleteDevice();
	}

	/**
	 * Full-screen, center-cropped variant that also needs an Activity; it is not added to
	 * lowImageViewList, so dissMiss leaves it visible and the caller must hide the returned view.
	 */
	public static ImageView showLoadingScreen(Context context) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView lowLoadingAnim = new ImageView(context);
		lowLoadingAnim.setImageResource(R.drawable.screen_loading_animation);
		lowLoadingAnim.setScaleType(ImageView.ScaleType.CENTER_CROP);
		((Activity) context).addContentView(lowLoadingAnim, layoutParams);
		AnimationDrawable animationDrawable = (AnimationDrawable) lowLoadingAnim.getDrawable();
		animationDrawable.start();

		return lowLoadingAnim;
	}
}
