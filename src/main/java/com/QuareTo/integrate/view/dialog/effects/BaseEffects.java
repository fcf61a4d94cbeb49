package com.QuareTo.integrate.view.dialog.effects;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the dialog entrance effects: a subclass puts its animators into getAnimatorSet() in
 * setupAnimation, timed by mDuration, and start plays them on the given view. Each instance is
 * meant for one start.
 */
public abstract class BaseEffects {

    private static final long DEFAULT_DURATION = 500;

    /**
     * Length in ms of the main motion; the fades of some effects take 1.5 times this.
     */
    protected long mDuration = DEFAULT_DURATION;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        // The animators are built here, at start, so they read the view's current measured size
        // and the current mDuration.
        setupAnimation(view);
        mAnimatorSet.start();
    }

    protected AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    /**
     * Takes effect for the next start.
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }
}
