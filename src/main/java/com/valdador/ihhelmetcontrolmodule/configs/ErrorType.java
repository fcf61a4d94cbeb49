package com.valdador.ihhelmetcontrolmodule.configs;

/**
 * Error 常量
 */
public class ErrorType {
    /* 打开摄像头失败 */
    public static final int CAMERA_OPEN_FAIL = 0;
    /* 服务不可用。*/
    public static final int ERR_SERVER_INFO_SERVICE_SUSPENDED = -100013;
    /* 请求进入房间失败。*/
    public static final int ERR_ROOM_ENTER_FAIL = -3301;
    /* 请求进入房间超时。*/
    public static final int ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT = -3308;
    /* 传给 TRTC SDK 的 TRTCParams 参数非法。*/
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    /* 错误的房间号码。*/
    public static final int ERR_ROOM_ID_INVALID = -3318;
    /* 错误的 appId。*/
    public static final int ERR_SDK_APPID_INVALID = -3317;
    /* 错误的用户 ID。*/
    public static final int ERR_USER_ID_INVALID = -3319;
    /* 进入房间时，无效的 UserSig 参数。*/
    public static final int ERR_USER_SIG_INVALID = -3320;
}
