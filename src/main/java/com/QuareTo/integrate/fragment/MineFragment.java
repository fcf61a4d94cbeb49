/*
 * Builds the personal-center screen: initViews fills the name, avatar, cache size and update badge
 * from the "user" and "system" stores and wires the rows to onClick, which sends each tap to an
 * activity, a dialog or a local action. Logout runs through showCloseDialog, which calls
 * submitLoginOut for the remote side and then clearUserData to wipe stored session values, local
 * tables, RTC and the background service before opening the login screen. Cache clearing combines
 * folder deletion, table deletion, cookie and webview cache removal, then shows the recomputed
 * size. Changing the phone number uses a custom dialog, checkMobile to validate the input and
 * modifyPhone to post it. A nested PhoneStateListener counts call seconds on a single-thread
 * executor.
 */
package com.QuareTo.integrate.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.AlreadyOrderListActivity;
import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.activity.ForgetPasswordActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.activity.SystemSettingsActivity;
import com.QuareTo.integrate.activity.UserSettingActivity;
import com.QuareTo.integrate.activity.VisionUpdateActivity;
import com.QuareTo.integrate.activity.safety.SafetyActivity;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.common.LocationOpenHelper;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.tinker.util.TinkerUtil;
import com.QuareTo.integrate.utils.FileUtils;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.StatusBarUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.view.ImageViewPlus;
import com.QuareTo.integrate.view.ReThatDetectsSoftKeyboard;
import com.QuareTo.integrate.webview.BaseWebViewActivity;
import com.google.gson.JsonObject;
import com.valdador.ihrtcmodule.IhRtcUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.obravik.expertrepository.webview.ZlWebView;
import com.obravik.imageselector.glide.GlideUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class MineFragment extends MainFragment implements View.OnClickListener,ReThatDetectsSoftKeyboard.Listener {
	// Static, so it holds the avatar view of whichever instance last ran initViews;
	// onActivityResult reloads the image into it.
	public static ImageViewPlus img_portrait;

	private RelativeLayout layout_my_order_waiting_affirm,
			layout_my_order_waiting_pay, layout_my_order_waiting_check,
			layout_my_order_waiting_comment;// 我的订单项

	// Same value as the literal request code passed to startActivityForResult for the user-setting
	// screen; onActivityResult does not check it.
	private static final int REQUEST_CODE_GET_PORTRAIT = 1;

	private RelativeLayout aboutSoftware, advice;// 关于本软件、系统设置

	/**
	 * 个人信息、我的消息、设置菜单
	 */
	private RelativeLayout linkWe, layout_portrait_name, layout_my_msg,
			layout_my_order,rlayout_modify_phone, rlayout_link_off, rlayout_link_clean,rlayout_choose, rlayout_change;

	private TextView txt_name, txt_company;// 用户名称、用户归属公司

	private TextView txt_has_clean, newVersion, hasNew;// 缓存大小、版本号、新消息标签

	private MaintainDataUtil systemdata;

	private RelativeLayout layout_close;

	private String phoneNum = "4000000000";
	
	RelativeLayout layout_rent_car;

	RelativeLayout rlayout_safe_hat;
	
	MaintainDataUtil settings=MaintainDataUtil.getInstance("settings");

	// Kept current by onSoftKeyboardShown from the keyboard-detecting layout.
	public boolean isInputMethod = false;
	private View mViewFakeStatus;

	// getActivity() returns null before the fragment is attached, so context is normally null here
	// and initViews fills it in.
	public MineFragment() {
		context = getActivity();
	}
	
	Context context;
	
	// Keeps the given context for the Bluetooth dialog, the safety-hat screen and
	// LocationOpenHelper.
	public MineFragment(Context context){
		super(context);
		this.context=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		initViews(view);

		return view;
	}
	InputMethodManager imm;
	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		// Kept in a field because the phone dialog buttons and showInputMethod toggle the keyboard
		// through it later.
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Fallback for the no-argument constructor, whose context is null; by this point the
		// fragment is attached.
		if (context == null) {
			context = getActivity();
		}
		ReThatDetectsSoftKeyboard keyboardLayout =(ReThatDetectsSoftKeyboard)view.findViewById(R.id.main_soft_layout);
        keyboardLayout.setListener(this);
        mViewFakeStatus = view.findViewById(R.id.fake_status_bar);
		// Gives the placeholder view the real status bar height so the content starts below the
		// system bar.
		mViewFakeStatus.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getActivity());

		systemdata = MaintainDataUtil.getInstance("system");
		aboutSoftware = (RelativeLayout) view
				.findViewById(R.id.rlayout_about_software);
		aboutSoftware.setOnClickListener(this);
		
		layout_rent_car = (RelativeLayout) view
				.findViewById(R.id.layout_rent_car);
		
		rlayout_change = (RelativeLayout) view.findViewById(R.id.rlayout_change);
		rlayout_change.setOnClickListener(this);
		linkWe = (RelativeLayout) view.findViewById(R.id.rlayout_link_we);
		linkWe.setOnClickListener(this);
		img_portrait = (ImageViewPlus) view.findViewById(R.id.img_portrait);
		rlayout_link_clean = (RelativeLayout) view
				.findViewById(R.id.rlayout_link_clean);
		rlayout_link_clean.setOnClickListener(this);
		rlayout_choose = (RelativeLayout) view.findViewById(R.id.rlayout_choose);
		rlayout_choose.setOnClickListener(this);
		// The stored "imgUrl" may be empty; it is passed with R.drawable.user to the loader either
		// way.
		String imgUrl = MaintainDataUtil.getInstance("user").getString(
				"imgUrl", "");
		GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), imgUrl, R.drawable.user, img_portrait);
		
		advice = (RelativeLayout) view.findViewById(R.id.rlayout_advice);
		advice.setOnClickListener(this);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_name.setText(MaintainDataUtil.getInstance("user").getString("name", ""));
		txt_company = (TextView) view.findViewById(R.id.txt_company);

		newVersion = (TextView) view.findViewById(R.id.txt_new_version);
		hasNew = (TextView) view.findViewById(R.id.txt_has_new);

		txt_has_clean = (TextView) view.findViewById(R.id.txt_has_clean);
		// df is also used by the cache-clear handler in onClick, so it must be set here before any
		// tap.
		df = new DecimalFormat("0.00");
		// The two folder sizes are added and shown in megabytes with two decimals, treating the
		// sum as bytes; for example 3,670,016 / 1,048,576 = 3.5, shown as "3.50M".
		float size = FileUtils.getFolderSize(FinalData.IMAGE_PATH)
				+ FileUtils.getFolderSize(FinalData.PUBLIC_FILE_PATH);
		String str = df.format(size / (1024 * 1024));
		txt_has_clean.setText(str + "M");

		String currentVersion = systemdata.getString("currentVersion", "");
		// This compares the version parts as numbers. The new-version label and badge show only
		// when the stored currentVersion is later than the installed version; for example, "1.9.0"
		// against "1.10.0" gives a negative result, so both views are shown. An empty stored value
		// is never later, so the badge stays hidden.
		if (StringUtils.compareVersion(SystemUtil.getVersion(getActivity()), currentVersion) < 0) {
			newVersion.setVisibility(View.VISIBLE);
			hasNew.setVisibility(View.VISIBLE);
		} else {
			newVersion.setVisibility(View.GONE);
			hasNew.setVisibility(View.GONE);
		}

		layout_my_order_waiting_affirm = (RelativeLayout) view
				.findViewById(R.id.layout_my_order_waiting_affirm);
		layout_my_order_waiting_affirm.setOnClickListener(this);

		layout_my_order_waiting_pay = (RelativeLayout) view
				.findViewById(R.id.layout_my_order_waiting_pay);
		layout_my_order_waiting_pay.setOnClickListener(this);

		layout_my_order_waiting_check = (RelativeLayout) view
				.findViewById(R.id.layout_my_order_waiting_check);
		layout_my_order_waiting_check.setOnClickListener(this);

		layout_my_order_waiting_comment = (RelativeLayout) view
				.findViewById(R.id.layout_my_order_waiting_comment);
		layout_my_order_waiting_comment.setOnClickListener(this);

		layout_portrait_name = (RelativeLayout) view
				.findViewById(R.id.layout_portrait_name);
		layout_portrait_name.setOnClickListener(this);

		layout_my_msg = (RelativeLayout) view
				.findViewById(R.id.layout_my_msg);
		layout_my_msg.setOnClickListener(this);
		
		layout_close = (RelativeLayout) view.findViewById(R.id.layout_close);
		layout_close.setOnClickListener(this);

		layout_my_order = (RelativeLayout) view
				.findViewById(R.id.layout_my_order);
		layout_my_order.setOnClickListener(this);

		rlayout_modify_phone = (RelativeLayout) view
				.findViewById(R.id.rlayout_modify_phone);
		rlayout_modify_phone.setOnClickListener(this);

		rlayout_link_off = (RelativeLayout) view
				.findViewById(R.id.rlayout_link_off);
		rlayout_link_off.setOnClickListener(this);
		
		rlayout_safe_hat=(RelativeLayout)view.findViewById(R.id.rlayout_safe_hat);
		rlayout_safe_hat.setOnClickListener(this);
		
		view.findViewById(R.id.btn_safety).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SafetyActivity.invoke(getContext());
			}
		});
	}
	
	// Sends two independent asynchronous requests, the IM logout and a status update with
	// loginStatus "0" for the stored userCode; both results are only logged and change no local
	// state.
	public void submitLoginOut(){
	    	V2TIMManager.getInstance().logout(new V2TIMCallback() {
				@Override
				public void onError(int code, String desc) {
					Log.v("shiy",desc);
				}

				@Override
				public void onSuccess() {
					Log.v("shiy","腾讯云退出成功");
				}
			});
	    	JsonObject jsonObject=new JsonObject();
			jsonObject.addProperty("userBp", MaintainDataUtil.getInstance("user").getString("userCode",""));
			jsonObject.addProperty("loginStatus","0");
			Log.v("CallingActivity",jsonObject.toString());
			RxHttp.request(RequestApi.cscSrvwork().updateStatus(jsonObject), null, new RxRequest.ResultCallback<String>() {
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onSuccess(String tag, Response<String> response) {
					if(response!=null){
						String string=response.data;
					}
				}
				
				@Override
				public void onFailed(String tag, String message) {
					Log.v("shiy",message);
				}
			});
	    }
	
	/**
	 * 显示退出登录提示框
	 */
	public void showCloseDialog() {
		// Cancel dismisses without action; only the positive button logs out.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确认退出登录？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Remote logout is sent first, then local data is cleared; the login screen gets
				// isLogout=true and the host activity is finished so Back does not return to it.
				submitLoginOut();
				clearUserData(getActivity());
				Intent intent = new Intent(getActivity(),NewLoginActivity.class);
				intent.putExtra("isLogout", true);
				startActivity(intent);
				getActivity().finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();

	}
	
	BluetoothAdapter bluetoothAdapter;
	
	// Static, so it can run with any Context. It resets the hat connection, blanks session, token
	// and cached values, sets expiresTime to 0 and isLogin to "no"; userCode itself is kept.
	public static void clearUserData(Context context) {
		HatConnectUtil.getInstance().setBluetoothDataBean(null);
		HatConnectUtil.getInstance().setConnect(false);
		MaintainDataUtil.getInstance("user").putString("isLogin", "no");
		MaintainDataUtil.getInstance("user").putString("sessionId", "");
		MaintainDataUtil.getInstance("user").putString("portraitImageUrl", "");
		MaintainDataUtil.getInstance("user").putString("position", "");
		// Copies the current userCode into lastUserCode before the session values are cleared.
		MaintainDataUtil.getInstance("user").putString("lastUserCode",
				MaintainDataUtil.getInstance("user").getString("userCode", ""));
		MaintainDataUtil.getInstance("user").putString("DeviceTime", "");
		
		//清除secondHandToken、b1Token
		MaintainDataUtil.getInstance("user").putString("b1Token", "");
		MaintainDataUtil.getInstance("user").putString("secondHandToken", "");
		MaintainDataUtil.getInstance("user").putString("accessToken", "");
		MaintainDataUtil.getInstance("user").putString("expiresIn", "");
		MaintainDataUtil.getInstance("user").putLong("expiresTime", 0L);

		MaintainDataUtil.getInstance("user").putString("orgList", "");
		MaintainDataUtil.getInstance("user").putString("userRoleList", "");
		MaintainDataUtil.getInstance("user").putString("sessionIdMKT", "");
		MaintainDataUtil.getInstance("user").putString("crmSession", "");
		MaintainDataUtil.getInstance("cache").putString("homeData", "");
		// Deletes only the offline and device tables; the cache-clear action in onClick also calls
		// delete().
		LocationOpenHelper locHelper = new LocationOpenHelper(context);
		locHelper.deleteoffLine();
		locHelper.deleteDevice();

		// A failure in RTC teardown is caught so that stopping BackService below still runs.
		try {
			//退出RTC
			IhRtcUtils.getInstance().onDestroy();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Intent intent = new Intent(context, BackService.class);
		context.stopService(intent);
		
	}

	// Cases guarded by NetUtil.checkNetAndSetNet return early when it reports false; layout_my_msg
	// does nothing beyond that check.
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_close:
			showCloseDialog();
			break;
		case R.id.layout_my_msg:
			if (!NetUtil.checkNetAndSetNet(getActivity())) {
				return;
			}
			break;
		case R.id.layout_portrait_name:
			if (!NetUtil.checkNetAndSetNet(getActivity())) {
				return;
			}
			intent = new Intent(getActivity(),UserSettingActivity.class);
			// Request code 1 equals REQUEST_CODE_GET_PORTRAIT; when this screen returns,
			// onActivityResult reloads the avatar.
			startActivityForResult(intent, 1);
			break;

		case R.id.rlayout_about_software:
			if (!NetUtil.checkNetAndSetNet(getActivity())) {
				return;
			}
			intent = new Intent(getActivity(), VisionUpdateActivity.class);
			startActivity(intent);
			break;
			
		case R.id.rlayout_change:
			if (!NetUtil.checkNetAndSetNet(getActivity())) {
				return;
			}
			intent = new Intent(getActivity(), ForgetPasswordActivity.class);
			startActivity(intent);
			break;

		case R.id.rlayout_advice:
			if (!NetUtil.checkNetAndSetNet(getActivity())) {
				return;
			}
			intent = new Intent(getActivity(), SystemSettingsActivity.class);
			startActivity(intent);

			break;
			
		case R.id.rlayout_choose:
			if (!NetUtil.checkNetAndSetNet(getActivity())) {
				return;
			}
			intent = new Intent(getActivity(), ChooseRoleActivity.class);
			// isLogin=false is passed to the role-selection screen.
			intent.putExtra("isLogin", false);
			startActivity(intent);
			break;
		case R.id.rlayout_link_clean:
			FileUtils.deleteFolderFile(FinalData.IMAGE_PATH, false);
			FileUtils.deleteFolderFile(FinalData.PUBLIC_FILE_PATH, false);
			// Recomputed after deletion so the label shows what is left, in the same megabyte
			// format as initViews.
			String str = df.format((FileUtils
					.getFolderSize(FinalData.IMAGE_PATH)
					+ FileUtils.getFolderSize(FinalData.PUBLIC_FILE_PATH))
					/ (1024f * 1024f));
			txt_has_clean.setText(str + "M");
			
			// Clears all three local tables, one more than clearUserData does.
			LocationOpenHelper helper = new LocationOpenHelper(context);
			helper.delete();
			helper.deleteoffLine();
			helper.deleteDevice();
			
			// Removes cookies and the webview cache, then the patch state through
			// TinkerUtil.cleanPatch.
			CookieManager.getInstance().removeAllCookie();
			clearCache();
			TinkerUtil.cleanPatch();
			break;

		case R.id.rlayout_link_we:
			String url ="";
			// An environment value of 3 selects the first address; any other value selects the
			// second.
			if(AppConfig.RUNTIMEENVIRONMENT==3) {
				url = "https://mcrm.example/old-crm/crm-mobile-app/index.html#/contact-us/";
			}else {
				url = "https://qmcrm.example/old-crm/crm-web/crm-mobile-app/index.html#/contact-us/";
			}
			BaseWebViewActivity.startWebView(getActivity(),url);
			break;

		case R.id.rlayout_link_off:
			intent = new Intent(getActivity(), AlreadyOrderListActivity.class);
			startActivity(intent);
			break;

		case R.id.rlayout_modify_phone:
			LayoutInflater inflater =LayoutInflater.from(getActivity());
		    // The dialog is shown before its content is set; the layout is installed through the
		    // window right after show().
		    final AlertDialog build = new AlertDialog.Builder(getActivity()).create();
			build.setCanceledOnTouchOutside(false);
			build.show();	
			showInputMethod();
			Window window = build.getWindow();
			final View view = inflater.inflate(R.layout.dialog_modify_phone_layout, null);
			window.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Clearing these two flags lets the EditText in this custom window take focus and
			// receive the soft keyboard; SOFT_INPUT_STATE_VISIBLE then asks for it to open.
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			final EditText edit_message = (EditText) view.findViewById(R.id.edit_message);
			Button positive = (Button) view.findViewById(R.id.positiveButton);
			positive.setText("确定");
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mobile =edit_message.getText().toString().trim();
					// On invalid input checkMobile has already shown a toast, and the dialog stays
					// open so the number can be corrected.
					if (!checkMobile(mobile)) {
						return;
					}
					// The request is only started here; the dialog closes without waiting for its
					// result.
					modifyPhone(mobile);
					build.dismiss();
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   //关闭软键盘
				}
			});
		
			Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
			negativeButton.setText("取消");
			negativeButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					build.dismiss();
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   //关闭软键盘
				}
			});
		
			break;
			case R.id. rlayout_safe_hat:
				// A null adapter means the device has no Bluetooth, and the tap is ignored.
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (bluetoothAdapter == null)
					return;
				// When Bluetooth is off, confirming calls enable(), and the hat settings screen
				// opens only on a later tap once it is on.
				if (!bluetoothAdapter.isEnabled()) {
					AlertDialog.Builder bulider = new AlertDialog.Builder(context);
					bulider.setMessage("请开启蓝牙连接设备，并连接无线网络");
					bulider.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							bluetoothAdapter.enable();
						}
					});
					AlertDialog dialog = bulider.create();
					dialog.show();
				}else {
						Intent intent1=new Intent(context,SafeHatSettingActivity.class);
						context.startActivity(intent1);
				}
				break;
		}
	}
	
	// Clears the webview cache through a temporary ZlWebView, deletes the two webview databases,
	// then deletes the two cache folders if they exist. Any exception is printed and ignored, so a
	// partial clear is possible.
	private void clearCache() {
		try {
			ZlWebView mWebView=new ZlWebView(getContext());
			mWebView.clearCache(true);
			
			String cachepath = getContext().getFilesDir().getAbsolutePath()
					+ "/webcache";
			CookieManager.getInstance().removeAllCookie();
			Context context = getContext();
			try {
				context.deleteDatabase("webview.db");
				context.deleteDatabase("webviewCache.db");
			} catch (Exception e) {
				e.printStackTrace();
			}
			File appCacheDir = new File(cachepath);
			File webviewCacheDir = new File(context.getCacheDir()
					.getAbsolutePath() + "/webviewCache");

			// 删除webview 缓存目录
			if (webviewCacheDir.exists()) {
				deleteFile(webviewCacheDir);
			}
			// 删除webview 缓存 缓存目录
			if (appCacheDir.exists()) {
				deleteFile(appCacheDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("Webview", "delete file no exists " + file.getAbsolutePath());
		}
	}
	
	/*
	 * 弹出输入法
	 */
	public void showInputMethod() {
		// Toggles rather than forces the keyboard, so it pairs with the toggle calls in the phone
		// dialog buttons that close it.
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	// Builds a body with funId "updateUserPhone", the stored userCode and the new number, and
	// start() sends it; the handler callbacks show the outcome.
	public void modifyPhone(final String phoneNum) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("funId", "updateUserPhone");
			obj.put("userCode", MaintainDataUtil.getInstance("user").getString(
					"userCode", ""));
			obj.put("userPhone", phoneNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ObravikNetOperateHandler netHandler = new ObravikNetOperateHandler(
				getActivity()) {
			@Override
			public void netSuccess(JSONObject netobj) {
				try {
					Toast.makeText(getActivity(), netobj.getString("returnMsg"),
							Toast.LENGTH_SHORT).show();
					// mobileNo is stored only on success, so a failed request leaves the saved
					// number unchanged.
					MaintainDataUtil.getInstance("user").putString("mobileNo",
							phoneNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void otherStatus(JSONObject netObj) {
			}

			@Override
			public void netFail(String errorMsg) {
				Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
			}
		};
		RestfulApiPostUtil restfulPost = new RestfulApiPostUtil(obj, netHandler,true);
		restfulPost.start();
	}
	
	// Checks in order: non-empty, parseable as a long, exactly 11 characters; the first failing
	// rule chooses the toast. "13800138000" passes, "138-0013-8000" fails parsing and "1380013800"
	// fails the length check.
	private boolean checkMobile(String mobile) {
		if ("".equals(mobile)) {
			Toast.makeText(getActivity(),R.string.txt_mobile_need,
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			try {
				Long.parseLong(mobile);
			} catch (NumberFormatException e) {
				Toast.makeText(getActivity(),R.string.txt_mobile_num,
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (mobile.length() != 11) {
				Toast.makeText(getActivity(),R.string.txt_mobile_lenth_limit,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	
	
	DecimalFormat df;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String imgUrl = MaintainDataUtil.getInstance("user").getString(
				"imgUrl", "");
		GlideUtils.loadUserHeadWithPlaceholderProcess(getActivity(), imgUrl, R.drawable.user, img_portrait);
	}

	@Override
	public void onSoftKeyboardShown(boolean isShowing) {
		isInputMethod = isShowing;
	}
	
	// Counts whole seconds while a call is off-hook and shows the total when the line returns to
	// idle.
	static final class PhoneListen extends PhoneStateListener{
		private final Context context;
		private ExecutorService service;
		
		/**
		 * isCalling marks an off-hook call in progress; isFinish stops the counting loop on the
		 * worker thread.
		 */
		boolean isCalling;
		boolean isFinish;

		public PhoneListen(Context context){
			this.context = context;
			service = Executors.newSingleThreadExecutor();
		}
		/**
		 * Incremented by the worker thread once per second and reset to 0 after each call's toast.
		 */
		int time = 0;
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE://挂断
				// IDLE without a preceding off-hook, such as a missed ringing call, shows nothing.
				if(isCalling){
					isCalling = false;
					isFinish =true;
					// After shutdown() the executor rejects new tasks, which is why RINGING
					// and OFFHOOK replace it with a fresh one.
					service.shutdown();
					Toast.makeText(context, "本次通话"+time+"秒", Toast.LENGTH_LONG).show();
					time =0;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				isCalling =true;
				isFinish =false;
				// A previous hang-up shut the executor down, so a new one is needed before
				// execute().
				if(service.isShutdown()){
					service = Executors.newSingleThreadExecutor();
				}
				service.execute(new Runnable() {
					@Override
					public void run() {
						// time counts finished one-second sleeps, so a call that ends 4.7 s after
						// off-hook shows 4.
						while(!isFinish){
							try {
								Thread.sleep(1000);
								time++;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				break;
			case TelephonyManager.CALL_STATE_RINGING://响铃
				// Ringing only prepares the executor; counting starts at off-hook.
				isFinish =false;
				if(service.isShutdown()){
					service = Executors.newSingleThreadExecutor();
				}
				break;
			}
		}

	}
}
