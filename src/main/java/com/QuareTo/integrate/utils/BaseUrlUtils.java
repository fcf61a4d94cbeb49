package com.QuareTo.integrate.utils;

import com.QuareTo.integrate.common.AppConfig;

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

    /**
     * Points a server URL at AppConfig.SERVER, keeping its path. The result is interned, so the
     * MKT base stays the same reference for MyRequestSetting.isSign.
     */
    public static String toServer(String url) {
        if (AppConfig.SERVER == null || url == null) {
            return url;
        }
        return url.replaceFirst("^\\w+://[^/]+", "http://" + AppConfig.SERVER).intern();
    }

    /**
     * A page on one of the app's own servers (a host the code names: *.example or an IP address)
     * is loaded from AppConfig.SERVER, its path kept; other pages stay as they are.
     */
    public static String toServerPage(String url) {
        if (url == null || !url.matches(SERVER_PAGE)) {
            return url;
        }
        return toServer(url);
    }

    private static final String SERVER_PAGE = "(?s)^https?://([^/:?#]+\\.example|[0-9.]+)([:/?#].*)?$";

    /** Whether the URL is a page on one of the app's own servers (*.example or an IP address). */
    public static boolean isServerPage(String url) {
        return url != null && url.matches(SERVER_PAGE);
    }

    /** The host of AppConfig.SERVER in place of a server host name. */
    public static String toServerHost(String host) {
        return AppConfig.SERVER == null ? host : AppConfig.SERVER.split(":")[0];
    }
}
