/*
 * Bridges the page in a WebView to native features. JavaScript calls the @JavascriptInterface
 * methods, which start activities, read and write the shared user store and the local order table,
 * start or stop track upload, dial, download files, share to WeChat and start WeChat payment.
 * Results that come later, such as a location fix or a recorded video path, go back to the page by
 * loading a "JavaScript:" URL into the same WebView. Order state is shared with other screens
 * through the "orderId" and "orderIdStatu" keys of the user store, which the upload start and stop
 * methods write before they call the service. Payment runs in the inner UpdateTask: its background
 * step fetches a signed order and its UI-thread step sends that order to WeChat.
 */
package com.QuareTo.integrate.webview.jsinterface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.QuareTo.integrate.activity.AlreadReturnOrCancelActivity;
import com.QuareTo.integrate.activity.AlreadyDispatchedOfflineActivity;
import com.QuareTo.integrate.activity.AlreadyOrderOfflineActivity;
import com.QuareTo.integrate.activity.AlreadyResponseOfflineActivity;
import com.QuareTo.integrate.activity.ArriveOrderActivity;
import com.QuareTo.integrate.activity.DispatchOrderActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MyMapActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.activity.RecordVideoActivity;
import com.QuareTo.integrate.activity.TraceActivity;
import com.QuareTo.integrate.bean.MapCoordinate;
import com.QuareTo.integrate.bean.OffLineBean;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.SPUtils;
import com.QuareTo.integrate.fragment.MineFragment;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.AppIsAvailibleUtils;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.CoordinateConvertUtil;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.GDLocationUtils;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.ImageCompress;
import com.QuareTo.integrate.utils.LoadingAnimUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.WXShareUtils;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.utils.download.FileDownloadManager;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.QuareTo.integrate.webview.model.SPData;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class JavaScriptInterface {

	/**
	 * Last verification code passed in by callPhone, kept only in memory and read back through
	 * getVerifyCode.
	 */
	String verifyCode = "";
	// 展示持久化数据
	MaintainDataUtil userdata = MaintainDataUtil.getInstance("user");

	/**
	 * Host activity, also used as the context for system services, the order table helper and the
	 * WeChat API.
	 */
	private Activity context;
	/**
	 * Web view that receives script callbacks such as returnAddress and getToRecordVideo.
	 */
	private WebView mWebView;
	/**
	 * Set by UpdateTask.onPostExecute when a payment request is sent, and null until the first
	 * payment.
	 */
	IWXAPI msgApi;
	/**
	 * Both arguments should belong to the same screen, because callbacks are written into webView
	 * while screens are started from context.
	 */
	public  JavaScriptInterface(Activity context, WebView webView) {
		this.context = context;
		this.mWebView = webView;

	}

	/**
	 * 退出清除本地数据
	 */
	@JavascriptInterface
	public void loginOut() {
		// Clears stored user data through two helpers, then starts the login screen before
		// finishing the activities tracked by the app manager.
		ObraVikUtil.clearUserData(context);
		MineFragment.clearUserData(context);
		Intent intent = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent);
		HNAppManager.getAppManager().finishAllActivity();
	}

	/**
	 * 返回首页
	 */
	@JavascriptInterface
	public void backHome() {
		// Only the host activity is finished, so whatever screen sits below it in the back stack
		// is shown.
		context.finish();
	}

	/**
	 * 
	 * 查询手机网络类型
	 */
	@JavascriptInterface
	public int getNetype() {
		// Maps the active connection to a code for the page. It returns -1 when there is no active
		// network or the type is neither Wi-Fi nor mobile, 1 for Wi-Fi, 3 for mobile whose extra
		// info equals "cmnet" ignoring case, and 2 for any other mobile connection.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return -1;
		}
		int type = ni.getType();
		int netType = -1;
		if (type == ConnectivityManager.TYPE_WIFI) {
			/* WIFI */
			// 接入点为wifi
			netType = 1;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			/* 手机网络 */
			// 接入点为2G/
			if (ni.getExtraInfo() != null && ni.getExtraInfo().toLowerCase().equals("cmnet")) {
				netType = 3;
			} else {
				netType = 2;// wap
			}
		}
		return netType;
	}

	/**
	 * 隐藏输入法
	 */
	@JavascriptInterface
	public void hidenInputJs() {
		// Bridge methods run on the bridge's own thread; the web view takes calls on the UI thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs the page's own pushKey function; the native side does nothing else to the
				// keyboard.
				mWebView.loadUrl("JavaScript:pushKey()");
			}
		});
	}

	/**
	 * 定位
	 */
	@JavascriptInterface
	public String getLocationData(String data) {
		// Returns "androidLocation" at once, and the fix arrives later in this callback, which
		// sends it to the page through returnAddress. When the result is null or has a non-zero
		// error code, nothing is sent and the page gets no reply.
		GDLocationUtils.startLocation(new GDLocationUtils.IGetLocationCallback() {
			@Override
			public void getLocation(AMapLocation aMapLocation) {
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					Map<String, Object> map = new HashMap<>();
					map.put("latitude", aMapLocation.getLatitude() + "");
					map.put("longitude", aMapLocation.getLongitude() + "");
					map.put("address", aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet()
							+ aMapLocation.getStreetNum() + aMapLocation.getAoiName());
					// Coordinates pass through gd2Bd before sending, and the page gets longitude
					// first, then latitude, then "=". A converted longitude 116.4 and latitude
					// 39.9 produce returnAddress('116.4,39.9=').
					MapCoordinate mapCoordinate = CoordinateConvertUtil.gd2Bd(aMapLocation.getLatitude(), aMapLocation.getLongitude());
					mWebView.loadUrl("JavaScript:returnAddress('" + mapCoordinate.getLongitudeD() + "," + mapCoordinate.getLatitudeD() + "=" + "')");
				}
			}
		});
		return "androidLocation";
	}

	/**
	 * 定位并将高德坐标转换为百度坐标
	 */
	@JavascriptInterface
	public String h5ToBDLocation() {
		// Same flow and reply format as getLocationData, but it takes no argument.
		GDLocationUtils.startLocation(new GDLocationUtils.IGetLocationCallback() {
			@Override
			public void getLocation(AMapLocation aMapLocation) {
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					Map<String, Object> map = new HashMap<>();
					map.put("latitude", aMapLocation.getLatitude() + "");
					map.put("longitude", aMapLocation.getLongitude() + "");
					map.put("address", aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet()
							+ aMapLocation.getStreetNum() + aMapLocation.getAoiName());
					MapCoordinate mapCoordinate = CoordinateConvertUtil.gd2Bd(aMapLocation.getLatitude(), aMapLocation.getLongitude());
					mWebView.loadUrl("JavaScript:returnAddress('" + mapCoordinate.getLongitudeD() + "," + mapCoordinate.getLatitudeD()+ "=" + "')");
				}
			}
		});
		return "androidLocation";
	}

	/**
	 * 下载 H5 文件到本地目录
	 */
	@JavascriptInterface
	public void downLoadFile(String url) {
		// The saved name is the text after the last "/", so "/files/report/a.pdf" is saved as
		// "a.pdf".
		String[] temparr = url.split("/");
		String filename = temparr[temparr.length - 1];
		// Creates the target directory if it is missing; the two-argument overload does not do
		// this.
		File dir = new File(FinalData.FILE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The page passes a path relative to the server, which gets the image server base and
		// "/crm-web" put in front of it.
		FileDownloadManager.getInstance(context).startDownload_file(context,
				RestfulApiPostUtil.IMAGEURL + "/crm-web" + url, "CRM下载管理", "", filename);

	}

	/**
	 * H5 文件下载到手机上
	 */
	@JavascriptInterface
	public void downLoadFile(String url, String filename) {
		// Same request as the one-argument form, but the caller picks the saved file name.
		FileDownloadManager.getInstance(context).startDownload_file(context,
				RestfulApiPostUtil.IMAGEURL + "/crm-web" + url, "CRM下载管理", "", filename);
	}

	@JavascriptInterface
	public String getMobileImei() {
		return DeviceIdUtils.getDeviceIMEI();
	}

	/**
	 * Not annotated, so the page cannot call it. It returns the code stored by the latest
	 * callPhone, or "" before any call.
	 */
	public String getVerifyCode() {
		return verifyCode;
	}

	/**
	 * 获取离线的派工单列表 getOffLine
	 */
	@JavascriptInterface
	public void getOffLine(String json) {
		// Expects a JSON array of OffLineBean objects. The TypeToken keeps the element type, so
		// Gson builds OffLineBean items and not maps.
		Type listType = new TypeToken<ArrayList<OffLineBean>>() {
		}.getType();
		Gson gson = new Gson();
		ArrayList<OffLineBean> orders = new ArrayList<OffLineBean>();
		orders = gson.fromJson(json, listType);

		LocationOpenHelper location = new LocationOpenHelper(context);
		// Deletes the stored list before inserting, so orders from an earlier call are not kept
		// next to the newly received list.
		location.deleteoffLine();
		location.insertoffLine(orders);
	}

	/**
	 * 修改 离线的派工单
	 */
	@JavascriptInterface
	public void updateOffLine(String dispatchStatus, String offlineState) {
		// Only the "已出发" state records the first argument as the current order in the user store;
		// the table update below runs for every state.
		if ("已出发".equals(offlineState)) {// 展示需要
			//在线
			userdata.putString("orderId", dispatchStatus);// 派工单
		}

		LocationOpenHelper location = new LocationOpenHelper(context);
		MainFragmentActivity.logger.info("更新派工单状态" + dispatchStatus + "----" + offlineState + "  " + "\r\n");
		location.updateOffLine(dispatchStatus, offlineState);
	}

	/**
	 * 跳转不同的页面
	 */
	@JavascriptInterface
	public void toOffLine(String offlineState) {
		LocationOpenHelper helper = new LocationOpenHelper(context);
		// Looks up stored orders by state. An empty result does nothing, and only the first match
		// decides the next screen.
		ArrayList<OffLineBean> offlineList = helper.findOffLine(offlineState);
		if (offlineList.size() > 0) {
			String serviceType = offlineList.get(0).getServiceType();
			String isState = offlineList.get(0).getDispatchStatus();
			Intent intent = new Intent();
			// Only the "ZHZD" and "ZHZQ" service types open a screen; any other type does nothing.
			if (serviceType.equals("ZHZD")) {
				// "已派工" passes the whole bean. "已出发" passes fields as separate extras plus the
				// contact name and phone. "已到达" passes both the bean and the fields.
				if (isState.equals("已派工")) {// 已派工
					intent.setClass(context, AlreadyDispatchedOfflineActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					context.startActivity(intent);
				} else if (isState.equals("已出发")) {// 路上离线
					intent.setClass(context, DispatchOrderActivity.class);
					intent.putExtra("serviceType", serviceType);
					intent.putExtra("serviceIdNet", offlineList.get(0).getServiceId());
					intent.putExtra("dispatchIdNet", offlineList.get(0).getDispatchId());
					intent.putExtra("serviceContentNet", offlineList.get(0).getServiceContent());
					intent.putExtra("mainFrameCodeNet", offlineList.get(0).getMainFrameCode());
					intent.putExtra("deviceModleNet", offlineList.get(0).getDeviceModle());
					intent.putExtra("customerNameNet", offlineList.get(0).getCustomerName());
					intent.putExtra("dispatchStartTimeNet", offlineList.get(0).getDispatchStartTime());
					intent.putExtra("dispatchStatusNet", offlineList.get(0).getDispatchStatus());
					intent.putExtra("linkman", offlineList.get(0).getLinkman());
					intent.putExtra("linkMobile", offlineList.get(0).getLinkMobile());
					context.startActivity(intent);
				} else if (isState.equals("已到达")) {// 已到达
					intent.setClass(context, ArriveOrderActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					intent.putExtra("serviceIdNet", offlineList.get(0).getServiceId());
					intent.putExtra("dispatchIdNet", offlineList.get(0).getDispatchId());
					intent.putExtra("serviceContentNet", offlineList.get(0).getServiceContent());
					intent.putExtra("mainFrameCodeNet", offlineList.get(0).getMainFrameCode());
					intent.putExtra("deviceModleNet", offlineList.get(0).getDeviceModle());
					intent.putExtra("customerNameNet", offlineList.get(0).getCustomerName());
					intent.putExtra("dispatchStartTimeNet", offlineList.get(0).getDispatchStartTime());
					intent.putExtra("dispatchStatusNet", offlineList.get(0).getDispatchStatus());
					intent.putExtra("serviceType", serviceType);
					context.startActivity(intent);
				} else {
					// Every status not matched above lands here, not only rejected or cancelled
					// ones.
					intent.setClass(context, AlreadReturnOrCancelActivity.class);// 已驳回或者已取消
					intent.putExtra("OffLineBean", offlineList.get(0));
					intent.putExtra("serviceIdNet", offlineList.get(0).getServiceId());
					intent.putExtra("dispatchIdNet", offlineList.get(0).getDispatchId());
					intent.putExtra("serviceContentNet", offlineList.get(0).getServiceContent());
					intent.putExtra("mainFrameCodeNet", offlineList.get(0).getMainFrameCode());
					intent.putExtra("deviceModleNet", offlineList.get(0).getDeviceModle());
					intent.putExtra("customerNameNet", offlineList.get(0).getCustomerName());
					intent.putExtra("dispatchStartTimeNet", offlineList.get(0).getDispatchStartTime());
					intent.putExtra("dispatchStatusNet", offlineList.get(0).getDispatchStatus());
					intent.putExtra("serviceType", serviceType);
					context.startActivity(intent);
				}

			} else if (serviceType.equals("ZHZQ")) {
				// Unlike "ZHZD", this type also handles "已响应" and "已预约", and its "已出发" screen gets
				// the whole bean as well as the separate fields.
				if (isState.equals("已响应")) {// 已响应
					intent.setClass(context, AlreadyResponseOfflineActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					context.startActivity(intent);

				} else if (isState.equals("已派工")) {// 已派工
					intent.setClass(context, AlreadyDispatchedOfflineActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					context.startActivity(intent);
				} else if (isState.equals("已预约")) {// 已预约
					intent.setClass(context, AlreadyOrderOfflineActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					context.startActivity(intent);
				} else if (isState.equals("已出发")) {// 路上离线
					intent.setClass(context, DispatchOrderActivity.class);
					intent.putExtra("serviceIdNet", offlineList.get(0).getServiceId());
					intent.putExtra("dispatchIdNet", offlineList.get(0).getDispatchId());
					intent.putExtra("serviceContentNet", offlineList.get(0).getServiceContent());
					intent.putExtra("mainFrameCodeNet", offlineList.get(0).getMainFrameCode());
					intent.putExtra("deviceModleNet", offlineList.get(0).getDeviceModle());
					intent.putExtra("customerNameNet", offlineList.get(0).getCustomerName());
					intent.putExtra("dispatchStartTimeNet", offlineList.get(0).getDispatchStartTime());
					intent.putExtra("dispatchStatusNet", offlineList.get(0).getDispatchStatus());
					intent.putExtra("serviceType", serviceType);
					intent.putExtra("OffLineBean", offlineList.get(0));
					intent.putExtra("linkman", offlineList.get(0).getLinkman());
					intent.putExtra("linkMobile", offlineList.get(0).getLinkMobile());
					context.startActivity(intent);
				} else if (isState.equals("已到达")) {// 已到达
					intent.setClass(context, ArriveOrderActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					intent.putExtra("serviceIdNet", offlineList.get(0).getServiceId());
					intent.putExtra("dispatchIdNet", offlineList.get(0).getDispatchId());
					intent.putExtra("serviceContentNet", offlineList.get(0).getServiceContent());
					intent.putExtra("mainFrameCodeNet", offlineList.get(0).getMainFrameCode());
					intent.putExtra("deviceModleNet", offlineList.get(0).getDeviceModle());
					intent.putExtra("customerNameNet", offlineList.get(0).getCustomerName());
					intent.putExtra("dispatchStartTimeNet", offlineList.get(0).getDispatchStartTime());
					intent.putExtra("dispatchStatusNet", offlineList.get(0).getDispatchStatus());
					intent.putExtra("serviceType", serviceType);
					context.startActivity(intent);

				} else {// 已驳回或者已取消
					intent.setClass(context, AlreadReturnOrCancelActivity.class);
					intent.putExtra("OffLineBean", offlineList.get(0));
					intent.putExtra("serviceIdNet", offlineList.get(0).getServiceId());
					intent.putExtra("dispatchIdNet", offlineList.get(0).getDispatchId());
					intent.putExtra("serviceContentNet", offlineList.get(0).getServiceContent());
					intent.putExtra("mainFrameCodeNet", offlineList.get(0).getMainFrameCode());
					intent.putExtra("deviceModleNet", offlineList.get(0).getDeviceModle());
					intent.putExtra("customerNameNet", offlineList.get(0).getCustomerName());
					intent.putExtra("dispatchStartTimeNet", offlineList.get(0).getDispatchStartTime());
					intent.putExtra("dispatchStatusNet", offlineList.get(0).getDispatchStatus());
					intent.putExtra("serviceType", serviceType);
					context.startActivity(intent);
				}
				// Only the "ZHZQ" branch finishes the host activity after starting the next
				// screen; the "ZHZD" branch leaves it open.
				context.finish();
			}
		}
	}

	/**
	 * 拨打
	 */
	@JavascriptInterface
	public void callPhone(String telephone, String verifyCode1) {
		// The code is stored even when the call is not placed.
		this.verifyCode = verifyCode1;
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
		// ACTION_CALL needs the CALL_PHONE permission. When it is not granted, the method returns
		// without dialing and without asking for it.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			context.startActivity(intent);
		}
	}

	/**
	 * 开始上传 定位数据
	 */
	@JavascriptInterface
	public void uploadLocationData(String orderId, String status) {
		// An empty stored order, or the same order again, starts upload. A different stored order
		// means another order is already under way, and only a toast is shown.
		String orderIdStr = userdata.getString("orderId", "");
		if (orderIdStr.equals("") || orderIdStr.equals(orderId)) {
			userdata.putString("orderId", orderId);// 派工单
            userdata.putString("orderIdStatu",status);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			MainFragmentActivity.logger.info("开始轨迹上传" + orderId + "----" + formatter.format(new Date()) + "  " + "\r\n");
			// Starts upload through the service with 60 and true, while stopUploadLocationData
			// passes 300 and false.
			BackService.doResult(60, true, orderId,status);
		} else if (!orderIdStr.equals(orderId)) {
			Toast.makeText(context, "有已出发派工单", Toast.LENGTH_SHORT).show();
		}
	}

      /**
	 * 上传 定位数据 ---出发

	 */
	@JavascriptInterface
	public void uploadLocationData1(String orderId, String status) {
		// Unlike uploadLocationData, this always replaces the stored order, even while another one
		// is in progress.
		userdata.putString("orderId", orderId);// 派工单
		userdata.putString("orderIdStatu",status); //状态
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		MainFragmentActivity.logger.info("开始轨迹上传" + orderId + "----" + formatter.format(new Date()) + "  " + "\r\n");
		BackService.doResult(60, true, orderId,status);
	}


	/**
	 * 结束定位上传
	 */

	@JavascriptInterface
	public void stopUploadLocationData(String orderId, String status) {
		// The stored id and status are overwritten with the ones being stopped, not cleared. While
		// the key keeps this value, uploadLocationData accepts only this same order.
		userdata.putString("orderId", orderId);// 派工单
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		userdata.putString("orderIdStatu", status);// 状态
		MainFragmentActivity.logger.info("轨迹上传结束" + orderId + "----" + formatter.format(new Date()) + "  " + "\r\n");
		BackService.doResult(300, false, orderId, status);
	}

	/**
	 * 跳转无网页面
	 */
	@JavascriptInterface
	public void noInternetData(String serviceId, String dispatchId, String serviceContent, String mainFrameCode, String deviceModle, String customerName, String dispatchStartTime,
			String dispatchStatus, String engineerAddress, String engineerLng, String engineerLat) {

		// Hands the order fields to the offline dispatch screen under keys ending in "Net",
		// together with the engineer address and coordinates, then finishes the host activity.
		Intent intent = new Intent(context, DispatchOrderActivity.class);
		intent.putExtra("serviceIdNet", serviceId);
		intent.putExtra("dispatchIdNet", dispatchId);
		intent.putExtra("serviceContentNet", serviceContent);
		intent.putExtra("mainFrameCodeNet", mainFrameCode);
		intent.putExtra("deviceModleNet", deviceModle);
		intent.putExtra("customerNameNet", customerName);
		intent.putExtra("dispatchStartTimeNet", dispatchStartTime);
		intent.putExtra("dispatchStatusNet", dispatchStatus);
		intent.putExtra("engineerAddressNet", engineerAddress);
		intent.putExtra("engineerLngNet", engineerLng);
		intent.putExtra("engineerLatNet", engineerLat);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * (电子监管)录制视频
	 */
	@JavascriptInterface
	public void toRecordVideo() {
		// Clears the stored path before recording starts, so recordPath reports an empty string
		// until a new path is stored under "path".
		userdata.putString("path", "");// 路径
		Intent intent = new Intent(context, RecordVideoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Width and height limit for the thumbnail sent with a shared image.
	 */
	private final static int WX_THUMB_SIZE = 500;
	private final static int THUMB_SIZE = 150;
	/**
	 * Byte limit given to the thumbnail compressor for a shared image.
	 */
	private final static int WX_MAX_THUMB_IMAGE_DATA_LENGTH = 32768;

	/**
	 * 微信客户端分享图片
	 */
	@JavascriptInterface
	public void wxShare(String path) {
		// The argument is base64 image data, not a file path. Text that decodes to no bitmap ends
		// the call without sharing.
		IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
		byte[] decodedString = Base64.decode(path, Base64.DEFAULT);
		Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		if (imageBitmap == null) {
			return;
		}
		// The full bitmap goes into the image object, and a separate compressed thumbnail is
		// attached, limited to 500 by 500 pixels and 32768 bytes.
		WXImageObject imgObj = new WXImageObject(imageBitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// 设置缩略图
		byte[] imageData = ImageCompress.getThumbImageData(imageBitmap, WX_MAX_THUMB_IMAGE_DATA_LENGTH, WX_THUMB_SIZE, WX_THUMB_SIZE);
		msg.thumbData = imageData;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// The request targets a chat session.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * 分享文件到微信
	 */
	@JavascriptInterface
	public void fileWxShare(String path) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
		try {
			// Expects JSON whose "filePath" holds the file content in base64 and whose "fileName"
			// holds the name to save it under. A missing key throws JSONException, which is only
			// printed.
			JSONObject obj = new JSONObject(path);
			String filePath = obj.getString("filePath");
			String fileName = obj.getString("fileName");
			WXFileObject imgObj = new WXFileObject();
			byte[] decodedString = Base64.decode(filePath, Base64.DEFAULT);
			// The decoded bytes are written under wxShareData in the app's external files
			// directory.
			String shareFilePath = context.getExternalFilesDir(null) + "/wxShareData/" + fileName;
			File shareDir = new File(context.getExternalFilesDir(null) + "/wxShareData/");
			// Resolves both paths and returns without writing when the file would land outside
			// wxShareData, as with a fileName of "../x.pdf". The separator suffix also rejects a
			// sibling directory whose name merely starts with wxShareData.
			if (!new File(shareFilePath).getCanonicalPath().startsWith(shareDir.getCanonicalPath() + File.separator)) {
				return;
			}
			// The write result is checked only in the fallback branch below.
			boolean flage = WXShareUtils.base64ToFile(decodedString, shareFilePath);
			// On Android N and later, when the installed WeChat passes the version check, the file
			// is shared as a FileProvider content URI with read permission granted to the
			// com.tencent.mm package. This is the usual way to let another app read a private file
			// from N on.
			if (WXShareUtils.checkAndroidNotBelowN() && WXShareUtils.checkVersionValid(api)) {
				File file = new File(shareFilePath);
				// The authority is the package name plus ".provider", so the manifest's provider
				// must declare exactly that authority.
				String providerNameStr = context.getPackageName() + ".provider";
				Uri uri = FileProvider.getUriForFile(context, providerNameStr, file);
				context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				imgObj.filePath = uri.toString();
			} else {
				// Older path: share by file path when writing succeeded, otherwise embed the raw
				// bytes in the message.
				if (flage) {
					imgObj.filePath = shareFilePath;
				} else {
					imgObj.fileData = decodedString;
				}
			}
			WXMediaMessage msg = new WXMediaMessage(imgObj);
			msg.title = fileName;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts type in front of the current time in milliseconds, or uses the time alone when type is
	 * null, so "img" gives "img" followed by the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * (电子监管)返回录制视频路径
	 */
	@JavascriptInterface
	public void recordPath() {
		// Reads the path from the user store, with "" when none is stored.
		String path = userdata.getString("path", "");
		try {
			path = new String(path.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// JSONObject.quote wraps the path in double quotes and escapes quotes and backslashes, so
		// getToRecordVideo receives it as one string literal.
		final String script = "JavaScript:getToRecordVideo(" + JSONObject.quote(path) + ")";
		// Posted to the UI thread for the same reason as in hidenInputJs.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(script);
			}
		});
	}

	/**
	 * 微信支付
	 */
	@JavascriptInterface
	public void weixinPay(String order_no) {
		// Returns at once. The order lookup runs in UpdateTask on a background thread, and the
		// payment request is sent from its onPostExecute.
		new UpdateTask(context, order_no).execute();
	}

	/**
	 * 开始签到
	 */
	@JavascriptInterface
	public void startOff(String serviceId,String serviceContent, String linkman, String linkMobile,
						  String dispatchId,String dispatchStartTime, String offlineState,String mainFrameCode) {
		// Only these six fields of the bean are filled; the rest keep their defaults.
		OffLineBean offlineBean = new OffLineBean();
		offlineBean.serviceContent = serviceContent;
		offlineBean.dispatchId = dispatchId;
		offlineBean.linkman = linkman;
		offlineBean.linkMobile = linkMobile;
		offlineBean.dispatchStartTime = dispatchStartTime;
		offlineBean.mainFrameCode = mainFrameCode;
		Intent intent = new Intent(context, MyMapActivity.class);
		intent.putExtra("offLineBean", offlineBean);
		// offlineState is sent as an int. Text that is not a whole number, null included, falls
		// back to 2, so "3" gives 3 and "abc" gives 2.
		try {
			intent.putExtra("offlineState", Integer.parseInt(offlineState));
		} catch (Exception e) {
			intent.putExtra("offlineState", 2);
		}
		// Started for a result with request code 500, so the answer goes to the host activity's
		// onActivityResult with that code.
		context.startActivityForResult(intent, 500);
	}

	/**
	 * 打开绑定轨迹
	 */
	@JavascriptInterface
	public void toTrace(String dispatchId) {
		Intent intent = new Intent(context, TraceActivity.class);
		intent.putExtra("dispatchId",dispatchId);
		context.startActivity(intent);
	}

	/**
	 * H5传值不多,需要传多个参数的接口跳转页面
	 * 参数为json对象，每个键值存入SP
	 *
	 * {"k1":"v1","k2":"v2"}
	 */


	@JavascriptInterface
	public void originToNewModule(String title, String url, String param) {
		// param must be a JSON object. Each top-level entry is wrapped in an SPData and stored as
		// JSON under its own key in "sharedpreference_h5", so {"k1":"v1"} stores, under "k1", the
		// JSON form of an SPData whose data is "v1". The web view opens with the title only after
		// every entry has been handled.
		Map<String, Object> map = JSON.parseObject(param, Map.class);
		Set<Map.Entry<String, Object>> entrySet = map.entrySet();
		Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			// A failure on one entry is printed and the loop goes on, so the other keys are still
			// stored.
			try {
				Map.Entry<String, Object> entry = iterator.next();
				String key = entry.getKey();
				SPData spData = new SPData();
				spData.data = entry.getValue();
				//存入SP
				SPUtils.put("sharedpreference_h5", key, JSON.toJSONString(spData));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//跳转到H5
		BaseWebViewActivity.startWebView(context, title);
	}

	/**
	 * 点击事件 支付
	 *
	 */
	public class UpdateTask extends AsyncTask<String, String, String> {
		/**
		 * Activity used in the background step to reach the Wi-Fi service through its application
		 * context.
		 */
		Activity activity;
		/**
		 * Order number added to the payment request URL as order_no.
		 */
		public String id = "";

		public UpdateTask(Activity activity, String id) {
			this.activity = activity;
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Without WeChat installed, no request is made and "0" is returned, which
			// onPostExecute turns into the missing-client toast.
			boolean wapp = AppIsAvailibleUtils.isWeixinAvilible(context);
			if (wapp) {
				// The fixed payment URL goes through BaseUrlUtils.toServer before the device IP is
				// added as firm_ip.
				String url = BaseUrlUtils.toServer("http://pay.vendor.example/pay_web_q/sm/wxpay/uniformorder.do?order_no=" + id);
				NetUtil netUtil = new NetUtil();
				String ip = "";
				try {
					// Checks the active network against mobile, then Wi-Fi. The same active
					// network is read each time, so at most one branch sets ip: mobile takes the
					// first IPv4 interface address, and Wi-Fi takes the address reported by
					// WifiManager.
					int[] netTypes = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI };
					ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					for (int netType : netTypes) {
						NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
						if (networkInfo != null && networkInfo.getType() == netType) {
							if (netType == ConnectivityManager.TYPE_MOBILE) {
								ip = getLocalIpAddress();
							} else if (netType == ConnectivityManager.TYPE_WIFI) {
								WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
										.getSystemService(Context.WIFI_SERVICE);
								WifiInfo wifiInfo = wifiManager.getConnectionInfo();
								int ipAddress = wifiInfo.getIpAddress();
								ip = intToIp(ipAddress);
							}
						}
					}

				} catch (Exception e) {
				}
				// Any failure while reading the address is ignored and ip stays empty, so the
				// request is still sent.
				String result = netUtil.postdata(url + "&firm_ip=" + ip, "");
				return result;
			}
			return "0";
		}

		/**
		 * Wi-Fi reports the address as an int with the first octet in the lowest byte, so bytes
		 * are read from low to high; 0x0101A8C0 gives 192.168.1.1.
		 */
		public String intToIp(int i) {
			return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
		}

		/**
		 * 获取移动网络的IP地址
		 * 
		 * @return
		 */
		public String getLocalIpAddress() {
			// Returns the first non-loopback IPv4 address across all interfaces, in listed order.
			// It returns null when there is none or the interface list cannot be read.
			try {
				List<NetworkInterface> interfaces = Collections
						.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface intf : interfaces) {
					List<InetAddress> addrs = Collections
							.list(intf.getInetAddresses());
					for (InetAddress addr : addrs) {
						if (!addr.isLoopbackAddress()) {
							String sAddr = addr.getHostAddress();
							boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
							if (isIPv4)
								return sAddr;
						}
					}
				}

			} catch (SocketException ex) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			// Any other reply is treated as the signed order, while null and "0" both show the
			// missing-client toast.
			if (str != null && !str.equals("0")) {
				LoadingAnimUtils.showLoading(context);
				// The API is created with a null app id and then registered with APPID before the
				// request is sent.
				msgApi = WXAPIFactory.createWXAPI(context, null);
				msgApi.registerApp(RestfulApiPostUtil.APPID);
				try {
					// Reply fields map onto PayReq, each trimmed: mch_id to partnerId, note to
					// prepayId, randomStr to nonceStr, seconds to timeStamp and sign to sign.
					// packageValue is always "Sign=WXPay", and a missing field throws
					// JSONException, which shows the payment failure toast.
					JSONObject json = new JSONObject(str);
					PayReq req = new PayReq();
					req.appId = RestfulApiPostUtil.APPID;
					req.partnerId = json.getString("mch_id").trim();
					req.prepayId = json.getString("note").trim();
					req.packageValue = "Sign=WXPay";
					req.nonceStr = json.getString("randomStr").trim();
					req.timeStamp = json.getString("seconds").trim();
					req.sign = json.getString("sign").trim();
					msgApi.sendReq(req);
				} catch (JSONException e) {
					Toast.makeText(context, "微信支付失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context, "未发现微信客户端", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Returns the MD5 digest of plainText's bytes in the platform default charset as 32 upper-case
	 * hex digits, or "" when MD5 is unavailable.
	 */
	public String encryption(String plainText) {
		StringBuilder builder = new StringBuilder();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;
			builder.setLength(0);
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so negatives get 256 added and values below 16 get a
				// leading zero. Byte -1 becomes "ff" and byte 10 becomes "0a" before the final
				// upper-casing.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					builder.append("0");
				builder.append(Integer.toHexString(i));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return builder.toString().toUpperCase();
	}

}
