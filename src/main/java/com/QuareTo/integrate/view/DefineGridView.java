package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows: it takes the height its items need, so it can sit inside a
 * scrolling page or a list row.
 */
public class DefineGridView extends GridView {

    public DefineGridView(Context context) {
        super(context);
    }

    public DefineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure every row instead of fitting a
        // parent's limit. The shift keeps the size within the 30 bits a MeasureSpec holds.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
