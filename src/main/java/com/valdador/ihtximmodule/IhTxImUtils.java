/*
 * Wraps the Tencent IM V2TIM SDK in one shared instance that forwards SDK events and call results
 * to a single IMTxInterfaces callback. init starts the SDK and registers the signaling and message
 * listeners. setImTxConfigBean must be called before the SDK reports a connection, because the
 * connection listener then logs in with the user id and signature from that bean. invite, cancel,
 * accept, reject and sendCustomMsg call the SDK and report each outcome through onMsg or through
 * onError with a position text. onDestroy removes the listeners, shuts the SDK down and allows
 * init to run again.
 */
package com.valdador.ihtximmodule;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valdador.ihtximmodule.bean.ImTxConfigBean;
import com.valdador.ihtximmodule.interfaces.IMTxInterfaces;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.io.File;
import java.util.List;

public class IhTxImUtils {
    /**
     * The log tag is taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * 是否初始化im
     */
    private boolean init = false;
    /**
     * is im交付类
     */
    private IMTxInterfaces IMTxInterfaces;
    /**
     * is im配置
     */
    private ImTxConfigBean imTxConfigBean;

    /**
     * description 初始化im配置参数
     * params context对象
     * params sdkAppId 腾讯云sdkAppId
     * params  iMTxInterfaces imApi
     */
    public void init(Context context, int sdkAppId, IMTxInterfaces iMTxInterfaces) {
        // A repeated call returns at once, so a second context, app id or callback is ignored
        // until onDestroy resets the flag.
        if (init) {
            return;
        }
        init = true;
        // The callback is stored before initSDK so the SDK listener already has a target when
        // connection events start arriving.
        this.IMTxInterfaces = iMTxInterfaces;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(5);
        V2TIMManager.getInstance().initSDK(context, sdkAppId, config, v2TIMSDKListener);
        //设置 SDK 信令接口回调
        V2TIMManager.getSignalingManager().addSignalingListener(v2TIMSignalingListener);
        //设置 消息 接口回调
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    /**
     * description 设置im参数配置，并创建缓存目录
     * params imTxConfigBean im的传需要位置
     */
    public void setImTxConfigBean(ImTxConfigBean imTxConfigBean) {
        this.imTxConfigBean = imTxConfigBean;
        File file;
        // An empty path falls back to an IM folder on external storage, and mkdirs also creates
        // any missing parent folders. The bean itself keeps the path it was given, so an empty
        // path stays empty in the config.
        if (imTxConfigBean.getCachePath().isEmpty()) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IM/");
        } else {
            file = new File(imTxConfigBean.getCachePath());
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * description 初始化IM回调监听
     */
    private final V2TIMSDKListener v2TIMSDKListener = new V2TIMSDKListener() {
        @Override
        public void onConnectSuccess() {
            super.onConnectSuccess();
            IMTxInterfaces.onConnectSuccess();
            // Login starts on its own each time the SDK reports a connection, reading the id and
            // signature from imTxConfigBean.
            login(imTxConfigBean.getUserId(), imTxConfigBean.getUserSign());
        }

        @Override
        public void onConnectFailed(int code, String error) {
            super.onConnectFailed(code, error);
            // A failed connection is only reported. Nothing here retries it.
            IMTxInterfaces.onError(code, error, "连接腾讯云失败");
        }

        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            IMTxInterfaces.onKickedOffline();
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            IMTxInterfaces.onUserSigExpired();
        }
    };

    /**
     * description 收到邀请、接受邀请、拒绝邀请、取消邀请、邀请超时
     */
    private final V2TIMSignalingListener v2TIMSignalingListener = new V2TIMSignalingListener() {
        // This listener is kept in a final field, like the message listener, so onDestroy removes
        // the same instance that init added.
        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
            super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
            // All SDK arguments are passed through unchanged, including the invitee list.
            IMTxInterfaces.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
        }

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            super.onInviteeAccepted(inviteID, invitee, data);
            IMTxInterfaces.onInviteeAccepted(inviteID, invitee, data);
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            super.onInviteeRejected(inviteID, invitee, data);
            IMTxInterfaces.onInviteeRejected(inviteID, invitee, data);
        }

        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            super.onInvitationCancelled(inviteID, inviter, data);
            IMTxInterfaces.onInvitationCancelled(inviteID, inviter, data);

        }

        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            super.onInvitationTimeout(inviteID, inviteeList);
            IMTxInterfaces.onInvitationTimeout(inviteID, inviteeList);
        }
    };

    /**
     * description 接收消息
     */
    private final V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            // The raw SDK message object is forwarded, so reading its content is left to the
            // callback.
            IMTxInterfaces.onRecvNewMessage(msg);
        }
    };

    /**
     * @param userId  params userId
     * @param userSig params userSig
     * @describe 登录IM
     */
    public void login(String userId, String userSig) {
        // The result arrives asynchronously. Success is only reported as a message and a log line,
        // and no logged-in state is kept here.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                IMTxInterfaces.onError(code, desc, "登录失败");
            }

            @Override
            public void onSuccess() {
                IMTxInterfaces.onMsg("登陆成功");
                Log.d(TAG, "登陆成功");
            }
        });
    }

    /**
     * @param users           params users
     * @param roomId          params roomId
     * @param helmetId        params helmetId
     * @param orderId         params orderId
     * @param therapist_phone params therapist_phone
     * @param lat             params lat
     * @param lng             params lng
     * @describe 批量发放邀请
     */
    public String invite(List<String> users, String roomId, String helmetId, String orderId, String therapist_phone, double lat, double lng, String cardID) {
        // An empty list returns an empty string without calling the SDK.
        if (users.isEmpty()) {
            return "";
        }
        String id = "";
        // Each user gets a separate invite, and only the last invite id is returned. For example,
        // users [a, b] sends two invites and returns b's id, and a's id is not kept.
        for (String user : users) {
            id = invite(user, roomId, helmetId, orderId, therapist_phone, lat, lng, cardID);
        }
        return id;
    }

    /**
     * @param user            params user
     * @param roomId          params roomId
     * @param helmetId        params helmetId
     * @param orderId         params orderId
     * @param therapist_phone params therapist_phone
     * @param lat             params lat
     * @param lng             params lng
     * @description 发放邀请
     */
    public String invite(String user, String roomId, String helmetId, String orderId, String therapist_phone, double lat, double lng, String cardID) {
        // Payload keys differ from the parameter names: lng goes under lon, cardID under uuid and
        // therapist_phone under deviceId. partner carries this client's own user id from the
        // config.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roomId", roomId);
        jsonObject.put("helmetId", helmetId);
        jsonObject.put("orderId", orderId);
        jsonObject.put("lat", lat);
        jsonObject.put("lon", lng);
        jsonObject.put("uuid", cardID);
        jsonObject.put("deviceId", therapist_phone);
        jsonObject.put("partner", imTxConfigBean.getUserId());
        // The true flag and the null push info fill the SDK's online-only and offline-push
        // arguments, and the timeout comes from the config. The returned invite id is what cancel,
        // accept and reject take.
        String inviter = V2TIMManager.getSignalingManager().invite(user, jsonObject.toJSONString(), true,
                null, imTxConfigBean.getTimeout(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        // The user is included in the text so that failures within a batch can be
                        // told apart.
                        IMTxInterfaces.onError(code, desc, "邀请失败  " + user);
                    }

                    @Override
                    public void onSuccess() {
                        IMTxInterfaces.onMsg("邀请成功  " + user + "  " + roomId);
                        Log.d(TAG, "邀请成功");
                    }
                });
        return inviter;
    }

    /**
     * @describe取消邀请
     */
    public void cancel(String inviterId) {
        // inviterId must be an id returned by invite. The cancel sends empty extra data.
        V2TIMManager.getSignalingManager().cancel(inviterId, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                IMTxInterfaces.onError(code, desc, "取消失败  " + inviterId);
            }

            @Override
            public void onSuccess() {
                IMTxInterfaces.onMsg("取消成功  " + inviterId);
                Log.d(TAG, "取消成功");
            }
        });
    }

    /**
     * @param user params user
     * @param msg  params msg
     * @describe 发送自定义消息
     */
    public void sendCustomMsg(String user, String msg) {
        // Despite the method name, msg is sent as a plain text message, so any custom structure
        // must already be encoded in the string.
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(msg);
        // The receiver is user with an empty group id, so this is a one-to-one send at normal
        // priority, to online users only and without offline push info.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, user, "", V2TIMMessage.V2TIM_PRIORITY_NORMAL, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                IMTxInterfaces.onError(code, desc, "消息发送失败  " + msg);
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                IMTxInterfaces.onMsg("消息发送成功  " + user + "  " + msg);
                Log.d(TAG, "消息发送成功  " + msg);
            }
        });
    }

    /**
     * @param user            params user
     * @param roomId          params roomId
     * @param helmetId        params helmetId
     * @param orderId         params orderId
     * @param therapist_phone params therapist_phone
     * @param lat             params lat
     * @param lng             params lng
     * @describe 邀请接口，已经作废，谨慎使用。
     */
    @Deprecated
    public String invite(String user, String roomId, String helmetId, String orderId, String therapist_phone, double lat, double lng) {
        // Builds the same payload as the newer single invite but without the uuid key.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roomId", roomId);
        jsonObject.put("helmetId", helmetId);
        jsonObject.put("orderId", orderId);
        jsonObject.put("lat", lat);
        jsonObject.put("lon", lng);
        jsonObject.put("deviceId", therapist_phone);
        jsonObject.put("partner", imTxConfigBean.getUserId());
        String inviter = V2TIMManager.getSignalingManager().invite(user, jsonObject.toJSONString(), true,
                null, imTxConfigBean.getTimeout(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        IMTxInterfaces.onError(code, desc, "邀请失败  " + user);
                    }

                    @Override
                    public void onSuccess() {
                        IMTxInterfaces.onMsg("邀请成功  " + user + "  " + roomId);
                        Log.d(TAG, "邀请成功");
                    }
                });
        return inviter;
    }

    /**
     * @param users           params users
     * @param roomId          params roomId
     * @param helmetId        params helmetId
     * @param orderId         params orderId
     * @param therapist_phone params therapist_phone
     * @param lat             params lat
     * @param lng             params lng
     * @describe 邀请接口，已经作废，谨慎使用。
     */
    @Deprecated
    public String invite(List<String> users, String roomId, String helmetId, String orderId, String therapist_phone, double lat, double lng) {
        // Batches the same way as the newer list form: an empty list returns an empty string, and
        // only the last invite id comes back.
        if (users.isEmpty()) {
            return "";
        }
        String id = "";
        for (String user : users) {
            id = invite(user, roomId, helmetId, orderId, therapist_phone, lat, lng);
        }
        return id;
    }


    /**
     * @param inviteID params inviteID
     * @describe 接受邀请
     */
    public void accept(String inviteID) {
        // inviteID is the id delivered through onReceiveNewInvitation. Both accept and reject send
        // empty extra data.
        V2TIMManager.getSignalingManager().accept(inviteID, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                IMTxInterfaces.onError(code, desc, "接收聊天信令失败  ");
            }

            @Override
            public void onSuccess() {
                IMTxInterfaces.onMsg("成功接受聊天信令");
                Log.d(TAG, "成功接受聊天信令");
            }
        });
    }

    /**
     * @param inviteID params inviteID
     * @describe 拒绝邀请
     */
    public void reject(String inviteID) {
        V2TIMManager.getSignalingManager().reject(inviteID, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                IMTxInterfaces.onError(code, desc, "接收群聊失败  ");
            }

            @Override
            public void onSuccess() {
                IMTxInterfaces.onMsg("接收群聊成功");
                Log.d(TAG, "接收群聊成功");
            }
        });
    }

    /**
     * 注销
     */
    public void onDestroy() {
        // Clearing the flag lets a later init run the full setup again. The stored callback and
        // config are kept.
        init = false;
        //注销消息接口
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        //注销信令接口
        V2TIMManager.getSignalingManager().removeSignalingListener(v2TIMSignalingListener);
        // unInitSDK runs last, after the listeners that init added have been removed.
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * Holder class: the single instance is built when getInstance first touches InnerClass,
     * relying on JVM class initialization.
     */
    private static class InnerClass {
        static IhTxImUtils ihTxImUtils = new IhTxImUtils();
    }

    /**
     * description 获取ImUtils
     *
     * @return 单例对象
     */
    public static IhTxImUtils getInstance() {
        // Every call returns the same instance, so the init flag, callback and config are shared
        // by all callers.
        return InnerClass.ihTxImUtils;
    }
}
