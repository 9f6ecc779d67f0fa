/*
 * Background step after a pick. It builds a file name from the app config name, a random UUID and
 * .jpg, then passes the picked file's path and that name to the media utility. It calls goBack on
 * the activity and posts PhotoSavedCallback to the main thread.
 */
package com.valnovio.yoga.module.util;

import app.cache.config.AppConfigManager;
import app.concurrent.MainThreadUtil;

import android.net.Uri;

import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.MediaFileUtil;

import java.util.UUID;

class SavePhotoTask implements Runnable {
    final BasePickPhotoActivity activity;
    final Uri uri;
    final int pickCode, resultCode;

    SavePhotoTask(BasePickPhotoActivity activity, Uri uri, int pickCode, int resultCode) {
        this.activity = activity;
        this.uri = uri;
        this.pickCode = pickCode;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {

        String prefix = null;
        try {
            prefix = AppConfigManager.getInstance().getConfig().getName() + "_";
        } catch (Exception e){
        }

        String saveName = prefix + UUID.randomUUID() + ".jpg";
        MediaFileUtil.getImageSize(activity.getActivity(), FileUtil.getFilePathFromUri(activity.getApplicationContext(), uri), saveName);
        activity.goBack();

        // Posting to the main thread means onPickPhotoFinish in subclasses can touch views.
        MainThreadUtil.runOnMainThread(new PhotoSavedCallback(this, saveName));
    }
}
