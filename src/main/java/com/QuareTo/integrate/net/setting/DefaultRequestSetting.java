/*
 * Base implementation of RequestSetting that returns null, false or a fixed value from each method
 * it defines. RequestClientManager treats null header maps and interceptor arrays as nothing to
 * add, and falls back to getTimeout when a per-phase timeout is not positive. With these defaults,
 * a client gets a 10-second connect, read and write timeout and no extra headers or interceptors.
 */
package com.QuareTo.integrate.net.setting;

import androidx.annotation.Nullable;

import com.QuareTo.integrate.net.exception.ExceptionHandle;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * RequestSetting的默认实现，子类只需提供baseUrl并覆盖需要改变的配置
 */
public abstract class DefaultRequestSetting implements RequestSetting {

    @Nullable
    @Override
    public Map<Class<?>, String> getServiceBaseUrl() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> getRedirectBaseUrl() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> getStaticHeaderParameter() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> getDynamicHeaderParameter() {
        // Read by the header interceptor on every request, so a subclass can return values that
        // change over time without rebuilding clients.
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> getStaticPublicQueryParameter() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, String> getDynamicPublicQueryParameter() {
        return null;
    }

    /**
     * null时RxRequest使用默认的ExceptionHandle
     */
    @Nullable
    @Override
    public <E extends ExceptionHandle> E getExceptionHandle() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * 10MB
     */
    @Override
    public long getCacheSize() {
        // 10 * 1024 * 1024 = 10485760 bytes.
        return 10 * 1024 * 1024;
    }

    @Override
    public String getCacheDirName() {
        return "RxHttpCache";
    }

    /**
     * 0表示使用getTimeout()
     */
    @Override
    public long getConnectTimeout() {
        return 0;
    }

    /**
     * 0表示使用getTimeout()
     */
    @Override
    public long getReadTimeout() {
        return 0;
    }

    /**
     * 0表示使用getTimeout()
     */
    @Override
    public long getWriteTimeout() {
        return 0;
    }

    /**
     * 毫秒
     */
    @Override
    public long getTimeout() {
        // With the per-phase getters above returning 0, this single value applies to connect, read
        // and write.
        return 10000;
    }

    @Override
    public boolean isSign(String url) {
        // false here, so no URL is treated as needing a signature.
        return false;
    }

    /**
     * null时使用默认的Gson
     */
    @Nullable
    @Override
    public Gson getGson() {
        return null;
    }

    @Nullable
    @Override
    public Interceptor[] getInterceptors(String key) {
        // The key is the base URL string a Retrofit is built for. Returning null adds no
        // URL-specific interceptors.
        return null;
    }

    @Nullable
    @Override
    public Interceptor[] getInterceptors() {
        return null;
    }

    @Nullable
    @Override
    public Interceptor[] getNetworkInterceptors() {
        return null;
    }

    /**
     * Empty hook. RequestClientManager calls it last, just before building the client.
     */
    @Override
    public void setOkHttpClient(OkHttpClient.Builder builder) {
    }

    @Override
    public boolean enableTls12BelowAndroidKitkat() {
        return false;
    }

    @Override
    public boolean ignoreSslForHttps() {
        return false;
    }
}
