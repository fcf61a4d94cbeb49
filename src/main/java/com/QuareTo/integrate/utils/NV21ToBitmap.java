package com.QuareTo.integrate.utils;

import android.content.Context;

/**
 * Converter for NV21 camera frames. The app only creates it (InspectionAIActivity), so it holds
 * just the application context it was made for.
 */
public class NV21ToBitmap {

    private final Context mContext;

    public NV21ToBitmap(Context context) {
        // Keeping only the application context means the converter never holds an activity alive.
        this.mContext = context.getApplicationContext();
    }
}
