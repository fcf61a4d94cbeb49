package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The view drops into place from above and fades in. With the default 500 ms, the slide takes 500
 * ms and the fade 750 ms.
 */
public class SlideTop
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        // Drops in from its own height above its place while fading in; the fade lasts 1.5 times
        // mDuration.
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "translationY", new float[]{-view.getMeasuredHeight(), 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(3 * this.mDuration / 2)
                }
        );
    }
}
