/*
 * Declares callbacks for an IM client: signaling invitation events (received, accepted, rejected,
 * cancelled, timed out), text messages, errors tagged with a position string, an image URL paired
 * with a file path, and connection changes such as kick-off, expired signature and connect
 * success.
 */
package com.valdador.ihrtcmodule.interfaces;

import java.util.List;

public interface IMInterface {
    void onInviteeAccepted(String inviteID, String inviteeGroupID, String data);

    void onInviteeRejected(String inviteID, String inviteeGroupID, String data);

    void onInvitationCancelled(String inviteID, String inviterGroupID, String data);

    void onReceiveNewInvitation(String inviteID, String inviterID, String groupID, String data);

    void onInvitationTimeout(String inviteID, List<String> inviterList);

    void onMsg(String msgStr);

    void onError(int errorCode, String msgStr, String position);

    void onImageUrl(String url,String filepath);

    void onKickedOffline();

    void onUserSigExpired();

    void onConnectSuccess();
}
