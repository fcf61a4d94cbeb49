/*
 * Declares the Retrofit endpoints as RxJava Observables, grouped into interfaces by server, each
 * with a static accessor that binds it to its base URL from MyRequestSetting. Paths are relative
 * to each base URL; in Retrofit, a path starting with "/" is resolved from the host root instead.
 * The RequestService and CscSrvworkService groups each declare one endpoint twice, once with a
 * different response type and once with an extra accessToken header.
 */
package com.QuareTo.integrate.net;

import com.QuareTo.integrate.bean.CallResponse;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.bean.CrmUserInfo;
import com.QuareTo.integrate.bean.DataDictionary;
import com.QuareTo.integrate.bean.DispatchLocation;
import com.QuareTo.integrate.bean.EqLocationBean;
import com.QuareTo.integrate.bean.HelmetInfo;
import com.QuareTo.integrate.bean.LastNavi;
import com.QuareTo.integrate.bean.ListResult;
import com.QuareTo.integrate.bean.MapNavResponse;
import com.QuareTo.integrate.bean.PollingConfig;
import com.QuareTo.integrate.bean.ResetCode;
import com.QuareTo.integrate.bean.WorkNaviBean;
import com.QuareTo.integrate.db.entity.OfflineDispatch;
import com.QuareTo.integrate.net.bean.OldResponse;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.bean.login.LockState;
import com.QuareTo.integrate.net.bean.login.LoginInfo;
import com.QuareTo.integrate.net.bean.login.TempPsw;
import com.QuareTo.integrate.net.service.MktService;
import com.QuareTo.integrate.net.setting.MyRequestSetting;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Extends Api only to use its protected proxy helpers.
 */
public class RequestApi extends Api {


    /**
     * 获取指定 baseUrl 的 RequestService 对象
     */
    public static RequestService api(String url) {
        // Binds RequestService to a URL chosen by the caller instead of the default one.
        return api(url, RequestService.class);
    }

    /**
     * Binds RequestService to the default base URL.
     */
    public static RequestService api() {
        return api(RequestService.class);
    }

    /**
     * 新服务接口
     *
     * @return ServeService
     */
    public static ServeService apiNew() {
        // Each call goes through RequestClientManager.getService, with the new-service base URL.
        return api(MyRequestSetting.getBaseURlNew(), ServeService.class);
    }

    /**
     * 营销移动端接口
     *
     * @return MktService
     */
    public static MktService apiMkt() {
        // MktService is declared in another package but is bound here the same way.
        return api(MyRequestSetting.getBaseURlMKT(), MktService.class);
    }
    /**
     * 大数据
     *
     * @return BigService
     */
    public static BigService bigData() {
        // Points the BigService interface at the big-data URL from MyRequestSetting.
        return api(MyRequestSetting.getBigDataUrl(),BigService.class);
    }

    /**
     * The CSC interfaces use the base URL from getZvosURlNew.
     */
    public static CscSrvworkService cscSrvwork(){
        return api(MyRequestSetting.getZvosURlNew(),CscSrvworkService.class);
    }

    public interface BigService{
        /**
         * The JSON body is posted to "inference", and the reply is read as a Response wrapping a
         * String.
         */
        @POST("inference")
        Observable<Response<String>> predictBigService(@Body JsonObject jsonObject);
    }

    /**
     * 默认 baseUrl 下的接口
     */
    public interface RequestService {

        /**
         * Several operations share this one endpoint; the JSON body has to say which one is meant,
         * and only the declared response type differs.
         */
        @POST("crm-web/Client/comminterface.htm")
        Observable<OldResponse> oldCRM(@Body JsonObject jsonObject);

        /**
         * Same path as oldCRM, but the reply is parsed as LoginInfo.
         */
        @POST("crm-web/Client/comminterface.htm")
        Observable<LoginInfo> oldLogin(@Body JsonObject jsonObject);


        /**
         * 解锁,旧接口
         */
        @POST("crm-web/Client/comminterface.htm")
        Observable<LockState> getLockState(@Body JsonObject jsonObject);

        /**
         * 临时密码重置
         */
        @POST("/mkt/mobilecrm/reset/modifyInitPwd")
        Observable<TempPsw> resetTempPsw(@Body JsonObject jsonObject);

        /**
         * Query parameters come from the map, so the caller controls every field sent.
         */
        @GET("sms/code/send")
        Observable<Response<String>> getSmsCode(@QueryMap Map<String, Object> params);

        /**
         * The reply's data is a ResetCode; RequestTest reads its guid field.
         */
        @POST("reset/code")
        Observable<Response<ResetCode>> getResetCode(@Body JsonObject jsonObject);

        /**
         * Uses the same ResetCode response type as getResetCode.
         */
        @POST("reset/pwd")
        Observable<Response<ResetCode>> resetPwd(@Body JsonObject jsonObject);

        /**
         * Takes a raw RequestBody, so the caller builds the file content and its media type.
         */
        @POST("zlzk/helmet/log/upload")
        Observable<Response<String>> uploadLogToService(@Body RequestBody file);

        /**
         * Posts a JSON body and reads back a Response wrapping a String.
         */
        @POST("zlzk/bill/updateBillMsg")
        Observable<Response<String>> updateBillMsg(@Body JsonObject jsonObject);

    }

    /**
     * 新服务下的接口
     */
    public interface ServeService {

        /**
         * 轨迹上传
         */
        @POST("biz/location/appendEngineerLocation")
        Observable<Response<String>> uploadLocation(@Body JsonObject json);


        /**
         * A GET request whose query map supplies the lookup keys.
         */
        @GET("biz/workOrder/getEquipLocation")
        Observable<Response<DispatchLocation>> getEquipLocation(@QueryMap Map<String, Object> params);

        /**
         * 轨迹批量上传
         */
        @POST("biz/location/batchAppendEngineerLocation")
        Observable<Response<String>> uploadAllLocation(@Body JsonObject json);

        /**
         * 开启导航
         */
        @POST("biz/navi/order/start")
        Observable<Response<String>> startNavi(@Body JsonObject json);
        /**
         * 结束导航
         */
        @POST("biz/navi/order/end")
        Observable<Response<String>> stopNavi(@Body JsonObject json);

        /**
         * The paged result is parsed into ListResult of the OfflineDispatch database entity.
         */
        @POST("biz/workOrder/queryPageList")
        Observable<Response<ListResult<OfflineDispatch>>> getOfflineDispatchList(@Body JsonObject json);

        /**
         * Takes no parameters and returns a list of dictionary entries.
         */
        @GET("biz/dicController/querySystemStatus")
        Observable<Response<List<DataDictionary>>> getSystemDictionary();

        /**
         * Reads the latest unfinished navigation for the order given in the query map.
         */
        @GET("biz/navi/order/getLatestUnfinishedByOrder")
        Observable<Response<LastNavi>> getLastNave(@QueryMap Map<String, Object> params);

        /**
         * Goes to a path under srvdispatch on the new-service base URL.
         */
        @POST("srvdispatch/workOrder/addWorkOrderAddress")
        Observable<Response<String>> addWorkOrderAddress(@Body JsonObject json);



    }

    /**
     * CSC接口
     */
    public interface CscSrvworkService{
        /**
         * CRM坐标上传
         */
        @POST("biz/biz/location/appendEngineerLocation")
        Observable<Response<String>> uploadLocation(@Body JsonObject json);

        /**
         * 查询在线寻助信息
         */
        @POST("intellect/v1/queryPollingConfigList")
        Observable<Response<PollingConfig>> queryPollingConfigList(@Body JsonObject json);

        /**
         * CrM用户报修接口
         */
        @POST("intellect/v1/addCallLogs")
        Observable<Response<CallResponse>> addCallLog(@Body JsonObject json);


        /**
         * 绑定头盔与用户
         */
        @POST("intellect/cscHelmetInfo/bindHelmetWithUser")
        Observable<Response<String>> bindHelmetWithUser(@Body JsonObject json);

        /**
         * A GET request whose work id and any other keys come from the query map.
         */
        @GET("srvwork/api/v1/srvCscWorkOrderNavDomain/srvCscWorkOrderNav/getByWorkIdV1")
        Observable<Response<WorkNaviBean>> getByWorkId(@QueryMap Map<String, Object> params);

        /**
         * Sends the access token as an "accessToken" header on this call only, so each caller must
         * supply it.
         */
        @POST("srvwork/api/v1/srvCscWorkOrderNavDomain/srvCscWorkOrderNav/getTrackingInfo")
        Observable<Response<MapNavResponse>> getUserTrackInfo(@Body JsonObject jsonObject, @retrofit2.http.Header("accessToken") String accessToken);
        /**
         * 上传导航信息
         *
         * @return Observable
         */
        @POST("srvwork/api/v1/srvCscWorkOrderNavDomain/srvCscWorkOrderNav/saveWorkOrderNavInfo")
        Observable<Response<Object>> saveWorkOrderNavInfo(@Body JsonObject jsonObject, @retrofit2.http.Header("accessToken") String accessToken);
        /**
         * 录入轨迹信息
         *
         * @return Observable
         */
        @POST("srvwork/api/v1/cscWorkOrderDomain/cscWorkOrder/enterTrackInfo")
        Observable<Response<Object>> enterTrackInfo(@Body JsonObject jsonObject);
        /**
         * 录入轨迹信息
         *
         * @return Observable
         */
        @POST("srvwork/api/v1/cscWorkOrderDomain/cscWorkOrder/enterTrackInfo")
        Observable<Response<MapNavResponse>> enterTrackInfo(@Body JsonObject jsonObject,@retrofit2.http.Header("accessToken") String accessToken);
        /**
         * 保存工单巡检结果
         */
        @POST("intellect/v1/saveInspectionResultLog")
        Observable<Response<String>> saveInspectionResultLog(@Body JsonObject json);

        /**
         * 更新头盔开机时间
         */
        @GET("intellect/cscHelmetInfo/updatePowerOnTime")
        Observable<Response<String>> updatePowerOnTime(@QueryMap Map<String, Object> params);

        /**
         * 更新头盔状态
         */
        @POST("intellect/cscHelmetInfo/updateHelmetStatus")
        Observable<Response<String>> updateHelmetStatus(@Body JsonObject json);
        /**
         * 更新工单巡检状态
         */
        @POST("intellect/v1/updateOrderInspectStatus")
        Observable<Response<String>> updateOrderInspectStatus(@Body JsonObject json);
        /**
         * @参数 operation
         * @返回值类型 Observable
         * 根据operation获取工单id
         */
        @POST("intellect/v1/getByOperation")
        Observable<Response<String>> getByOperation(@Body JsonObject jsonObject);

        /**
         * 获取CRM报修者信息
         */
        @POST("intellect/v1/getUserInfo")
        Observable<Response<CallUserInfo>> getUserInfo(@Body JsonObject json);

        /**
         * 获取CRM专家信息
         */
        @POST("intellect/v1/queryExpertDetail")
        Observable<Response<CallUserInfo>> queryExpertDetail(@Body JsonObject json);


        /**
         * 获取CRM信息
         */
        @POST("intellect/v1/getCrmUserInfo")
        Observable<Response<CrmUserInfo>> getCrmUserInfo(@Body JsonObject jsonObject);

        /**
         * Posts a JSON body and reads back a Response wrapping a String.
         */
        @POST("intellect/v1.api/updateStatus.status")
        Observable<Response<String>> updateStatus(@Body JsonObject jsonObject);

        /**
         * 获取设备坐标
         */
        @GET("srvwork/api/v1/cscWorkOrderLocalDomain/cscWorkOrderLocal/getEquipmentLocation")
        Observable<Response<EqLocationBean>> getEquipmentLocation(@QueryMap Map<String, Object> params);

        /**
         * [根据userBp获取头盔信息]
         */
        @GET("intellect/cscHelmetInfo/getHelmetInfoByUserBp")
        Observable<Response<HelmetInfo>> getHelmetInfoByUserBp(@QueryMap Map<String, Object> params);

        /**
         * 获取头盔详情
         */
        @GET("intellect/cscHelmetInfo/getCscHelmetInfoDetail")
        Observable<Response<HelmetInfo>> getCscHelmetInfoDetail(@QueryMap Map<String, Object> params);

    }

}
