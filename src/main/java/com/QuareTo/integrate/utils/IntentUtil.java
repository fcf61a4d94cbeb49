/*
 * Gathers the signed-in user's stored fields from the "user" preferences, plus device and session
 * identifiers, for handing to web pages. It produces either a query-style string or a map. Values
 * are read fresh on every call, so changes saved elsewhere show up on the next call.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;

import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.common.RestfulApiPostUtil;

import java.util.HashMap;
import java.util.Map;

public class IntentUtil {
    /**
     * The context argument is not read; all values come from MaintainDataUtil, DeviceUtils and
     * SystemUtil.
     */
    public static String getIntent(Context context) {
        String Imei = DeviceUtils.getDeviceIMEI();
        String b1Token = MaintainDataUtil.getInstance("user").getString("b1Token", "");
        String sybbp = MaintainDataUtil.getInstance("user").getString("sybbp", "");
        String sybst = MaintainDataUtil.getInstance("user").getString("sybst", "");
        String sybdesc = MaintainDataUtil.getInstance("user").getString("sybdesc", "");
        String uporg = MaintainDataUtil.getInstance("user").getString("uporg", "");
        String uporgDesc = MaintainDataUtil.getInstance("user").getString("uporgDesc", "");
        // The value is stored under "roleCode" but sent as "userRole".
        String userRole = MaintainDataUtil.getInstance("user").getString("roleCode", "");
        String mobileNo = MaintainDataUtil.getInstance("user").getString("mobileNo", "");
        String name = MaintainDataUtil.getInstance("user").getString("name", "");
        String userCode = MaintainDataUtil.getInstance("user").getString("userCode", "");
        String secondHandToken = MaintainDataUtil.getInstance("user").getString("secondHandToken", "");

        String userId = MaintainDataUtil.getInstance("user").getString("userId","");
        String positionId = MaintainDataUtil.getInstance("user").getString("positionId","");
        // Unlike the other fields, an unset position yields the literal "roleName" rather than an
        // empty string.
        String position = MaintainDataUtil.getInstance("user").getString("position","roleName");

        String accessToken = SystemUtil.getSessionId();
        // Every pair starts with "&", so the string begins with "&" and is meant to be appended to
        // an existing query. The "id" pair is always empty here. With nothing stored the output
        // still lists every key, for example "...&userRole=&mobileNo=&...&position=roleName&...".
        String intent = "&clientType=" + "APP_SALE" + "&channelNo=" + "ANDROID_APP" + "&BASE_URL=" + RestfulApiPostUtil.IMAGEURL + "&id=" + "" + "&Imei=" + Imei + "&b1Token=" + b1Token + "&sybbp=" + sybbp
                + "&sybst=" + sybst + "&sybdesc=" + sybdesc + "&uporg=" + uporg + "&uporgDesc=" + uporgDesc + "&userRole=" + userRole + "&mobileNo=" + mobileNo + "&name=" + name
                + "&userCode=" + userCode + "&secondHandToken=" + secondHandToken + "&userId=" + userId + "&positionId=" + positionId + "&position=" + position
                + "&accessToken=" + accessToken;


        return intent;
    }
    /**
     * Same fields as getIntent, plus SSO token, market session, several stored JSON-like strings
     * and optional routing values. Map values are not joined into a string, so nothing is escaped
     * or concatenated.
     */
    public static Map<String,Object> getIntentMap(){
        String Imei = DeviceUtils.getDeviceIMEI();
        String b1Token = MaintainDataUtil.getInstance("user").getString("b1Token", "");
        String sybbp = MaintainDataUtil.getInstance("user").getString("sybbp", "");
        String sybst = MaintainDataUtil.getInstance("user").getString("sybst", "");
        String sybdesc = MaintainDataUtil.getInstance("user").getString("sybdesc", "");
        String uporg = MaintainDataUtil.getInstance("user").getString("uporg", "");
        String uporgDesc = MaintainDataUtil.getInstance("user").getString("uporgDesc", "");
        String userRole = MaintainDataUtil.getInstance("user").getString("roleCode", "");
        String mobileNo = MaintainDataUtil.getInstance("user").getString("mobileNo", "");
        String name = MaintainDataUtil.getInstance("user").getString("name", "");
        String userCode = MaintainDataUtil.getInstance("user").getString("userCode", "");
        String secondHandToken = MaintainDataUtil.getInstance("user").getString("secondHandToken", "");

        String userId = MaintainDataUtil.getInstance("user").getString("userId","");
        String positionId = MaintainDataUtil.getInstance("user").getString("positionId","");
        String position = MaintainDataUtil.getInstance("user").getString("position","roleName");
        String accessToken = SystemUtil.getSessionId();
        String sessionId = SystemUtil.getMktSessionId();
        // The stored "accessToken" preference is sent as "ssoToken", while the map's "accessToken"
        // key holds SystemUtil.getSessionId().
        String ssoToken = MaintainDataUtil.getInstance("user").getString("accessToken", "");

        Map<String,Object> map = new HashMap<>();
        map.put("clientType", "APP_SALE");
        map.put("channelNo", "ANDROID_APP");
        map.put("BASE_URL", RestfulApiPostUtil.IMAGEURL);
        map.put("Imei", Imei);
        map.put("b1Token", b1Token);
        map.put("sybbp", sybbp);
        map.put("sybst", sybst);
        map.put("sybdesc", sybdesc);
        map.put("uporg",uporg);
        map.put("uporgDesc", uporgDesc);
        map.put("userRole",userRole);
        map.put("mobileNo", mobileNo);
        map.put("name", name);
        map.put("userCode", userCode);
        map.put("secondHandToken", secondHandToken);
        map.put("userId", userId);
        map.put("positionId", positionId);
        map.put("position", position);
        map.put("accessToken",accessToken);

        map.put("ssoToken", ssoToken);
        map.put("sessionId",sessionId);
        map.put("userInfo",MaintainDataUtil.getInstance("user").getString("userInfo",""));
        map.put("orgList",MaintainDataUtil.getInstance("user").getString("orgList",""));
        map.put("crmSession",MaintainDataUtil.getInstance("user").getString("crmSession",""));
        map.put("userRoleInfoList",MaintainDataUtil.getInstance("user").getString("userRoleInfoList",""));
        // id, objectType and processType come from the static MainFragmentActivity.sParams and are
        // added only when non-blank, so an absent key means the value was empty.
        if (StringUtils.isNotBlank(MainFragmentActivity.sParams.id)){
            map.put("id",MainFragmentActivity.sParams.id);
        }
        if (StringUtils.isNotBlank(MainFragmentActivity.sParams.objectType)){
            map.put("objectType",MainFragmentActivity.sParams.objectType);
        }
        if (StringUtils.isNotBlank(MainFragmentActivity.sParams.processType)){
            map.put("processType",MainFragmentActivity.sParams.processType);
        }

        return map;
    }
}
