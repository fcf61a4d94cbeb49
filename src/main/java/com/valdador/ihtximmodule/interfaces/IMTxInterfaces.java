/*
 * Callback contract for an instant-messaging layer: an implementer receives new messages,
 * connection, error, forced-logout and signature-expiry events, plus the lifecycle of call
 * invitations.
 */
package com.valdador.ihtximmodule.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public interface IMTxInterfaces {
    void onRecvNewMessage(V2TIMMessage v2TIMMessage);//收到新消息
    void onConnectSuccess();//连接成功
    void onError(int errorCode, String errorMsg, String requestId);//错误回调
    void onKickedOffline();//强制下线
    void onUserSigExpired();//用户签名过期
    /**
     * The invitation callbacks below share inviteID, so an implementer can match each acceptance,
     * rejection, cancellation or timeout to the invitation announced here.
     */
    void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList,
                                String data);

    void onInviteeAccepted(String inviteID, String invitee, String data);

    void onInviteeRejected(String inviteID, String invitee, String data);

    void onInvitationCancelled(String inviteID, String inviter, String data);

    void onInvitationTimeout(String inviteID, List<String> inviteeList);

    void onMsg(String msg);
}
