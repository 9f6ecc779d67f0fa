package com.talrizo.core.ui.view;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks, used by the player's fade animations.
 */
public class PullFooterView extends AnimatorListenerAdapter {
}
