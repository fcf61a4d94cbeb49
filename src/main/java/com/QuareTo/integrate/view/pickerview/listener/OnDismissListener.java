/*
 * Dismiss callback that receives one untyped Object argument.
 */
package com.QuareTo.integrate.view.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object paramObject);
}
