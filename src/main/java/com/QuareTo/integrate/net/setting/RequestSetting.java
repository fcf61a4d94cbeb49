package com.QuareTo.integrate.net.setting;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.QuareTo.integrate.net.exception.ExceptionHandle;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * <p>描述：自定义'网络请求'配置信息</p>
 */
public interface RequestSetting {
    /**
     * 获取baseUrl
     * </br>
     * </br>通常情况下，请在此处设置通用的'域'地址。
     * 如有其他'域'地址，请使用{@link #getRedirectBaseUrl()}或{@link #getServiceBaseUrl()}进行配置</br>
     *
     * @return baseUrl
     */
    @NonNull String getBaseUrl();

    /**
     * 指定接口服务与该服务对应的域Url
     * </br>
     * </br>
     * Map的key是服务的类型{@link Class},Map的Value是服务对应的域地址。
     * 例如
     * Map<Class<?>, String> urlMap = new HashMap<>();
     * urlMap.put(RequestApi.class, "http://api1.example/");
     *
     * @return 接口服务与域Url的对应列表，可选
     */
    @Nullable Map<Class<?>, String> getServiceBaseUrl();

    /**
     * 指定各接口服务名称与其对应域地址
     * </br>
     * </br>
     * Map的key是服务的名称,Map的Value是服务对应的域地址。
     * 例如
     * Map<String, String> urlMap = new HashMap<>();
     * urlMap.put("RequestApi", "http://api2.example/");
     *
     * @return 服务名称与域地址的对应列表，可选
     */
    @Nullable Map<String, String> getRedirectBaseUrl();

    /**
     * 静态公共请求头参数
     *
     * @return 公共请求头参数，可选
     */
    @Nullable Map<String, String> getStaticHeaderParameter();

    /**
     * 动态公共请求头参数，可选
     *
     * @return 动态头部参数
     */
    @Nullable Map<String, String> getDynamicHeaderParameter();

    /**
     * 静态公共请求参数
     *
     * @return 静态公共请求参数，可选
     */
    @Nullable Map<String, String> getStaticPublicQueryParameter();

    /**
     * 动态公共请求参数，可选
     *
     * @return 动态公共请求参数
     */
    @Nullable Map<String, String> getDynamicPublicQueryParameter();

    /**
     * 处理异常,可选
     *
     * @return 异常处理实体
     */
    @Nullable <E extends ExceptionHandle> E getExceptionHandle();

    /**
     * 是否开启网络调试
     *
     * @return 是否开启调试
     */
    boolean isDebug();

    /**
     * HTTP缓存大小
     *
     * @return 缓存大小, >=1
     */
    @IntRange(from = 1) long getCacheSize();

    /**
     * 磁盘缓存目录
     *
     * @return 缓存目录
     */
    @NonNull String getCacheDirName();

    /**
     * 连接超时
     *
     * @return 连接超时
     */
    @IntRange(from = 0) long getConnectTimeout();

    /**
     * 读取超时
     *
     * @return 读取超时
     */
    @IntRange(from = 0) long getReadTimeout();

    /**
     * 写入超时
     *
     * @return 写入超时
     */
    @IntRange(from = 0) long getWriteTimeout();

    /**
     * 全局超时时间
     *
     * @return 全局超时时间, >=1
     */
    @IntRange(from = 1) long getTimeout();

    /**
     * @param url 请求url
     * @return 此次请求是否需要签名
     */
    boolean isSign(String url);

    /**
     * Converter，可选
     */
    @Nullable Gson getGson();

    /**
     * 获取与特定key绑定的Interceptors,可选。
     *
     * @param key Interceptors绑定的key
     * @return 具体的Interceptors
     */
    @Nullable Interceptor[] getInterceptors(String key);

    /**
     * 获取该client的interceptors,可选
     *
     * @return Interceptors
     */
    @Nullable Interceptor[] getInterceptors();

    /**
     * 获取该client的NetworkInterceptors,可选
     *
     * @return NetworkInterceptors
     */
    @Nullable Interceptor[] getNetworkInterceptors();

    /**
     * {@link OkHttpClient.Builder}详细设置。
     * 可以在此方法中，详细配置{@link OkHttpClient.Builder}的其他额外的参数。
     *
     * @param builder {@link OkHttpClient.Builder}
     */
    void setOkHttpClient(OkHttpClient.Builder builder);

    /**
     * 是否在低版本android上开启TLSV1.2兼容
     *
     * @return 是否开启兼容
     */
    boolean enableTls12BelowAndroidKitkat();

    /**
     * @return 返回true时忽略https证书校验
     */
    boolean ignoreSslForHttps();
}
