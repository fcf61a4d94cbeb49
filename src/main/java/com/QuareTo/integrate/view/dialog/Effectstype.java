/*
 * Maps each named entrance effect to a BaseEffects subclass and creates that subclass by
 * reflection on request, so a dialog can pick its effect by enum constant.
 */
package com.QuareTo.integrate.view.dialog;

import com.QuareTo.integrate.view.dialog.effects.BaseEffects;
import com.QuareTo.integrate.view.dialog.effects.Fall;
import com.QuareTo.integrate.view.dialog.effects.NewsPaper;
import com.QuareTo.integrate.view.dialog.effects.RotateBottom;
import com.QuareTo.integrate.view.dialog.effects.RotateLeft;
import com.QuareTo.integrate.view.dialog.effects.Shake;
import com.QuareTo.integrate.view.dialog.effects.SideFall;
import com.QuareTo.integrate.view.dialog.effects.SlideBottom;
import com.QuareTo.integrate.view.dialog.effects.SlideTop;
import com.QuareTo.integrate.view.dialog.effects.Slit;

/**
 * The entrance effects a dialog can use; getAnimator makes a fresh effect each time.
 */
public enum Effectstype {

    Slidetop(SlideTop.class),
    SlideBottom(SlideBottom.class),
    Fall(Fall.class),
    Newspager(NewsPaper.class),
    RotateBottom(RotateBottom.class),
    RotateLeft(RotateLeft.class),
    Slit(Slit.class),
    Shake(Shake.class),
    Sidefill(SideFall.class);

    private final Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> effectsClazz) {
        this.effectsClazz = effectsClazz;
    }

    public BaseEffects getAnimator() {
        try {
            // Makes a new instance on each call, since each BaseEffects owns one AnimatorSet meant
            // for a single start; the class needs an accessible no-argument constructor.
            return effectsClazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any reflection error is rethrown unchecked, with the class name and the original
            // cause.
            throw new IllegalStateException("Can not create effect " + effectsClazz.getName(), e);
        }
    }
}
