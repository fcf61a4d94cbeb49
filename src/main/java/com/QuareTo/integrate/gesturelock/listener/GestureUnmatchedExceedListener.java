/*
 * Callback interface with a single no-argument method for the attempt-limit case.
 */
package com.QuareTo.integrate.gesturelock.listener;

/**
 * 手势密码不匹配超过最大次数回调
 *
 */
public interface GestureUnmatchedExceedListener {

    void onUnmatchedExceedBoundary();

}
