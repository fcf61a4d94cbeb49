package com.QuareTo.integrate.view.pickerview.builder;

import android.content.Context;

import com.QuareTo.integrate.view.pickerview.listener.OnOptionsSelectListener;
import com.QuareTo.integrate.view.pickerview.view.OptionsPickerView;

/**
 * Builds an OptionsPickerView: a bottom dialog that offers one list of options and reports the
 * confirmed index to the listener.
 */
public class OptionsPickerBuilder {

    private Context mContext;
    private OnOptionsSelectListener mListener;
    /**
     * The title defaults to empty text, not null.
     */
    private String mTitle = "";
    private int mItemVisibleCount = 7;
    /**
     * Rows are 24 dp times this value. At density 2 the defaults give 76 px rows, so a full list
     * of 7 visible rows is 532 px.
     */
    private float mLineSpacingMultiplier = 1.6f;
    private boolean mAlphaGradient;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    /**
     * How many rows show at once; a longer list scrolls.
     */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        mItemVisibleCount = count;
        return this;
    }

    /**
     * Row height as a multiple of the text height.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = multiplier;
        return this;
    }

    /**
     * Rows other than the selected one are shown faded.
     */
    public OptionsPickerBuilder isAlphaGradient(boolean alphaGradient) {
        mAlphaGradient = alphaGradient;
        return this;
    }

    /**
     * The current values are passed to the view here; setter calls made after build do not change
     * a view already built.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mContext, mListener, mTitle, mItemVisibleCount, mLineSpacingMultiplier, mAlphaGradient);
    }
}
