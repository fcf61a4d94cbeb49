package com.QuareTo.integrate.utils;

/**
 * 域名处理类
 */

public class BaseUrlUtils {
    public static String checkBaseUrl(String baseUrl) {
        if (baseUrl.endsWith("/")) {
            return baseUrl;
        }
        return baseUrl + "/";
    }
}
