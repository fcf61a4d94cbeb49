/*
 * Declares the Retrofit HTTP endpoints for login, SMS and password reset, menus, to-do and unread
 * counts, token refresh, and gesture or fingerprint lock settings. Each method returns an RxJava
 * Observable wrapped in Response, so no request goes out until something subscribes. Paths are
 * relative and resolve against the base URL of whichever Retrofit instance creates this service.
 * GET methods send their arguments as query parameters taken from a map, and POST methods send a
 * Gson JsonObject as the JSON body.
 */
package com.QuareTo.integrate.net.service;

import com.QuareTo.integrate.bean.HomeAddedMenu;
import com.QuareTo.integrate.bean.HomeMenuResult;
import com.QuareTo.integrate.bean.LoginResult;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.bean.RefreshTokenBean;
import com.QuareTo.integrate.bean.ResetCode;
import com.QuareTo.integrate.bean.TodoModel;
import com.QuareTo.integrate.bean.TodoNumResult;
import com.QuareTo.integrate.bean.UnReadResult;
import com.QuareTo.integrate.bean.UserRoleBean;
import com.QuareTo.integrate.bean.WebConfig;
import com.QuareTo.integrate.bean.WorkflowModel;
import com.QuareTo.integrate.net.bean.OldResponse;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.bean.login.LockState;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MktService {
    /**
     * Joined at compile time onto the portal paths. The three auth/v1 paths below write the same
     * "portal/" text out by hand, so changing this constant does not move them.
     */
    String PREFIX = "portal/";

    /**
     * Has no PREFIX, so it resolves straight under the base URL, e.g. base + "sysmgt/user/menus".
     */
    @GET("sysmgt/user/menus")
    Observable<Response<List<MktMenu>>> getMenus(
            @QueryMap() Map<String, Object> queryMap);

    @POST(PREFIX + "login/mobileUserLoginInit")
    Observable<Response<LoginResult>> mobileUserLoginInit(
            @Body() JsonObject data);

    @POST(PREFIX + "login/mobileUserLogin")
    Observable<Response<LoginResult>> login(
            @Body() JsonObject data);

    @GET(PREFIX + "sms/code/send")
    Observable<Response<String>> getSmsCode(
            @QueryMap() Map<String, Object> queryMap);

    @POST(PREFIX + "reset/code")
    Observable<Response<ResetCode>> getResetCode(
            @Body() JsonObject data);

    @POST(PREFIX + "reset/pwd")
    Observable<Response<ResetCode>> resetPwd(
            @Body() JsonObject data);

    @GET("webconfig")
    Observable<Response<WebConfig>> getWebConfig(
            @QueryMap() Map<String, Object> queryMap);

    @GET("workflow/wfNofinishTaskOperator/getModuleInfo")
    Observable<Response<List<WorkflowModel>>> getWorkflowNum(
            @QueryMap() Map<String, Object> queryMap);

    @POST(PREFIX + "auth/v1/queryUserRoles")
    Observable<Response<UserRoleBean>> queryUserRoles(
            @Body() JsonObject data);

    @POST("portal/auth/v1/queryUserNavDirectory")
    Observable<Response<HomeMenuResult>> getHomeMenu(
            @Body() JsonObject data);

    @POST("portal/auth/v1/deployUserNavDirectory")
    Observable<Response<String>> editHomeMenu(
            @Body() JsonObject data);

    @POST("portal/auth/v1/queryUserModel")
    Observable<Response<List<HomeAddedMenu>>> getAddedMenu(
            @Body() JsonObject data);


    /**
     * Overloaded with the GET below. Java chooses by argument type: a JsonObject sends this POST,
     * and a Map sends the system-summary query.
     */
    @POST(PREFIX + "message/todonum")
    Observable<Response<TodoNumResult>> getTodoNum(@Body() JsonObject data);

    @GET("sysmgt/taskTodoList/getSystemSummary")
    Observable<Response<List<TodoModel>>> getTodoNum(
            @QueryMap() Map<String, Object> queryMap);

    @POST(PREFIX + "message/queryunreadmessagecount")
    Observable<Response<UnReadResult>> getUnReadCount(@Body() JsonObject data);

    // 刷新token
    @POST(PREFIX + "refresh/token")
    Observable<Response<RefreshTokenBean>> refreshToken(@Body() JsonObject data);

    @GET("sysmgt/dashboard/resource/custom/checkedList")
    Observable<Response<List<MktMenu>>> getCommonMenus(
            @QueryMap() Map<String, Object> queryMap);

    /**
     * The data type is Object, so the reply payload is not bound to any bean.
     */
    @POST("sysmgt/dashboard/resource/custom/update")
    Observable<Response<Object>> updateCommonMenus(
            @Body() JsonObject data);

    /**
     * These three calls read and store the lock settings. The two save calls return OldResponse
     * inside Response.
     */
    @POST(PREFIX + "login/queryFingerGestureEnable")
    Observable<Response<LockState>> queryFingerGestureEnable(
            @Body() JsonObject data);

    @POST(PREFIX + "login/saveUserGesture")
    Observable<Response<OldResponse>> saveUserGesture(
            @Body() JsonObject data);

    @POST(PREFIX + "login/saveFingerPrint")
    Observable<Response<OldResponse>> saveFingerPrint(
            @Body() JsonObject data);


}
