/*
 * Wraps an Observable of Response so the request runs on the IO scheduler and reports to a
 * ResultCallback on the Android main thread. Callers build it with create, may attach an RxLife
 * with autoLife, then call request, which subscribes once and returns the Disposable. A response
 * whose code passes isSuccess goes to onSuccess. Any other code becomes an ApiException so it
 * shares the error path with other failures. One specific server code also clears stored user data
 * and restarts at the login screen before the failure is reported.
 */
package com.QuareTo.integrate.net;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.fragment.MineFragment;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.net.exception.ApiException;
import com.QuareTo.integrate.net.exception.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 对接口的封装可以使用create创建一个请求，链式调用，可以使用自动完成RxLife来管理请求，
 * 通过ResultCallback接收请求数据
 */

public class RxRequest<E> {

    /**
     * Threading is applied once in the constructor, so every subscription made in request does its
     * upstream work on Schedulers.io and delivers its results on the main thread.
     */
    private final Observable<Response<E>> mObservable;

    /**
     * Assigned in request before subscribing, because the consumer that calls onStart fires during
     * subscribe and reads this field.
     */
    private ResultCallback mCallback = null;

    /**
     * Stays null unless autoLife is called before request, which reads it only once, right after
     * subscribing.
     */
    private RxLife mRxLife = null;

    private RxRequest(Observable<Response<E>> observable) {
        // observeOn moves every consumer below onto the main thread, so all four callbacks and the
        // Toast in the error path run there.
        this.mObservable = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过传入Retrofit注解好的接口的数据，建立一个请求
     *
     * @param <O>
     * @param observable 被观察者
     * @return RxRequest
     */
    public static <O> RxRequest create(@NonNull
        Observable<Response<O>> observable) {
        return new RxRequest<>(observable);
    }

    /**
     * 通过传递一个实现RxLife接口的参数，自动管理请求的生命周期
     *
     * @param rxLife 实现RxLife接口的类
     * @return RxRequest
     */
    public RxRequest autoLife(RxLife rxLife) {
        // A null argument leaves any earlier RxLife in place instead of clearing it.
        if (rxLife != null) {
            this.mRxLife = rxLife;
        }
        return this;
    }

    /**
     * 通过ResultCallback数据接收回调，来及时获得请求后的数据
     *
     * @param callback 回调监听
     * @return 可以在需要的时候取消这个请求
     */
    public Disposable request(@NonNull ResultCallback<E> callback) {
        this.mCallback = callback;
        Disposable disposable = mObservable
            .subscribe(new Consumer<Response<E>>() {
                           @Override public void accept(Response<E> response) throws Exception {
                               // An exception thrown from this consumer is routed by RxJava to the
                               // error consumer below, so a rejected response reaches onFailed and
                               // onFinish the same way a transport failure does.
                               if (isSuccess(response)) {
                                   mCallback.onSuccess(response.code, response);
                               } else {
                                   // For example, a response with code "500" fails isSuccess and
                                   // is rethrown here as an ApiException carrying that code and
                                   // message.
                                   throw new ApiException(response.code, response.msg);
                               }
                           }
                       }
                , new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ApiException exception = (ApiException) throwable;
                            // Only this one code forces a logout: stored user data is cleared, the
                            // login activity is started and a re-login Toast is shown, and
                            // onFailed is still called afterwards.
                            if ("BMP.PORTAL.0008".equals(exception.getCode())) {
                                MineFragment.clearUserData(CommonApplication.getInstance());
                                Intent intent = new Intent(CommonApplication.getInstance(),
                                    NewLoginActivity.class);
                                // NEW_TASK is needed because the activity is started from the
                                // application context, and CLEAR_TASK removes the existing
                                // activities so Back does not return to them.
                                intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                CommonApplication.getInstance().startActivity(intent);
                                Toast.makeText(CommonApplication.getInstance(), "请重新登录",
                                    Toast.LENGTH_SHORT).show();
                            }
                            mCallback.onFailed(exception.getCode(), exception.getMsg());
                        } else if (mCallback != null) {
                            // Any other Throwable is translated by the ExceptionHandle configured
                            // in RxHttp, or by a default instance when none is set, and its code
                            // is turned into a string for onFailed.
                            ExceptionHandle handle = RxHttp.getRequestSetting().getExceptionHandle();
                            if (handle == null) {
                                handle = new ExceptionHandle();
                            }
                            handle.handle(throwable);
                            mCallback.onFailed(handle.getCode() + "", handle.getMsg());
                        }
                        // RxJava calls either the error consumer or the completion Action, never
                        // both, so onFinish runs once for each request that terminates.
                        if (mCallback != null) {
                            mCallback.onFinish();
                        }
                    }
                }, new Action() {
                    // Reached only after a normal completion, following onSuccess.
                    @Override public void run() throws Exception {
                        if (mCallback != null) {
                            mCallback.onFinish();
                        }
                    }
                }, new Consumer<Disposable>() {
                    // Runs inside subscribe, before any result arrives.
                    @Override public void accept(Disposable disposable) throws Exception {
                        if (mCallback != null) {
                            mCallback.onStart();
                        }
                    }
                });
        // Registering the Disposable lets RxLife cancel the request later; after disposal no
        // further callbacks run, including onFinish.
        if (mRxLife != null) {
            mRxLife.add(disposable);
        }
        return disposable;
    }

    private boolean isSuccess(Response t) {
        // Only "0000" and "200" count as success. Because the literal comes first in equals, a
        // null code returns false and counts as a failure.
        if ("0000".equals(t.code)) {
            return true;
        }
        if ("200".equals(t.code)) {
            return true;
        }
        return false;
    }

    /**
     * 功能:对结果数据的接收回调
     */
    public interface ResultCallback<O> {

        /** 开始 */
        void onStart();

        /** 结束 */
        void onFinish();

        /**
         * 网络请求成功
         *
         * @param code 返回码
         * @param res 服务器响应的数据
         */
        void onSuccess(String code, Response<O> res);

        /**
         * 网络请求failed
         *
         * @param code 区分失败类型,网络，解析错误等
         * @param msg 错误信息
         */
        void onFailed(String code, String msg);
    }
}
