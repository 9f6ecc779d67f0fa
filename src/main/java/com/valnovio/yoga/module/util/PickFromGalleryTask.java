/*
 * Runs once storage permission is granted and starts a gallery pick, using the default square crop
 * when the dialog asked for cropping.
 */
package com.valnovio.yoga.module.util;

class PickFromGalleryTask implements Runnable {
    final PickDialogListener listener;

    PickFromGalleryTask(PickDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.withCrop) {
            listener.activity.pickFromGalleryWithDefaultCrop(listener.requestCode);
        } else {
            listener.activity.pickFromGallery(listener.requestCode);
        }
    }
}
