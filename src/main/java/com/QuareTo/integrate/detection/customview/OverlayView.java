package com.QuareTo.integrate.detection.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view over the video that shows the detection boxes; it is redrawn after each frame.
 */
public class OverlayView extends View {

    /**
     * This two-argument constructor is the one a layout file uses when inflating the view.
     */
    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
