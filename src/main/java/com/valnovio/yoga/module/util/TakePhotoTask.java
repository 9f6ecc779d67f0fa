/*
 * Runs once camera and storage permissions are granted and opens the camera, using the default
 * square crop when the dialog asked for cropping.
 */
package com.valnovio.yoga.module.util;

class TakePhotoTask implements Runnable {
    final PickDialogListener listener;

    TakePhotoTask(PickDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.withCrop) {
            listener.activity.takePhotoWithDefaultCrop(listener.requestCode, listener.frontCamera);
        } else {
            listener.activity.takePhoto(listener.requestCode, listener.frontCamera);
        }
    }
}
