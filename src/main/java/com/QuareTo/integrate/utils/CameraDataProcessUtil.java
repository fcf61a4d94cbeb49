/*
 * Helpers that each build a JSON body and post it with RestfulApiPostUtil and an
 * ObravikNetOperateHandler bound to the Activity. Every body carries a funId string naming the
 * server function, and every call uses the flag true and starts at once. Only updateServiceState
 * and the callback overload of UpdateDispatchorder report back, through ToArrivePageCallback:
 * err(msg) on failure, toArrive(serviceId) on success. The other calls ignore their results.
 */
package com.QuareTo.integrate.utils;

import android.app.Activity;

import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraDataProcessUtil {
	/**
	 * 程序日志记录接口
	 * @param serviceId 服务编码
	 * @param errorMsg 错误信息
	 */
	public static void saveCameraConnectLog(Activity activity, String serviceId, String errorMsg) {

		// funId servicesignleExtLogAdd selects the log function; errorMsg is sent under the key
		// noConReason.
		JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("funId", "servicesignleExtLogAdd");
				jsonObject.put("serviceId", serviceId);
				jsonObject.put("noConReason", errorMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(activity) {

					@Override
					public void netFail(String msg) {
					}

					@Override
					public void netSuccess(JSONObject obj) {
					}

				}, true);
		restfulApiPostUtil.start();

	}
	
	/**
	 * 到达服务接口
	 * @param activity activity.this
	 * @param serviceId servno:服务编码
	 * @param photoListArray photoList":照片名称,多张照片用逗号分割
	 * @param address到达地址:address
	 * @param longitude到达经度:longitude
	 * @param latitude到达维度 :latitude
	 * @param departTime:出发时间
	 * @param departLongitude出发经度:departLongitude
	 * @param departLatitude出发维度":departLatitude
	 * @param inspectionResult设备巡检结果:inspectionResult
	 */
	public static void updateServiceState(final Activity activity,final ToArrivePageCallback callback,
			final String serviceId, String photoList, String address, String longitude,String latitude,
			String departTime, String departLongitude, String departLatitude, String inspectionResult) {

		JSONObject jsonObject = null;
		
			try {
				
				// inspectionResult must be JSON object text, and its keys form the base of the
				// body; keys added below replace any of the same name. For example, {"x":1} gives
				// {x:1, funId:"arravelDispatch", dispatchId:serviceId, ...}. If parsing throws,
				// the exception is only printed and no later key is added.
				jsonObject = new JSONObject(inspectionResult);
				jsonObject.put("funId", "arravelDispatch");
				jsonObject.put("dispatchId", serviceId);
				// photoList must be JSON array text, such as ["a.jpg","b.jpg"], because it is
				// parsed into a JSONArray before it is put in the body.
				jsonObject.put("photoList", new JSONArray(photoList));
				jsonObject.put("address", address);
				jsonObject.put("longitude", longitude);
				jsonObject.put("latitude", latitude);
				jsonObject.put("departTime", departTime);
				jsonObject.put("departLongitude", departLongitude);
				jsonObject.put("departLatitude", departLatitude);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(activity) {

					@Override
					public void netFail(String msg) {
						callback.err(msg);
					}

					@Override
					public void netSuccess(JSONObject obj) {
						// Reports the serviceId captured from the arguments, not a value from the
						// server reply.
						callback.toArrive(serviceId);
					}

				}, true);
		restfulApiPostUtil.start();

	}
	/**
	 *保存视频分析结果
	 * @param activity
	 * @param serviceId
	 * @param analysisResult
	 */
	public static void saveVedioAnalysisResult(final Activity activity, String serviceId,Set<String> analysisResult) {

		// The array gets one entry per check code in the Set, so a code appears at most once, and
		// an empty Set sends an empty inspectionResultList.
		JSONObject jsonObject = new JSONObject();
		JSONArray jarr = new JSONArray();
		
			try {;
			Iterator it = analysisResult.iterator();
			while(it.hasNext()){
				JSONObject jb = new JSONObject();
				// Example: for {"A","B"} two objects are built, each with srvno=serviceId, its
				// checkCode, project "", checkResult "android" and analysisResult 1, in the set's
				// iteration order.
				String res = (String)it.next();
				jb.put("srvno", serviceId);
				jb.put("checkCode",res);
				jb.put("project","");
				jb.put("checkResult","android");
				jb.put("analysisResult", 1);
				jarr.put(jb);
			}
			jsonObject.put("funId", "servicesignleInspectionResultAdd2");
				jsonObject.put("inspectionResultList",jarr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(activity) {

					@Override
					public void netFail(String msg) {
					}

					@Override
					public void netSuccess(JSONObject obj) {
					}

				}, true);
		restfulApiPostUtil.start();

	}
	
	/***
	 * 保存调度工单轨迹记录
	 */
	public static void addDispatchorderFlow(Activity activity, String dispatchBillId, String servBillId, String prdLnBp,
			String prdLnDesc, String servOrgBp, String servOrgDesc, String servPrincId, String servPrincName,
			String servContentDesc, String dispatchStatus, String dispatchCrtdTm,
			String dispatchArriveTm, String dispatchRtnTm, String pushFlowStatus) {

		JSONObject jsonObject = new JSONObject();
			try {;
				// Each parameter is sent under a key of the same name, and dispatchStatus is sent
				// a second time as dispatchStatusDesc.
				jsonObject.put("funId", "addDispatchorderFlow");
				jsonObject.put("dispatchBillId",dispatchBillId);
				jsonObject.put("servBillId",servBillId);
				jsonObject.put("prdLnBp",prdLnBp);
				jsonObject.put("prdLnDesc",prdLnDesc);
				jsonObject.put("servOrgBp",servOrgBp);
				jsonObject.put("servOrgDesc",servOrgDesc);
				jsonObject.put("servPrincId",servPrincId);
				jsonObject.put("servPrincName",servPrincName);
				jsonObject.put("servContentDesc",servContentDesc);
				jsonObject.put("dispatchStatus",dispatchStatus);
				jsonObject.put("dispatchStatusDesc",dispatchStatus);
				jsonObject.put("dispatchCrtdTm",dispatchCrtdTm);
				jsonObject.put("dispatchArriveTm",dispatchArriveTm);
				jsonObject.put("dispatchRtnTm",dispatchRtnTm);
				jsonObject.put("pushFlowStatus",pushFlowStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(activity) {

					@Override
					public void netFail(String msg) {
					}

					@Override
					public void netSuccess(JSONObject obj) {
					}

				}, true);
		restfulApiPostUtil.start();

	}
	
	/***
	 * 到达/返回时，修改调度工单状态
	 */
	public static void UpdateDispatchorder(Activity activity, String dispatchBillId,  
			 String dispatchStatus,  String dispatchRtnTm, String pushFlowStatus,String backReason) {

		// Sends the same body as the overload below, with the same funId and keys, but the
		// server's answer is ignored.
		JSONObject jsonObject = new JSONObject();
			try {;
				jsonObject.put("funId", "UpdateDispatchorder");
				jsonObject.put("dispatchBillId",dispatchBillId);
				jsonObject.put("dispatchStatus",dispatchStatus);
				jsonObject.put("dispatchStatusDesc",dispatchStatus);
				jsonObject.put("dispatchRtnTm",dispatchRtnTm);
				jsonObject.put("pushFlowStatus",pushFlowStatus);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(activity) {
					@Override
					public void netFail(String msg) {
					}

					@Override
					public void netSuccess(JSONObject obj) {
					}

				}, true);
		restfulApiPostUtil.start();

	}
	
	/***
	 * 到达/返回时，修改调度工单状态
	 */
	public static void UpdateDispatchorder(final Activity activity, String dispatchBillId,  
			 String dispatchStatus,  String dispatchRtnTm, String pushFlowStatus,String backReason,final ToArrivePageCallback callback,
			final String serviceId) {

		// Identical request to the overload above; the only difference is that the outcome reaches
		// the caller through callback.
		JSONObject jsonObject = new JSONObject();
			try {;
				jsonObject.put("funId", "UpdateDispatchorder");
				jsonObject.put("dispatchBillId",dispatchBillId);
				jsonObject.put("dispatchStatus",dispatchStatus);
				jsonObject.put("dispatchStatusDesc",dispatchStatus);
				jsonObject.put("dispatchRtnTm",dispatchRtnTm);
				jsonObject.put("pushFlowStatus",pushFlowStatus);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		RestfulApiPostUtil restfulApiPostUtil = new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(activity) {
					@Override
					public void netFail(String msg) {
						callback.err(msg);
					}

					@Override
					public void netSuccess(JSONObject obj) {
						callback.toArrive(serviceId);
					}

				}, true);
		restfulApiPostUtil.start();

	}
}
