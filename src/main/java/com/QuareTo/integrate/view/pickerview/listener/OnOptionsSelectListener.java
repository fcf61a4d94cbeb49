/*
 * Reports an options selection as three ints plus a View.
 */
package com.QuareTo.integrate.view.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int paramInt1, int paramInt2, int paramInt3, View paramView);
}
