package com.QuareTo.integrate.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion and screen size. The variants without a context use the system display
 * metrics.
 */
public class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    public static int dp2px(float dpVal) {
        // System resources carry the device's default density, not the application's resources.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // E.g. 10dp at density 2.75 is 27.5 + 0.5, cast to 28px.
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        // Whole display width from the system metrics.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
