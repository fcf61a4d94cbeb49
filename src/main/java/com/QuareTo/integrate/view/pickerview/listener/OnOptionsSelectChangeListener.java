/*
 * Reports a changed options selection as three int values.
 */
package com.QuareTo.integrate.view.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int paramInt1, int paramInt2, int paramInt3);
}
