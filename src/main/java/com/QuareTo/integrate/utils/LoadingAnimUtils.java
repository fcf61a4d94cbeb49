/*
 * Shows and hides a centred loading animation laid over the current activity's content. A single
 * static field holds the most recently shown image view, so show and dismiss are meant to be
 * called in pairs.
 */
package com.QuareTo.integrate.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.QuareTo.integrate.R;

public class LoadingAnimUtils {

    private static ImageView loadingImg = null;

    /**
     * 显示动画
     * @param mContext
     */
    public static void showLoading(Context mContext) {
        // The 150 dp size set below overrides the WRAP_CONTENT values passed here.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.width = DensityUtils.dp2px(mContext,150);
        flp.height = DensityUtils.dp2px(mContext,150);
        flp.gravity = Gravity.CENTER;
        loadingImg = new ImageView(mContext);
        loadingImg.setImageResource(R.drawable.loading_animation);
        ((Activity)mContext).addContentView(loadingImg, flp);
        // Works only while loading_animation is an AnimationDrawable, such as a frame-animation
        // list.
        AnimationDrawable drawable = (AnimationDrawable) loadingImg.getDrawable();
        drawable.start();
    }

    /**
     * 消失动画
     * @param mContext
     */
    public static void dismissLoading(Context mContext) {
        if (null != loadingImg) {
            // The view is hidden and released, but it stays in the activity's content until the
            // activity goes away.
            loadingImg.setVisibility(View.GONE);
            loadingImg = null;
        }
    }

}
