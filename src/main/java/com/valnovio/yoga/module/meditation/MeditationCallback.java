package com.valnovio.yoga.module.meditation;

/**
 * Called when the system volume has changed.
 */
public interface MeditationCallback {

    void onVolumeChanged();
}
