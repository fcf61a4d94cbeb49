/*
 * Entrance effect combining five animators that start together. The view shrinks from double size
 * to normal, untilts from 25° to 0, and slides in from 80 px to the right, all over mDuration. The
 * fade-in is longer, at 3*mDuration/2, so with 600 it finishes at 900 ms.
 */
package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class SideFall
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "scaleX", new float[]{2.0f, 1.5f, 1.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "scaleY", new float[]{2.0f, 1.5f, 1.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "rotation", new float[]{25.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "translationX", new float[]{80.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(3 * this.mDuration / 2)
                }
        );
    }
}
