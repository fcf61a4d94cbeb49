/*
 * Holds one process-wide RequestSetting in a static field and sends each request through
 * RxRequest, optionally tied to an RxLife. initRequest must run before getRequestSetting or
 * anything that builds a client; until then getRequestSetting throws RxHttpUninitializedException.
 */
package com.QuareTo.integrate.net;

import androidx.annotation.NonNull;

import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.exception.NullRequestSettingException;
import com.QuareTo.integrate.net.exception.RxHttpUninitializedException;
import com.QuareTo.integrate.net.manager.RequestClientManager;
import com.QuareTo.integrate.net.setting.RequestSetting;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求入口：保存当前的RequestSetting，并把请求交给RxRequest执行
 */
public class RxHttp {

    /**
     * Null until initRequest first runs; each later call replaces it as a whole.
     */
    private static RequestSetting sRequestSetting;

    /**
     * 设置网络请求配置。已建好的Retrofit全部作废，之后的请求按新配置重新创建
     *
     * @param setting 请求配置
     */
    public static void initRequest(@NonNull RequestSetting setting) {
        // @NonNull is only an annotation, so a null can still arrive at runtime and is rejected
        // here.
        if (setting == null) {
            throw new NullRequestSettingException();
        }
        sRequestSetting = setting;
        // The setting is assigned before the cache is cleared, so the next Retrofit built reads
        // the new setting. Without the clear, cached clients would keep the old timeouts, headers
        // and interceptors.
        RequestClientManager.clearCache();
    }

    /**
     * 获取当前的网络请求配置
     *
     * @return RequestSetting
     */
    public static RequestSetting getRequestSetting() {
        if (sRequestSetting == null) {
            throw new RxHttpUninitializedException();
        }
        return sRequestSetting;
    }

    /**
     * 发起请求，并交给rxLife管理生命周期
     *
     * @param observable Retrofit接口返回的被观察者
     * @param rxLife     生命周期管理，可为null
     * @param callback   回调
     * @return 可以在需要的时候取消这个请求
     */
    public static <E> Disposable request(@NonNull Observable<Response<E>> observable, RxLife rxLife,
                                         @NonNull RxRequest.ResultCallback<E> callback) {
        return RxRequest.create(observable).autoLife(rxLife).request(callback);
    }

    /**
     * 发起请求，不绑定生命周期
     */
    public static <E> Disposable request(@NonNull Observable<Response<E>> observable,
                                         @NonNull RxRequest.ResultCallback<E> callback) {
        // Same as the three-argument form with rxLife null.
        return request(observable, null, callback);
    }
}
