/*
 * Entrance effect that turns the view from 90° around its vertical axis to facing front while it
 * slides in from 300 px to the left over mDuration. It fades in over 3*mDuration/2.
 */
package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class RotateLeft
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "rotationY", new float[]{90.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "translationX", new float[]{-300.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(3 * this.mDuration / 2)
                }
        );
    }
}
