package com.valnovio.yoga.module.util;

/**
 * Main-thread step that delivers the generated file name to the fragment's onPhotoPicked, using
 * the pickIndex and resultCode carried by the save task.
 */
class ReturnPickedPhotoTask implements Runnable {
    final SavePickedPhotoTask task;
    final String fileName;

    ReturnPickedPhotoTask(SavePickedPhotoTask task, String str) {
        this.task = task;
        this.fileName = str;
    }

    public void run() {
        final SavePickedPhotoTask savePickedPhotoTask = this.task;
        savePickedPhotoTask.fragment.onPhotoPicked(savePickedPhotoTask.pickIndex, savePickedPhotoTask.resultCode, this.fileName);
    }
}
