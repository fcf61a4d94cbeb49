package com.QuareTo.integrate.utils;

import com.QuareTo.integrate.common.CommonApplication;

/**
 * Unit conversion with the application's display density.
 */
public class ChangeUtil {

    /**
     * dp to px, rounded, e.g. 150dp is 450px at density 3.0.
     */
    public static int dip2px(float dpValue) {
        float scale = CommonApplication.getInstances().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 1dp at density
        // 1.5 is 2px.
        return (int) (dpValue * scale + 0.5f);
    }
}
