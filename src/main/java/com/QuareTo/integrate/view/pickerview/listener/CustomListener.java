/*
 * Single callback that hands a View to customLayout and returns nothing.
 */
package com.QuareTo.integrate.view.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View paramView);
}
