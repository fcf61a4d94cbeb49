package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows: it takes the height its items need, so it can sit inside a
 * scrolling page.
 */
public class DefineListView extends ListView {

    public DefineListView(Context context) {
        super(context);
    }

    public DefineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ListView measured with an unbounded height shows only one row. AT_MOST with the
        // largest size a MeasureSpec can hold makes it take all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
