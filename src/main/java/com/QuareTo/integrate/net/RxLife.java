/*
 * Wraps one CompositeDisposable per page, and create() is the only way to get an instance. A
 * destroyed instance stays disposed, so a recreated page needs a new RxLife.
 */
package com.QuareTo.integrate.net;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 请求生命周期管理：页面创建时create，请求通过add加入，页面销毁时destroy取消全部未完成的请求
 */
public class RxLife {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private RxLife() {
    }

    public static RxLife create() {
        return new RxLife();
    }

    /**
     * 加入一个请求。destroy之后加入的请求会被立即取消
     */
    public void add(Disposable disposable) {
        mDisposables.add(disposable);
    }

    /**
     * 取消全部请求
     */
    public void destroy() {
        mDisposables.dispose();
    }
}
