/*
 * A title bar that inflates common_head into itself and keeps references to the layout's root,
 * back icon, title text and right-hand text. Every public method forwards to one of those child
 * views. The combined setters call the single-property setters in turn. Only the right-text
 * setters change the right view's visibility, and they always set it to VISIBLE.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.QuareTo.integrate.R;

public class CommonHead extends RelativeLayout {

    private View mVRoot;

    private ImageView mIvBack;

    private TextView mTvTitle;

    private TextView mTvCommit;

    public CommonHead(Context context) {
        super(context);
        initView(context);
    }

    public CommonHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated views become children of this
        // RelativeLayout. The findViewById calls below depend on this and must run after it.
        LayoutInflater.from(context).inflate(R.layout.common_head, this, true);

        mVRoot = findViewById(R.id.rl_root);

        mIvBack = findViewById(R.id.iv_back);

        mTvTitle = findViewById(R.id.tv_title);

        mTvCommit = findViewById(R.id.tv_commit);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        mTvTitle.setTextColor(color);
    }

    public void setTitle(@ColorInt int color, CharSequence title) {
        setTitle(title);
        setTitleColor(color);
    }

    /**
     * Colours the inflated rl_root view, not this RelativeLayout. A background set on CommonHead
     * itself can therefore be covered by it.
     */
    public void setBgColor(@ColorInt int color) {
        mVRoot.setBackgroundColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mIvBack.setOnClickListener(listener);
    }

    public void setLeftRes(@DrawableRes int resId) {
        mIvBack.setImageResource(resId);
    }

    public void setLeftClickListener(@DrawableRes int resId, OnClickListener listener) {
        setLeftRes(resId);
        setLeftClickListener(listener);
    }

    /**
     * Makes the right text visible on every call. Nothing in this class hides it again.
     */
    public void setRightText(CharSequence text) {
        mTvCommit.setVisibility(VISIBLE);
        mTvCommit.setText(text);
    }

    /**
     * Applies the colour first, then shows the view and sets the text, the same as the
     * single-argument form.
     */
    public void setRightText(@ColorInt int color, CharSequence text) {
        mTvCommit.setTextColor(color);
        mTvCommit.setVisibility(VISIBLE);
        mTvCommit.setText(text);
    }

    /**
     * Unlike the text setters, this leaves visibility unchanged. Call one of them if the right
     * text must appear.
     */
    public void setRightClickListener(OnClickListener listener) {
        mTvCommit.setOnClickListener(listener);
    }

    public void setRightClickListener(CharSequence text, OnClickListener listener) {
        setRightText(text);
        setRightClickListener(listener);
    }

    /**
     * The order is text, then listener. The colour is applied before the text is shown.
     */
    public void setRightClickListener(@ColorInt int color, CharSequence text, OnClickListener listener) {
        setRightText(color, text);
        setRightClickListener(listener);
    }
}
