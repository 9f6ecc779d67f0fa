/*
 * Handles a tap in the photo source dialog, using the crop choice, request code and camera choice
 * it was built with. Index 0 requests camera and storage and then runs TakePhotoTask. Index 1
 * requests storage and then runs PickFromGalleryTask. A refusal shows the matching rationale, and
 * any other index does nothing.
 */
package com.valnovio.yoga.module.util;

import android.content.DialogInterface;

import com.talrizo.core.util.PermissionUtil;

class PickDialogListener implements DialogInterface.OnClickListener {
    final BasePickPhotoActivity activity;
    final boolean withCrop;
    final int requestCode;
    final boolean frontCamera;

    PickDialogListener(BasePickPhotoActivity activity, boolean withCrop, int requestCode, boolean frontCamera) {
        this.activity = activity;
        this.withCrop = withCrop;
        this.requestCode = requestCode;
        this.frontCamera = frontCamera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                PermissionUtil.requestCameraStorage(activity.getUiCallback(), new TakePhotoTask(this), new CameraPermissionDeniedTask(this));
                break;
            case 1:
                PermissionUtil.requestStorage(activity.getUiCallback(), new PickFromGalleryTask(this), new StoragePermissionDeniedTask(this));
                break;
        }
    }

}
