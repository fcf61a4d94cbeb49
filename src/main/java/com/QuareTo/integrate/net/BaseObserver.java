/*
 * Sorts parsed old-style responses into success or failure for RxJava subscribers, based on the
 * status field of the body.
 */
package com.QuareTo.integrate.net;

import com.QuareTo.integrate.net.bean.OldResponse;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Subscribe and complete are empty, so subclasses only implement success and fail.
 */
public abstract class BaseObserver<T extends OldResponse> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T data) {
        // Only the exact string "1" counts as success; any other status, including null, goes to
        // fail with the server's code and message.
        if ("1".equals(data.getStatus())) {
            success(data);
        } else {
            fail(data.getStatus(), data.getReturnMsg(), data);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Transport or parsing errors use the code "-2" with a null response, so fail must handle
        // a null third argument.
        fail("-2", e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }

    public abstract void success(OldResponse response);
    public abstract void fail(String code, String message, OldResponse response);
}
