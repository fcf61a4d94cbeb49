/*
 * Entrance effect that tips the view in from 90° around its horizontal axis while it slides up 300
 * px into place over mDuration. It fades in over 3*mDuration/2, which is 1050 ms for a mDuration
 * of 700.
 */
package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class RotateBottom
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "rotationX", new float[]{90.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "translationY", new float[]{300.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(3 * this.mDuration / 2)
                }
        );
    }
}
