package com.valnovio.yoga.module.meditation;

/**
 * Called when a meditation flow has finished.
 */
public interface MeditationCallback {

    void onDone();
}
