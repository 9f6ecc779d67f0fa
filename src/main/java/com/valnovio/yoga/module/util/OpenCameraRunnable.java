package com.valnovio.yoga.module.util;

/**
 * Camera action taken after permission is granted from the source dialog: a cropped request
 * becomes a 640x640 camera crop, otherwise a plain camera capture is started.
 */
class OpenCameraRunnable implements Runnable {
    final PickSourceClickListener listener;

    OpenCameraRunnable(PickSourceClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (listener.crop)
            this.listener.fragment.takePhotoCropped(this.listener.pickIndex);
        else
            listener.fragment.startCamera(this.listener.pickIndex, true);
    }
}
