/*
 * Reports a selected time as a Date together with a View.
 */
package com.QuareTo.integrate.view.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date paramDate, View paramView);
}
