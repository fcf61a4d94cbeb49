/*
 * Entrance effect built on evenly spaced keyframes. With five rotationY values the view stays
 * edge-on at 88° through the second quarter of mDuration and only then turns to face front. Scale
 * grows from 0 and holds at 0.9 during the third quarter. Alpha steps up to 1 over 3*mDuration/2.
 */
package com.QuareTo.integrate.view.dialog.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class Slit
        extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        this.getAnimatorSet().playTogether(
                new Animator[]{
                        ObjectAnimator.ofFloat(view, "rotationY", new float[]{90.0f, 88.0f, 88.0f, 45.0f, 0.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 0.4f, 0.8f, 1.0f}).setDuration(3 * this.mDuration / 2),
                        ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0f, 0.5f, 0.9f, 0.9f, 1.0f}).setDuration(this.mDuration),
                        ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0f, 0.5f, 0.9f, 0.9f, 1.0f}).setDuration(this.mDuration)
                }
        );
    }
}
