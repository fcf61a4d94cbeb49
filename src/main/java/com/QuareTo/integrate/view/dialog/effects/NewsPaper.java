/*
 * Entrance effect that spins the view three full turns, from 1080° to 0, while it grows from a
 * tenth of its size to full size over mDuration. The fade-in runs for 3*mDuration/2, so the view
 * only becomes fully opaque after it has stopped moving.
 */
package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class NewsPaper
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "rotation", new float[]{1080.0f, 720.0f, 360.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(3 * this.mDuration / 2),
                        ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.1f, 0.5f, 1.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.1f, 0.5f, 1.0f}).setDuration(this.mDuration)
                }
        );
    }
}
