package com.valnovio.yoga.module.util;

import android.content.DialogInterface;

import com.talrizo.core.util.PermissionUtil;

/**
 * Handles the camera-or-gallery choice dialog from BasePickPhotoFragment.showPickDialog, keeping
 * the fragment, crop flag and pickIndex for the follow-up runnables. Choice 0 asks for camera and
 * storage permission and choice 1 for storage only. Each request carries an open-action runnable
 * and a rationale runnable for refusal; any other index does nothing.
 */
class PickSourceClickListener implements DialogInterface.OnClickListener {
    final BasePickPhotoFragment fragment;
    final boolean crop;
    final int pickIndex;

    PickSourceClickListener(BasePickPhotoFragment fragment, boolean crop, int pickIndex) {
        this.fragment = fragment;
        this.crop = crop;
        this.pickIndex = pickIndex;
    }

    public void onClick(DialogInterface dialogInterface, int menuIndex) {
        switch (menuIndex) {
            case 0:
                PermissionUtil.requestCameraStorage(this.fragment.getUiCallback(), new OpenCameraRunnable(this), new CameraPermissionDeniedRunnable(this));
                return;
            case 1:
                PermissionUtil.requestStorage(fragment.getUiCallback(), new OpenGalleryRunnable(this), new StoragePermissionDeniedRunnable(this));
                break;
        }
    }
}
