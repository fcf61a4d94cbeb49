/*
 * Callbacks for setting a gesture password: a first-input length check, success or failure.
 */
package com.QuareTo.integrate.gesturelock.listener;

public interface GesturePasswordSettingListener {

    boolean onFirstInputComplete(int len);

    void onSuccess(String password);

    void onFail();

}
