package com.QuareTo.integrate.view.dialog;

import com.QuareTo.integrate.view.dialog.effects.BaseEffects;
import com.QuareTo.integrate.view.dialog.effects.SlideBottom;
import com.QuareTo.integrate.view.dialog.effects.SlideTop;

/**
 * The entrance effects a dialog can use; getAnimator makes a fresh effect each time.
 */
public enum Effectstype {

    Slidetop(SlideTop.class),
    SlideBottom(SlideBottom.class);

    private final Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> effectsClazz) {
        this.effectsClazz = effectsClazz;
    }

    public BaseEffects getAnimator() {
        try {
            return effectsClazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Can not create effect " + effectsClazz.getName(), e);
        }
    }
}
