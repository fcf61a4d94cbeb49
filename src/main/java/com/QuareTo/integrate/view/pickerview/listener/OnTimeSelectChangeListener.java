/*
 * Reports a changed time selection as a java.util.Date.
 */
package com.QuareTo.integrate.view.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date paramDate);
}
