/*
 * Base activity that gets a photo from the camera or the gallery, with an optional crop step, and
 * hands the result to a subclass. The entry points request permissions and store the caller's
 * request code and crop settings in fields. They then start the camera (code 171) or the picker
 * (code 172). onActivityResult either starts the cropper (code 173) or passes the image URI to
 * processPickedPhoto, whose SavePhotoTask ends in onPickPhotoFinish on the main thread. The fields
 * hold one pick at a time, so a new pick replaces an unfinished pick's settings.
 */
package com.valnovio.yoga.module.util;

import app.concurrent.ExecutorUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.PermissionUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;

import java.io.File;

public abstract class BasePickPhotoActivity extends BaseActivityPh {
    /**
     * Camera output and crop output use fixed names in the external cache directory, so each
     * capture or crop overwrites the previous file.
     */
    private String originalPhotoName = "photo_orig.jpg";
    private String cropPhotoName = "photo_crop.jpg";

    private File getPhotoDirectory() {
        return getExternalCacheDir();
    }
    protected Uri getCropUri() {
        return Uri.fromFile(new File(getPhotoDirectory(), cropPhotoName));
    }
    protected Uri getOriginalUri() {
        return Uri.fromFile(new File(getPhotoDirectory(), originalPhotoName));
    }

    /**
     * Receives the caller's request code, the result code and the saved file name; photoPath is
     * null when the camera, picker or cropper did not return RESULT_OK.
     */
    protected abstract void onPickPhotoFinish(int requestCode, int resultCode, String photoPath);

    /**
     * Hides the loading indicator, then does the saving in a scheduled background task so that
     * file work stays off the main thread.
     */
    protected void processPickedPhoto(int requestCode, int resultCode, Uri uri) {
        this.hideLoading();
        ExecutorUtil.runScheduled(new SavePhotoTask(BasePickPhotoActivity.this, uri, requestCode, resultCode));
    }

    /**
     * Same as pickPhotoWithCrop with the front camera chosen.
     */
    public void pickPhoto(int requestCode, boolean withCrop) {
        pickPhotoWithCrop(requestCode, withCrop, true);
    }

    public void pickPhotoWithCrop(int requestCode, boolean withCrop, boolean frontCamera) {
        // Option 0 takes a photo and option 1 picks from the phone album; PickDialogListener maps
        // the tapped index to a permission request and the matching pick.
        ViewUtils.showChoiceDialog(getActivity(), new String[]{"拍照", "从手机相册选择"}, new PickDialogListener(this, withCrop, requestCode, frontCamera));
    }

    /**
     * The caller's request code, kept because the system results carry 171, 172 or 173 instead.
     */
    private int pickRequestCode;

    /**
     * Tells onActivityResult whether to send the image to the cropper before saving; every start
     * method sets it.
     */
    boolean cropEnabled = false;
    private void doPickFromCamera(int requestCode, boolean frontCamera) {
        pickRequestCode = requestCode;
        cropEnabled = false;
        // The camera writes into getOriginalUri, which is read back when code 171 returns.
        AppActionUtil.startCamera(BasePickPhotoActivity.this, 171, frontCamera, getOriginalUri());
    }

    public final void takePhoto(final int requestCode, final boolean frontCamera) {
        PermissionUtil.requestCameraStorage(getUiCallback(), new Runnable() {
            @Override
            public void run() {
                doPickFromCamera(requestCode, frontCamera);
            }
        }, new Runnable() {
            @Override
            public void run() {
                PermissionUtil.showRationale(getUiCallback(), Manifest.permission.CAMERA, "该功能目前无法使用，请打开相机权限！");
            }
        });
    }

    private int cropAspectX;
    private int cropAspectY;
    private void doPickFromCameraWithCrop(int requestCode, boolean frontCamera,
            int aspectX, int aspectY, int outputX, int outputY) {

        pickRequestCode = requestCode;
        cropEnabled = true;
        cropAspectX = aspectX;
        cropAspectY = aspectY;
        cropOutputWidth = outputX;
        cropOutputHeight = outputY;
        AppActionUtil.startCamera(BasePickPhotoActivity.this, 171, frontCamera, getOriginalUri());
    }

    private int cropOutputWidth, cropOutputHeight;
    public final void takePhotoWithCrop(final int requestCode, final boolean frontCamera, final int aspectX, final int aspectY, final int outputX, final int outputY) {
        PermissionUtil.requestCameraStorage(getUiCallback(), new Runnable() {
            @Override
            public void run() {
                doPickFromCameraWithCrop(requestCode, frontCamera, aspectX, aspectY, outputX, outputY);
            }
        }, new Runnable() {
            @Override
            public void run() {
                PermissionUtil.showRationale(getUiCallback(), Manifest.permission.CAMERA, "该功能目前无法使用，请打开相机权限！");
            }
        });
    }

    public final void takePhotoWithDefaultCrop(final int requestCode, final boolean frontCamera) {
        // Square crop sized from the screen width: up to 1080px gives 640, up to 1440px gives 720,
        // and anything wider gives 800, so a 1440px screen crops 1:1 to 720x720. If reading the
        // metrics throws, wh stays 0 and falls back to 640.
        int wh = 0;
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            if (width <= 1080) {
                wh = 640;
            } else if (width <= 1440) {
                wh = 720;
            } else {
                wh = 800;
            }
        } catch (Exception e) {
        }
        if (wh <= 0) wh = 640;
        takePhotoWithCrop(requestCode, frontCamera, wh, wh, wh, wh);
    }

    private void doPickFromGallery(int requestCode) {
        pickRequestCode = requestCode;
        cropEnabled = false;
        AppActionUtil.pickImage(BasePickPhotoActivity.this, 172);
    }

    public final void pickFromGallery(final int requestCode) {
        PermissionUtil.requestStorage(getUiCallback(), new Runnable() {
            @Override
            public void run() {
                doPickFromGallery(requestCode);
            }
        }, new Runnable() {
            @Override
            public void run() {
                PermissionUtil.showRationale(getUiCallback(), Manifest.permission.WRITE_EXTERNAL_STORAGE, "该功能目前无法使用，请打开存储权限！");
            }
        });
    }

    private void doPickFromGalleryWithCrop(int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        pickRequestCode = requestCode;
        cropEnabled = true;
        cropAspectX = aspectX;
        cropAspectY = aspectY;
        cropOutputWidth = outputX;
        cropOutputHeight = outputY;
        AppActionUtil.pickImage(BasePickPhotoActivity.this, 172);
    }

    public final void pickFromGalleryWithCrop(final int requestCode, final int aspectX, final int aspectY, final int outputX, final int outputY) {
        PermissionUtil.requestStorage(getUiCallback(), new Runnable() {
            @Override
            public void run() {
                doPickFromGalleryWithCrop(requestCode, aspectX, aspectY, outputX, outputY);
            }
        }, new Runnable() {
            @Override
            public void run() {
                PermissionUtil.showRationale(getUiCallback(), Manifest.permission.WRITE_EXTERNAL_STORAGE, "该功能目前无法使用，请打开存储权限！");
            }
        });
    }

    /**
     * Same screen-width sizing rule as takePhotoWithDefaultCrop.
     */
    public final void pickFromGalleryWithDefaultCrop(final int requestCode) {
        int wh = 0;
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            if (width <= 1080) {
                wh = 640;
            } else if (width <= 1440) {
                wh = 720;
            } else {
                wh = 800;
            }
        } catch (Exception e) {
        }
        if (wh <= 0) wh = 640;
        pickFromGalleryWithCrop(requestCode, wh, wh, wh, wh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes return here and never reach onPickPhotoFinish.
        if (requestCode != 172 && requestCode != 171  && requestCode != 173) return;

        // Any non-OK result, including a cancelled crop, ends the pick with a null path and the
        // caller's code.
        if (resultCode != Activity.RESULT_OK) {
            this.onPickPhotoFinish(pickRequestCode, resultCode, null);
            return;
        }

        switch (requestCode) {
            case 171: {
                // The image is read from the original file, which the camera was told to write.
                if(cropEnabled) {
                    Uri input = getOriginalUri();
                    Uri output = getCropUri();
                    Navigator.startImageCrop(this, 173, input, output, cropAspectX, cropAspectY, cropOutputWidth, cropOutputHeight);
                } else {
                    processPickedPhoto(pickRequestCode, resultCode, getOriginalUri());
                }
                break;
            }
            case 172: {
                if(cropEnabled) {
                    // The gallery reports the chosen image's URI in the result intent.
                    Uri input = data.getData();
                    Uri output = getCropUri();
                    Navigator.startImageCrop(this, 173, input, output, cropAspectX, cropAspectY, cropOutputWidth, cropOutputHeight);
                } else {
                    processPickedPhoto(pickRequestCode, resultCode, data.getData());
                }
                break;
            }
            case 173: {
                // The cropper wrote its output to the crop file, so that file is saved.
                processPickedPhoto(pickRequestCode, resultCode, getCropUri());
                break;
            }
        }
    }

}
