/*
 * Stand-in for the Tencent IM SDK's signalling (see V2TIMManager): invitations travel between the
 * devices of the process. The inviter and every invitee's devices hear of an answer; an invitation
 * that is not answered within its timeout ends as timed out for all of them.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every open invitation in one static map by ID, shared by all devices; each method posts
 * listener calls to the handlers of the devices concerned and its callback to this device's
 * handler, and an invitation leaves the map once it is cancelled or times out, or once no invitee
 * is still pending.
 */
public class V2TIMSignalingManager {
    private static final Map<String, Invitation> INVITATIONS = new ConcurrentHashMap<>();

    private static class Invitation {
        String id, inviter, data;
        List<String> pending = new CopyOnWriteArrayList<>();
    }

    private final V2TIMManager device;
    final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMSignalingManager(V2TIMManager device) {
        this.device = device;
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSignalingListener(V2TIMSignalingListener listener) {
        listeners.remove(listener);
    }

    /**
     * onlineUserOnly and offlinePushInfo are ignored here, unlike the SDK, which uses them for
     * offline delivery.
     */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout, V2TIMCallback callback) {
        String inviter = device.loginUser;
        if (inviter == null) {
            fail(callback, 6014, "not logged in");
            return null;
        }
        Invitation invitation = new Invitation();
        invitation.id = UUID.randomUUID().toString();
        invitation.inviter = inviter;
        invitation.data = data;
        invitation.pending.add(invitee);
        INVITATIONS.put(invitation.id, invitation);
        List<String> invitees = Collections.singletonList(invitee);
        for (V2TIMManager to : V2TIMManager.devicesOf(invitee, null)) {
            post(to, l -> l.onReceiveNewInvitation(invitation.id, inviter, "", invitees, data));
        }
        if (timeout > 0) {
            device.handler.postDelayed(() -> {
                if (INVITATIONS.remove(invitation.id) == null || invitation.pending.isEmpty()) return;
                List<String> left = new ArrayList<>(invitation.pending);
                for (V2TIMManager to : everyone(invitation, null)) {
                    post(to, l -> l.onInvitationTimeout(invitation.id, left));
                }
            }, timeout * 1000L);
        }
        if (callback != null) device.handler.post(callback::onSuccess);
        return invitation.id;
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        Invitation invitation = INVITATIONS.get(inviteID);
        if (invitation == null || !invitation.inviter.equals(device.loginUser)) {
            fail(callback, 8010, "invitation not found");
            return;
        }
        INVITATIONS.remove(inviteID);
        for (String invitee : invitation.pending) {
            for (V2TIMManager to : V2TIMManager.devicesOf(invitee, device)) {
                post(to, l -> l.onInvitationCancelled(inviteID, invitation.inviter, data));
            }
        }
        if (callback != null) device.handler.post(callback::onSuccess);
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, callback, true);
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        answer(inviteID, data, callback, false);
    }

    private void answer(String inviteID, String data, V2TIMCallback callback, boolean accepted) {
        Invitation invitation = inviteID == null ? null : INVITATIONS.get(inviteID);
        String invitee = device.loginUser;
        if (invitation == null || !invitation.pending.remove(invitee)) {
            fail(callback, 8010, "invitation not found");
            return;
        }
        if (invitation.pending.isEmpty()) INVITATIONS.remove(inviteID);
        for (V2TIMManager to : everyone(invitation, device)) {
            if (accepted) post(to, l -> l.onInviteeAccepted(inviteID, invitee, data));
            else post(to, l -> l.onInviteeRejected(inviteID, invitee, data));
        }
        if (callback != null) device.handler.post(callback::onSuccess);
    }

    /** the devices of the inviter and of the invitees still waiting or answering, but the one given */
    private static List<V2TIMManager> everyone(Invitation invitation, V2TIMManager except) {
        List<V2TIMManager> all = new ArrayList<>(V2TIMManager.devicesOf(invitation.inviter, except));
        for (String invitee : invitation.pending) all.addAll(V2TIMManager.devicesOf(invitee, except));
        if (except != null && except.loginUser != null && !except.loginUser.equals(invitation.inviter)) {
            all.addAll(V2TIMManager.devicesOf(except.loginUser, except));
        }
        return all;
    }

    private interface Event {
        void on(V2TIMSignalingListener listener);
    }

    private static void post(V2TIMManager to, Event event) {
        to.handler.post(() -> {
            for (V2TIMSignalingListener listener : to.signaling.listeners) event.on(listener);
        });
    }

    private void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) device.handler.post(() -> callback.onError(code, desc));
    }
}
