/*
 * Main-thread callback that gives the activity the saved photo's file name along with the stored
 * request and result codes.
 */
package com.valnovio.yoga.module.util;

class PhotoSavedCallback implements Runnable {
    final SavePhotoTask task;
    final String photoName;

    PhotoSavedCallback(SavePhotoTask task, String photoName) {
        this.task = task;
        this.photoName = photoName;
    }

    @Override
    public void run() {
        task.activity.onPickPhotoFinish(task.pickCode, task.resultCode, photoName);
    }
}
