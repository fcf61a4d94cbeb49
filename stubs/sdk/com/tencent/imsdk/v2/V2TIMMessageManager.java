/*
 * Stand-in for the Tencent IM SDK's message manager (see V2TIMManager): text messages go to the
 * devices logged in as the receiver.
 */
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copies each sent text, with the sender as its userID, to the listeners of every device logged in
 * as the receiver.
 */
public class V2TIMMessageManager {
    private final V2TIMManager device;
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager(V2TIMManager device) {
        this.device = device;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(text);
    }

    /**
     * groupID is ignored here, unlike the SDK, which sends to that group.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String sender = device.loginUser;
        if (sender == null) {
            if (callback != null) device.handler.post(() -> callback.onError(6014, "not logged in"));
            return null;
        }
        for (V2TIMManager to : V2TIMManager.devicesOf(receiver, null)) {
            V2TIMMessage received = new V2TIMMessage(message.getTextElem().getText());
            received.userID = sender;
            to.handler.post(() -> {
                for (V2TIMAdvancedMsgListener listener : to.messages.listeners) listener.onRecvNewMessage(received);
            });
        }
        message.userID = receiver;
        if (callback != null) device.handler.post(() -> callback.onSuccess(message));
        return message.msgID;
    }
}
