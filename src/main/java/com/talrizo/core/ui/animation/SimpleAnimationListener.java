package com.talrizo.core.ui.animation;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks; override the ones needed.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    /**
     * Each callback is empty, so a subclass overrides only what it uses.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
