/*
 * Gives request classes a protected way to get service proxies from RequestClientManager, for the
 * default base URL or for a given one. It also names the custom headers the request layer
 * recognises.
 */
package com.QuareTo.integrate.net;

import com.QuareTo.integrate.net.manager.RequestClientManager;

/**
 * Subclasses reach the protected api helpers through inheritance, as RequestApi does.
 */
public class Api {

    /**
     * 项目中用到的 Header
     */
    public interface Header {
        /**
         * 指定 baseUrl 的请求头
         */
        String BASE_URL_REDIRECT = "RxHttp-BaseUrl-Redirect";
        /**
         * 缓存过期时间的请求头
         */
        String CACHE_ALIVE_SECOND = "RxHttp-Cache-Alive-Second";
    }

    /**
     * 创建 ApiService，并和 BaseUrl 绑定，
     * 此处根据 BaseUrl 创建接口方法的代理实例。
     * 而后请求方法根据该代理实例创建。
     */
    protected static <T> T api(Class<T> service) {
        // Uses whatever default base URL RequestClientManager is set up with.
        return RequestClientManager.getService(service);
    }

    /**
     * The base URL passed in picks which server the proxy's relative paths are resolved against.
     */
    protected static <T> T api(String baseUrl, Class<T> service) {
        return RequestClientManager.getService(baseUrl, service);
    }

}
