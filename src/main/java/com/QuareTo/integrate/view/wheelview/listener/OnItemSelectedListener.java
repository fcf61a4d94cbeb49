/*
 * Callback that receives the int of the selected wheel item.
 */
package com.QuareTo.integrate.view.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int paramInt);
}
