/*
 * Entrance effect that plays three animators at once. The view shrinks from double size, through
 * 1.5, to normal over mDuration while it fades in over 3*mDuration/2, which is 1050 ms when
 * mDuration is 700.
 */
package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class Fall
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleX", new float[]{2.0f, 1.5f, 1.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "scaleY", new float[]{2.0f, 1.5f, 1.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(3 * this.mDuration / 2)
                }
        );
    }
}
