/*
 * Single callback, onTimeSelectChanged, which takes no arguments.
 */
package com.QuareTo.integrate.view.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
