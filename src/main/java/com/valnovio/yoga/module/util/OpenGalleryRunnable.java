package com.valnovio.yoga.module.util;

/**
 * Gallery action taken after storage permission is granted: a cropped request becomes a 640x640
 * gallery crop, otherwise a plain gallery pick is started.
 */
class OpenGalleryRunnable implements Runnable {
    final PickSourceClickListener listener;

    OpenGalleryRunnable(PickSourceClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.crop)
            this.listener.fragment.pickPhotoCropped(this.listener.pickIndex);
        else
            this.listener.fragment.startGallery(this.listener.pickIndex);
    }
}
