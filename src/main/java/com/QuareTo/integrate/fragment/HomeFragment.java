/*
 * Shows a home screen with a grid of shortcut menus, a list of pending messages, the user's name,
 * role and avatar, and today's date. On each resume it shows a loading view, sets the date text
 * and posts the "mainNavModule" request. On success it caches and parses the response, rebuilds
 * the menus and message list, then chains the pending-count request and the message center
 * request; on failure it chains only the message center request. The menu and message lists are
 * fields shared between the parse methods and the adapters, and the adapters are told to redraw
 * after each parse.
 */
package com.QuareTo.integrate.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import anet.channel.util.StringUtils;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.activity.MainNewChooseActivity;
import com.QuareTo.integrate.adapter.HomePageAdapter;
import com.QuareTo.integrate.adapter.IndexMenuListAdapter;
import com.QuareTo.integrate.bean.EditItem;
import com.QuareTo.integrate.bean.IndexMenuBean;
import com.QuareTo.integrate.bean.MessageMainBean;
import com.QuareTo.integrate.common.AsyncImageLoadUtil;
import com.QuareTo.integrate.common.ImageLoadOperateHandler;
import com.QuareTo.integrate.common.RestfulApiPostMsgUtil;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikMsgNetOperateHandler;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.IntentUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.SystemUtil;
import com.QuareTo.integrate.utils.ObraVikUtil;
import com.QuareTo.integrate.view.DefineListView;
import com.QuareTo.integrate.view.ImageViewPlus;
import com.QuareTo.integrate.view.LineGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both for view clicks and for grid item clicks; only the grid listener does work, because
 * the onClick body is empty.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class HomeFragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	Context context;
	LineGridView gridView;
	IndexMenuListAdapter indexMenuListAdapter;
	// Session values are read once from the "user" store in onCreateView, with an empty string for
	// any missing key, so later changes to the store are not seen until the view is rebuilt.
	String b1Token,sybbp,sybst,sybdesc,uporg,uporgDesc,roleCode,mobileNo,name,imei,userCode,returnStr;
	// Refilled on each navigation parse with menus whose hasSelected is "0", followed by a
	// trailing "全部" entry, then copied into useIndexMenuList.
	ArrayList<IndexMenuBean> indexMenuList = new ArrayList<IndexMenuBean>();// 常用功能定义
	
	HomePageAdapter homePageAdapter;
	DefineListView index_listview;
	// The navigation parse clears this list and the message center parse appends to it; the list
	// view adapter reads it, so a clicked position indexes straight into it.
	ArrayList<MessageMainBean> messageMainBeanList = new ArrayList <MessageMainBean>();
	private TextView nodata_main_txt;
	ArrayList<IndexMenuBean> countIndexMenuList = new ArrayList<IndexMenuBean>();// 代办数量定义
	// Request code for the all-functions screen; a RESULT_OK coming back with this code reloads
	// the navigation data.
	public static final int moreIntentInt = 100;// 跳转标识
	private ImageViewPlus img_user_icon;
	private TextView welcome_user,txt_user_address,status_user;
	private String mYear;
	private String mMonth;
	private String mDay;
	private String mWay;
	// Set by doRefresh to block a second avatar load; each network and image handler puts it back
	// to false when it finishes.
	private boolean isRefreshing = false;
	public String zero = "0";
	private ImageView loadingAnim;
	ArrayList<EditItem> mEditList = new ArrayList<EditItem>();// 按功能分类的编辑列表

	MaintainDataUtil systemdata;
	// Binds the adapters to the shared lists before any data arrives, so the grid stays empty
	// until the first navigation response. It also loads the session fields, wires the message
	// click handling and starts the avatar download.
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.fragment_main, container, false);
		context = this.getActivity();

		gridView = (LineGridView)mView.findViewById(R.id.index_menus);
		// useIndexMenuList is declared lower down, but as a field initializer it already exists
		// here; it is only cleared and refilled, never replaced, so this adapter keeps seeing its
		// contents.
		indexMenuListAdapter = new IndexMenuListAdapter(getActivity(), useIndexMenuList);
		gridView.setAdapter(indexMenuListAdapter);
		gridView.setOnItemClickListener(this);// 全部的绑定事件

		// The device id is read only when the phone state permission has been granted and the
		// system gives it out; else it stays null.
		imei = DeviceIdUtils.getDeviceIMEI();

		// Built around the shared message list, but only attached to the list view in
		// afterAnalyseResult or afterMsgAnalyseResult.
		homePageAdapter = new HomePageAdapter(messageMainBeanList, getActivity());
		index_listview = (DefineListView) mView
				.findViewById(R.id.index_listview);
		nodata_main_txt = (TextView) mView.findViewById(R.id.nodata_main_txt);

		b1Token = MaintainDataUtil.getInstance("user").getString("b1Token", "");
		sybbp = MaintainDataUtil.getInstance("user").getString("sybbp", "");
		sybst = MaintainDataUtil.getInstance("user").getString("sybst", "");
		sybdesc = MaintainDataUtil.getInstance("user").getString("sybdesc", "");
		uporg = MaintainDataUtil.getInstance("user").getString("uporg", "");
		uporgDesc = MaintainDataUtil.getInstance("user").getString("uporgDesc", "");
		roleCode = MaintainDataUtil.getInstance("user").getString("roleCode", "");
		mobileNo = MaintainDataUtil.getInstance("user").getString("mobileNo", "");
		name = MaintainDataUtil.getInstance("user").getString("name", "");
		userCode = MaintainDataUtil.getInstance("user").getString("userCode", "");
		returnStr = IntentUtil.getIntent(getActivity());
		//待办列表点击事件转页
		index_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//消息点击
					if(!messageMainBeanList.get(position).getPageDetail().equals("")){
						if(messageMainBeanList.get(position).getOrType().equals("A") || messageMainBeanList.get(position).getOrType().equals("C")){
							deleteMessageByUpdate(messageMainBeanList.get(position).getMessageId(), position);
						}else{
							toMsgActivity(position);
						}
					}else{
						Toast.makeText(getActivity(), "该待办消息无法跳转，消息提醒已迁移至消息中心", Toast.LENGTH_SHORT).show();
					}
						
			}
		});
		//用户icon
		img_user_icon = (ImageViewPlus) mView
				.findViewById(R.id.img_user_icon);
		img_user_icon.setOnClickListener(this);
		//地址
		txt_user_address = (TextView) mView.findViewById(R.id.txt_user_address);
		//欢迎语
		welcome_user = (TextView) mView.findViewById(R.id.welcome_user);
		// The name may be an empty string when the session has none, leaving only the greeting
		// suffix.
		welcome_user.setText(name + ",欢迎您");
		//角色
		status_user = (TextView) mView.findViewById(R.id.status_user);
		status_user.setText(MaintainDataUtil.getInstance("user")
				.getString("position", ""));


		// A non-null bitmap is cropped round before display, a null bitmap shows the default user
		// icon, and a failed load leaves the current image untouched.
		AsyncImageLoadUtil asyncImageLoadUtil = new AsyncImageLoadUtil(
				MaintainDataUtil.getInstance("user").getString("imgUrl", ""),
				new ImageLoadOperateHandler() {

					@Override
					public void netSuccess(Bitmap bit) {
						SystemUtil.printLog("图片获取成功");
						if (bit != null) {
							bit = SystemUtil.toRoundBitmap(bit);
							img_user_icon.setImageBitmap(bit);
						}else{
							img_user_icon.setImageResource(R.drawable.user);
						}
					}

					@Override
					public void netFail(String msg) {
						SystemUtil.printLog("图片获取失败");

					}
				});
		asyncImageLoadUtil.start();
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment re-requests the home data; whichever network handler
		// finishes hides this loading view.
		loadingAnim = ObraVikUtil.showLoading(getActivity());
		txt_user_address.setText(StringData());
		getHomeNetMsg();
	}
	/**
	 * 消息中心跳转待办时 拿到这个消息的ID调用以下接口
	 */
	public void deleteMessageByUpdate(String messageId,final int position){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funId", "deleteMessageByUpdate");
			jsonObject.put("messageId", messageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both success and failure call toMsgActivity with the captured position, so navigation
		// does not wait on whether the deletion worked.
		new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(getActivity()) {

			@Override
			public void netSuccess(JSONObject obj) {
				toMsgActivity(position);
			}
			@Override
			public void netFail(String msg) {
				toMsgActivity(position);
			}
		}).start();
	}

	/**
	 * 获取服务器消息
	 */
	public void getHomeNetMsg(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("funId", "mainNavModule");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(getActivity()) {
			@Override
			public void netSuccess(JSONObject obj) {
				// A null response is neither cached nor parsed, but the chained requests below
				// still run.
				if (obj != null){
					//缓存首页数据
					MaintainDataUtil.getInstance("cache").putString("homeData",obj.toString());
					processResult(obj);
				}
				isRefreshing = false;
				if (loadingAnim != null) {
					loadingAnim.setVisibility(View.GONE);
				}
				// The count request starts only after a successful navigation response, because it
				// matches counts against the useIndexMenuList this parse has just rebuilt.
				getHomeNetCount();
				// The message center request also follows, so its entries are added after this
				// response has cleared the message list.
				getMsgCenterData();
			}
			@Override
			public void netFail(String msg) {
                isRefreshing = false;
				if (loadingAnim != null) {
					loadingAnim.setVisibility(View.GONE);
				}
				// Message center data is still requested when the navigation call fails.
				getMsgCenterData();
			}
		}).start();
	}

	/**
	 * 消息中心的数据
	 */
	private void getMsgCenterData() {
		//消息中心的数据
		new RestfulApiPostMsgUtil(new ObravikMsgNetOperateHandler(getActivity()) {

					@Override
					public void netSuccess(JSONObject obj) {
						// A null response is ignored, and success here does not touch isRefreshing
						// or the loading view.
						if (obj != null){
							processMsgResult(obj);
						}
					}

					@Override
					public void netFail(String msg) {
						isRefreshing = false;
						
					}
				}).start();
		
	}

	/**
	 * 获取代办状态数量
	 */
	public void getHomeNetCount() {
		JSONObject jsonObject = new JSONObject();
		try {
			// isShow is always sent as "1" alongside the function id.
			jsonObject.put("funId", "getApprovalAgentNumber");
			jsonObject.put("isShow", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(getActivity()) {

			@Override
			public void netSuccess(JSONObject obj) {
				// Counts are merged onto the grid items and both adapters are redrawn; a null
				// response skips this but still hides the loading view.
				if (obj != null)
					processCountResult(obj);
				isRefreshing = false;
				if (loadingAnim != null) {
					loadingAnim.setVisibility(View.GONE);
				}
			}

			@Override
			public void netFail(String msg) {
				isRefreshing = false;
				if (loadingAnim != null) {
					loadingAnim.setVisibility(View.GONE);
				}
			}
		}).start();
	}
	/**
	 * 全部
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Does nothing when the network check fails.
		if(!NetUtil.checkNetAndSetNet(getActivity())){
			return;
		}
		PackageManager packageManagerNew = getActivity().getPackageManager();
		PackageInfo infoNew = null;
		try {
			infoNew = packageManagerNew.getPackageInfo(getActivity()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String appVersion = infoNew.versionName;
		systemdata= MaintainDataUtil.getInstance("system");
		// currentVersion and forceUpdateFlag come from the "system" store; when either is missing,
		// the empty default decides the comparison.
		String currentVersion = systemdata.getString(
				"currentVersion", "");
		// Versions are compared part by part as numbers; a missing or empty part counts as 0.
		if(com.QuareTo.integrate.utils.StringUtils.compareVersion(appVersion, currentVersion) < 0
				&& systemdata.getString("forceUpdateFlag","").equals("1")){
			// Example: app "2.3" against stored "2.3.1" compares 2=2, 3=3, then a missing 0
			// against 1, giving a negative result; with forceUpdateFlag "1" this toast is shown
			// and no screen opens.
			Toast.makeText(getActivity(), "当前版本过旧，将影响业务操作，请立即更新或等待更新完成。", Toast.LENGTH_SHORT).show();
		}else{
			// Only the "全部" entry opens a screen, and its result is handled by onActivityResult;
			// other grid items do nothing here.
			Intent intent = new Intent();
			//点击全部展示全部功能
			if("全部".equals(useIndexMenuList.get(position).getMenuName())){
				intent.setClass(getActivity(), MainNewChooseActivity.class);
				startActivityForResult(intent, moreIntentInt);
			}
		}

	}
	/**
	 * 导航数据
	 * @param resultStr
	     */
	private void processResult(JSONObject resultStr){
		// Parses first and then redraws both the grid and the message list from the rebuilt
		// fields.
		analyseJsonResult(resultStr);
		afterAnalyseResult();
	}
	// Both are filled as copies of indexMenuList; the grid adapter reads useIndexMenuList, and the
	// count merge writes into its items.
	ArrayList<IndexMenuBean> useIndexMenuList = new ArrayList<IndexMenuBean>();
	ArrayList<IndexMenuBean> functionIndexMenuList = new ArrayList<IndexMenuBean>();
	/**
	 * 解析导航数据
	 * @param resultStr
	 */
	public void analyseJsonResult(JSONObject resultStr){
		try {
			// A missing "modules" key throws here before anything is cleared, so the lists from
			// the previous response stay on screen.
			JSONArray array = resultStr.getJSONArray("modules");
			indexMenuList.clear();
			useIndexMenuList.clear();
			functionIndexMenuList.clear();
			messageMainBeanList.clear();
			ArrayList<IndexMenuBean> arrayModuleBean;
			IndexMenuBean bean;
			int arrayLength = array.length();

			for(int i=0; i<arrayLength; i++){
				arrayModuleBean=new ArrayList<IndexMenuBean>();
				// Each module group carries a "list" array; a missing key in any entry throws and
				// stops the parse with the lists only partly filled.
				JSONArray array1 = array.getJSONObject(i).getJSONArray("list");
				int array1Length = array1.length();

				for(int j=0; j<array1Length; j++){
					bean = new IndexMenuBean();
					bean.setMenuName(array1.getJSONObject(j).getString("moduleName"));
					bean.setMenuDesc(array1.getJSONObject(j).getString("moduleUrl"));
					// Image paths from the server are relative and are joined to IMAGEURL with a
					// slash.
					bean.setPicUrl(RestfulApiPostUtil.IMAGEURL+"/"+array1.getJSONObject(j).getString("imgUrl"));
					bean.setCanDelete(array1.getJSONObject(j).getString("canDelete"));
					bean.setModuleId(array1.getJSONObject(j).getString("moduleId"));//功能ID
					bean.setDcNumFlag("");
					bean.setDcType(array1.getJSONObject(j).optString("dcType"));
					String isSelect = array1.getJSONObject(j).getString("hasSelected");
					bean.setHasSelected(isSelect);//是否增加到已选列表
					// Only "0" puts the menu on the grid; blank or other values keep it only
					// inside its group's edit list.
					if(StringUtils.isNotBlank(isSelect)){
						if(isSelect.equals("0")){
							indexMenuList.add(bean);
						}
					}
					arrayModuleBean.add(bean);


					// The group's EditItem is added after its last menu, so a group with an empty
					// list adds no item.
					if(j == array1Length-1){
						String typeCode = array.getJSONObject(i).getString("typeCode");
						String typeName = array.getJSONObject(i).getString("typeName");
						EditItem item = new EditItem(typeCode, typeName, arrayModuleBean,null);
						mEditList.add(item);
					}
				}
			}

			// The whole navigation response is also saved in the "user" store under "resultJson".
			MaintainDataUtil.getInstance("user").putString("resultJson",resultStr.toString());// 保存消息信息

			JSONArray messageArray = resultStr.getJSONArray("messageList");//消息列表
			MessageMainBean messageMainBean;
			for(int i=0; i<messageArray.length(); i++){

				// Messages whose orType is "D" are skipped and never reach the list.
				if(!(messageArray.getJSONObject(i).getString("orType").equals("D"))){
					messageMainBean = new MessageMainBean();
					messageMainBean.setMessageContent(messageArray.getJSONObject(i).getString("messageContent"));//消息内容
					messageMainBean.setMessageId(messageArray.getJSONObject(i).getString("messageId"));//消息id
					messageMainBean.setMessageRelationId(messageArray.getJSONObject(i).getString("messageRelationId"));//消息关联id
					messageMainBean.setMessageTime(messageArray.getJSONObject(i).getString("messageTime"));//消息时间
					messageMainBean.setReadStatu(messageArray.getJSONObject(i).getString("readStatu"));//消息读取情况
					messageMainBean.setMessageType(messageArray.getJSONObject(i).getString("messageType"));//消息类型
					messageMainBean.setPageDetail(messageArray.getJSONObject(i).getString("pageDetail"));//页面参数放这里
					messageMainBean.setPartnername(messageArray.getJSONObject(i).getString("partnername"));//客户名称
					messageMainBean.setModuleName(messageArray.getJSONObject(i).getString("moduleName"));//消息name
					messageMainBean.setOrType(messageArray.getJSONObject(i).getString("orType"));
					messageMainBeanList.add(messageMainBean);
				}

			}

			// The check uses the raw array length, so entries of type "D" also count toward hiding
			// the empty text.
			if(messageArray.length() > 0){
				nodata_main_txt.setVisibility(View.GONE);
			}else{
				nodata_main_txt.setVisibility(View.VISIBLE);
			}




			// The "全部" entry is added last; analysecountJsonResult relies on it being the final
			// grid item and leaves it out of count matching.
			bean = new IndexMenuBean();
			bean.setMenuName("全部");
			bean.setHasSelected("0");// 0已添加 1未添加
			indexMenuList.add(bean);

			for(int i = 0; i < indexMenuList.size(); i++){
				useIndexMenuList.add(indexMenuList.get(i));
				functionIndexMenuList.add(indexMenuList.get(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新头部和List
	 */
	public void afterAnalyseResult(){
		// Re-setting the adapter before notifying makes both views rebind to the refilled lists.
		gridView.setAdapter(indexMenuListAdapter);// 标准的更新
		indexMenuListAdapter.notifyDataSetChanged();

		index_listview.setAdapter(homePageAdapter);// 待办的更新
		homePageAdapter.notifyDataSetChanged();

	}
	
	/**
	 * 解析待办数量信息
	 * @param resultStr
	 */
	private void processCountResult(JSONObject resultStr){
		analysecountJsonResult(resultStr);
		afterAnalyseResult();
	}

	/**
	 * 处理消息中心数据
	 * @param resultStr
	 */
	private void processMsgResult(JSONObject resultStr){
		analyseMsgJsonResult(resultStr);
		afterMsgAnalyseResult();
	}
	/**
	 * 解析消息中心json
	 * @param resultStr
	 */
	public void analyseMsgJsonResult(JSONObject resultStr) {
		try {
			// Messages sit under data.list; a missing "data" or "list" throws and adds nothing.
			JSONArray array = resultStr.getJSONObject("data").getJSONArray("list");//消息列表
			MessageMainBean messageMainBean;
			// Entries are appended without clearing, after whatever the navigation parse left;
			// read status and partner name are not set for these entries.
			for(int i=0; i<array.length(); i++){
				messageMainBean = new MessageMainBean();
				messageMainBean.setMessageContent(array.getJSONObject(i).getString("messageContent"));//消息内容
				messageMainBean.setMessageId(array.getJSONObject(i).getString("messageId"));//消息id
				messageMainBean.setMessageRelationId(array.getJSONObject(i).getString("messageRelationId"));//消息关联id
				messageMainBean.setMessageTime(array.getJSONObject(i).getString("messageTime"));//消息时间
				messageMainBean.setMessageType(array.getJSONObject(i).getString("messageType"));//消息类型
				messageMainBean.setPageDetail(array.getJSONObject(i).getString("pageDetail"));//页面参数放这里
				messageMainBean.setModuleName(array.getJSONObject(i).getString("moduleName"));//消息name
				messageMainBean.setOrType(array.getJSONObject(i).getString("orType"));
				messageMainBeanList.add(messageMainBean);
			}
			
			// Visibility reflects only this response and overrides the choice made by the
			// navigation parse.
			if(array.length() > 0){
				nodata_main_txt.setVisibility(View.GONE);
			}else{
				nodata_main_txt.setVisibility(View.VISIBLE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新头部和List
	 */
	public void afterMsgAnalyseResult(){

		index_listview.setAdapter(homePageAdapter);// 待办的更新
		homePageAdapter.notifyDataSetChanged();

	}
	public void analysecountJsonResult(JSONObject resultStr){
		try {
			JSONArray array = resultStr.getJSONArray("processTypes");
			countIndexMenuList.clear();
			IndexMenuBean bean;
			for(int i=0; i<array.length(); i++){
				bean = new IndexMenuBean();
				bean.setDcNumFlag(array.getJSONObject(i).getString("todoNum"));
				bean.setDcType(array.getJSONObject(i).getString("processType"));
				countIndexMenuList.add(bean);
			}

			// 最后一项是"全部"，不参与待办数量匹配
			int useSize = useIndexMenuList.size()-1;
			int countSize = countIndexMenuList.size();
			for(int i=0; i<useSize; i++){
				for(int j=0; j<countSize; j++){
					// dcType was set with optString, which yields an empty string rather than null
					// when absent, so an item without one matches a process type that is also
					// empty.
					if(useIndexMenuList.get(i).getDcType().equals(countIndexMenuList.get(j).dcType)){
						useIndexMenuList.get(i).setDcNumFlag(countIndexMenuList.get(j).dcNumFlag);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
	}

	/**
	 * 获取日期
	 */
	public String StringData() {
		// The time is read in GMT+8 whatever the device zone is. The month is zero-based, so 0
		// becomes "1", and DAY_OF_WEEK 1 (Sunday) maps to "天"; the result reads like
		// year年month月day日 星期X.
		Calendar now = Calendar.getInstance();// 中国北京时间
		now.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mYear = String.valueOf(now.get(Calendar.YEAR));
		mMonth = String.valueOf(now.get(Calendar.MONTH) + 1);
		mDay = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		mWay = String.valueOf(now.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}

		return mYear + "年" + mMonth + "月" + mDay + "日 星期" + mWay;
	}


	// Reloads only the role text and the avatar, not the network data, and returns at once while
	// an earlier refresh is still marked running.
	public void doRefresh() {
		if (isRefreshing) {
			return;
		}

		isRefreshing = true;
		status_user.setText(MaintainDataUtil.getInstance("user").getString(
				"position", ""));

		AsyncImageLoadUtil asyncImageLoadUtil = new AsyncImageLoadUtil(
				MaintainDataUtil.getInstance("user").getString("imgUrl", ""),
				new ImageLoadOperateHandler() {

					@Override
					public void netSuccess(Bitmap bit) {
						SystemUtil.printLog("图片获取成功");
						if (bit != null) {
							bit = SystemUtil.toRoundBitmap(bit);
							img_user_icon.setImageBitmap(bit);
						}else{
							img_user_icon.setImageResource(R.drawable.user);
						}
						// Both outcomes clear the flag so that the next doRefresh can run.
						isRefreshing = false;
					}

					@Override
					public void netFail(String msg) {
						SystemUtil.printLog("图片获取失败");
						isRefreshing = false;
					}
				});
		asyncImageLoadUtil.start();
	}

	/**
	 * 转页
	 */
	public void toMsgActivity(int position){
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the all-functions screen reloads the menus; cancelling
		// keeps the current grid.
		if(requestCode == moreIntentInt && resultCode == Activity.RESULT_OK){
			getHomeNetMsg();
		}
	}

}
