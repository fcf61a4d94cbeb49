/*
 * Caches one Retrofit per distinct base URL string in a static map, each built lazily from the
 * RequestSetting current at creation time. getService goes through getRetrofit, which shares a
 * lock with clearCache, so a clear cannot interleave with a lookup. RxHttp.initRequest clears the
 * map, so the next lookup rebuilds under the new setting. Each client adds the header interceptor
 * first, then the URL-specific, general and network interceptors from the setting, and finally
 * hands the builder to the setting.
 */
package com.QuareTo.integrate.net.manager;

import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.setting.RequestSetting;
import com.QuareTo.integrate.utils.BaseUrlUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按baseUrl创建并缓存Retrofit，OkHttpClient按RxHttp当前的RequestSetting配置
 */
public class RequestClientManager extends BaseClientManager {

    /**
     * key是调用方传入的baseUrl原串，RxHttp.initRequest时清空
     */
    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();

    /**
     * Used twice: after BaseUrlUtils.checkBaseUrl as Retrofit's base URL, and unchanged as the key
     * for getInterceptors.
     */
    private final String mBaseUrl;

    private RequestClientManager(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    /**
     * 默认baseUrl下的接口服务
     */
    public static <T> T getService(Class<T> service) {
        // Reads the setting, so this throws RxHttpUninitializedException if initRequest has not
        // run.
        return getService(RxHttp.getRequestSetting().getBaseUrl(), service);
    }

    /**
     * 指定baseUrl下的接口服务
     */
    public static <T> T getService(String baseUrl, Class<T> service) {
        // Retrofit.create runs on every call, so each call gets a new service proxy that shares
        // the cached Retrofit.
        return getRetrofit(baseUrl).create(service);
    }

    /**
     * 作废已创建的Retrofit，之后的请求按当前配置重新创建
     */
    public static synchronized void clearCache() {
        sRetrofits.clear();
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        // Keyed by the exact string, so two spellings of one URL, such as with and without a
        // trailing slash, get separate clients.
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new RequestClientManager(baseUrl).create();
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    @Override
    protected Retrofit create() {
        RequestSetting setting = RxHttp.getRequestSetting();
        GsonConverterFactory converterFactory = setting.getGson() != null
                ? GsonConverterFactory.create(setting.getGson())
                : GsonConverterFactory.create();
        return new Retrofit.Builder()
                .baseUrl(BaseUrlUtils.checkBaseUrl(mBaseUrl))
                .client(createClient(setting))
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private OkHttpClient createClient(final RequestSetting setting) {
        long timeout = setting.getTimeout();
        // A per-phase timeout that is 0 or negative falls back to getTimeout. With
        // DefaultRequestSetting's values, connect, read and write all become 10000 ms.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(setting.getConnectTimeout() > 0 ? setting.getConnectTimeout() : timeout, TimeUnit.MILLISECONDS)
                .readTimeout(setting.getReadTimeout() > 0 ? setting.getReadTimeout() : timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(setting.getWriteTimeout() > 0 ? setting.getWriteTimeout() : timeout, TimeUnit.MILLISECONDS);

        // Both header maps are read for every request, so values that depend on the signed-in
        // session (MyRequestSetting's cookie and sessionId) stay current while the client is cached.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces an existing value of the same name. Static headers are added
                // before dynamic ones, so a dynamic header wins on a duplicate key and both
                // override the caller's own header.
                Request.Builder request = chain.request().newBuilder();
                addHeaders(request, setting.getStaticHeaderParameter());
                addHeaders(request, setting.getDynamicHeaderParameter());
                return chain.proceed(request.build());
            }
        });
        // The base URL is passed as the caller gave it: MyRequestSetting.isSign compares it by
        // reference with the MKT base URL.
        addInterceptors(builder, setting.getInterceptors(mBaseUrl), false);
        // Application interceptors run in the order they are added, so these run after the header
        // interceptor and see its headers.
        addInterceptors(builder, setting.getInterceptors(), false);
        // Registered with addNetworkInterceptor, so they run after all application interceptors,
        // around the actual network exchange.
        addInterceptors(builder, setting.getNetworkInterceptors(), true);
        // Called last, so the setting can change or override anything configured above before the
        // client is built.
        setting.setOkHttpClient(builder);
        return builder.build();
    }

    private static void addHeaders(Request.Builder request, Map<String, String> headers) {
        // A null map adds nothing; null values inside a map are left out rather than sent.
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void addInterceptors(OkHttpClient.Builder builder, Interceptor[] interceptors, boolean network) {
        // A null array adds nothing. The network flag decides whether each interceptor is added as
        // an application or a network interceptor.
        if (interceptors == null) {
            return;
        }
        for (Interceptor interceptor : interceptors) {
            if (network) {
                builder.addNetworkInterceptor(interceptor);
            } else {
                builder.addInterceptor(interceptor);
            }
        }
    }
}
