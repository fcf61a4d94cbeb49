/*
 * Stand-in for the Tencent IM SDK's message (see V2TIMManager): the switchboard carries text
 * messages only.
 */
package com.tencent.imsdk.v2;

import java.util.UUID;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    final String msgID = UUID.randomUUID().toString();
    private final V2TIMTextElem textElem;
    /** the other side of a one-to-one message: its sender once received */
    String userID;

    V2TIMMessage(String text) {
        textElem = new V2TIMTextElem(text);
    }

    public int getElemType() {
        // Always reports text here, as only text messages exist; the SDK reports each message's
        // actual element type.
        return V2TIM_ELEM_TYPE_TEXT;
    }

    public String getUserID() {
        return userID;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** No image messages travel here. */
    public V2TIMImageElem getImageElem() {
        return null;
    }
}
