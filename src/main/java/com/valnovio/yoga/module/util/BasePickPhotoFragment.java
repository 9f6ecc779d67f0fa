/*
 * Fragment base class that gets a photo from the camera or the gallery, can route it through an
 * in-app square crop, and hands the result to the subclass's onPhotoPicked. A start method records
 * pickIndex and the crop settings, then launches the camera (request 30301) or gallery (30302).
 * onActivityResult either starts the crop (30303) or passes the image Uri to handlePickedPhoto.
 * handlePickedPhoto schedules SavePickedPhotoTask off the main thread, which posts
 * ReturnPickedPhotoTask back to call onPhotoPicked. Only one pick can be in flight, because
 * pickIndex, the crop settings and both cache file names are single shared fields.
 */
package com.valnovio.yoga.module.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.concurrent.ExecutorUtil;

import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.Navigator;

import java.io.File;

public abstract class BasePickPhotoFragment extends BaseFragmentPh {
    /**
     * Caller-chosen tag that is echoed back to onPhotoPicked so a subclass with several photo
     * slots can tell which one was filled; a new start call overwrites it.
     */
    private int pickIndex;

    /**
     * Fixed names in the external cache dir, so each camera shot or crop overwrites the previous
     * file.
     */
    private String origPhotoName = "photo_orig.jpg";
    private String cropPhotoName = "photo_crop.jpg";

    private File getCacheDirectory() {
        return getActivity().getExternalCacheDir();
    }

    protected Uri getOrigUri() {
        return Uri.fromFile(new File(getCacheDirectory(), origPhotoName));
    }

    protected Uri getCropUri() {
        return Uri.fromFile(new File(getCacheDirectory(), cropPhotoName));
    }

    /**
     * Square gallery pick: a 640x640 crop area and a 640x640 output size.
     */
    public final void pickPhotoCropped(int pickIndex) {
        startGalleryCrop(pickIndex, 640, 640, 640, 640);
    }

    /**
     * Set by every start method; decides whether a camera or gallery result goes on to the crop
     * screen or straight to handlePickedPhoto.
     */
    boolean cropEnabled = false;
    private int cropWidth;
    private int cropHeight;
    private int outputWidth;
    private int outputHeight;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 30301 camera, 30302 gallery, 30303 crop
        if(requestCode != 30303 && requestCode != 30302 && requestCode != 30301) {
            return;
        }

        // Cancel or failure reports at once with a null path and skips the save task.
        if(resultCode != Activity.RESULT_OK) {
            onPhotoPicked(this.pickIndex, resultCode, null);
            return;
        }

        Uri uri;
        switch (requestCode) {
            case 30301:
            // The camera wrote its image to getOrigUri, so that file is the crop input; the
            // cropped output goes to getCropUri and comes back as request 30303.
            if(this.cropEnabled){
                uri = getOrigUri();
                Navigator.startImageCrop(this, 30303, uri, this.getCropUri(), this.cropWidth, this.cropHeight, this.outputWidth, this.outputHeight);
            }else{
                uri = getOrigUri();
                this.handlePickedPhoto(pickIndex, resultCode, uri);
            }
            break;
            case 30302:
            if(this.cropEnabled){
                // A gallery pick arrives as the content Uri in the result intent, not as a cache
                // file.
                uri = data.getData();
                Navigator.startImageCrop(this, 30303, uri, this.getCropUri(), this.cropWidth, this.cropHeight, this.outputWidth, this.outputHeight);
            }else {
                uri = data.getData();
                this.handlePickedPhoto(pickIndex, resultCode, uri);
            }
            break;
            case 30303:
            // The crop screen saved into getCropUri, so that file is the final image.
            uri = getCropUri();
            this.handlePickedPhoto(pickIndex, resultCode, uri);
            break;
        }
    }

    protected abstract void onPhotoPicked(int pickIndex, int resultCode, String filePath);

    /**
     * The returned file name reaches onPhotoPicked later on the main thread, through
     * SavePickedPhotoTask and then ReturnPickedPhotoTask.
     */
    protected void handlePickedPhoto(int pickIndex, int resultCode, Uri uri) {
        hideLoading();
        ExecutorUtil.runScheduled(new SavePickedPhotoTask(this, uri, pickIndex, resultCode));
    }

    public void showPickDialog(final int pickIndex, final boolean crop) {
        ViewUtils.showChoiceDialog(getContext(), new String[]{"拍照", "从手机相册选择"}, new PickSourceClickListener(this, crop, pickIndex));
    }

    public final void startCamera(int pickIndex, final boolean crop) {
        this.pickIndex = pickIndex;
        // The crop argument goes only to AppActionUtil.startCamera; cropEnabled false means the
        // result skips the in-app crop step.
        this.cropEnabled = false;
        AppActionUtil.startCamera(this, 30301, crop, this.getOrigUri());
    }

    public final void startCameraCrop(int pickIndex, boolean crop, int cropWidth, int cropHeight, int outputWidth, int outputHeight) {
        this.pickIndex = pickIndex;
        this.cropEnabled = true;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        AppActionUtil.startCamera(this, 30301, crop, this.getOrigUri());
    }

    public final void takePhotoCropped(int pickIndex) {
        startCameraCrop(pickIndex, true, 640, 640, 640, 640);
    }

    public final void startGallery(int pickIndex) {
        this.pickIndex = pickIndex;
        this.cropEnabled = false;
        AppActionUtil.pickImageFromFragment(this, 30302);
    }

    /**
     * Stores the sizes that the crop screen later receives, then opens the gallery.
     */
    public final void startGalleryCrop(int pickIndex, int cropWidth, int cropHeight, int outputWidth, int outputHeight) {
        this.pickIndex = pickIndex;
        this.cropEnabled = true;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        AppActionUtil.pickImageFromFragment(this, 30302);
    }

}
