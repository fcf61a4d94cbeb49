package com.QuareTo.integrate.common;

import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message centre of the old CRM: one page of the signed-in user's messages. The reply is
 * {code, msg, data:{list:[messageContent, messageId, messageRelationId, messageTime, messageType,
 * pageDetail, moduleName, orType]}}, read by the home fragments through RestfulApiPostMsgUtil.
 */
public class LotUtil {
    public static final String MESSAGE_CENTER = "/crm-web/Client/messageCenter.htm";

    /**
     * Runs on the caller's thread.
     *
     * @return the reply text, null when there is none
     */
    public static String getDevicePosition(int pageNo, int pageSize) throws JSONException {
        // pageNo and pageSize go as JSON numbers, for example {"pageNo":1,"pageSize":20}.
        JSONObject json = new JSONObject();
        json.put("pageNo", pageNo);
        json.put("pageSize", pageSize);
        // The session id is sent with the request, so the page belongs to the signed-in user.
        return NetUtil.postdata(RestfulApiPostUtil.IMAGEURL + MESSAGE_CENTER, json.toString(),
                SystemUtil.getSessionId());
    }
}
