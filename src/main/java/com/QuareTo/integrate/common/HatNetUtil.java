/*
 * Posts JSON bodies to the hat server by joining its checked base URL with a method path and
 * sending the request through NetUtil.
 */
package com.QuareTo.integrate.common;

import com.QuareTo.integrate.net.setting.MyRequestSetting;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.NetUtil;

/**
 * 安全帽服务器接口，地址为MyRequestSetting.HAT_URL
 */
public class HatNetUtil {

    /**
     * POST json到HAT_URL下的method路径
     *
     * @param method 接口路径，可带或不带开头的"/"
     * @return 服务器返回的文本，失败时为null
     */
    public static String postdata(String method, String json) {
        // Drops one leading slash, so "/a" and "a" append the same path to the checked base URL.
        String path = method.startsWith("/") ? method.substring(1) : method;
        return NetUtil.postdata(BaseUrlUtils.checkBaseUrl(MyRequestSetting.HAT_URL) + path, json);
    }
}
