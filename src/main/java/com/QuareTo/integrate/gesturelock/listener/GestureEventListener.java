/*
 * Callback that receives a password string for a gesture event.
 */
package com.QuareTo.integrate.gesturelock.listener;

public interface GestureEventListener {

    void onGestureEvent(String matchedPassword);

}
