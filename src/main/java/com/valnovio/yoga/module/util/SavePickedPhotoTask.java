package com.valnovio.yoga.module.util;

import app.cache.config.AppConfigManager;
import app.concurrent.MainThreadUtil;

import android.net.Uri;

import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.MediaFileUtil;

import java.util.UUID;

/**
 * Background step run by handlePickedPhoto. It makes sure the app config is loaded, builds a
 * unique name from the config name plus a random UUID and ".jpg", and passes it with the Uri's
 * file path to MediaFileUtil.getImageSize. It then posts the result to the main thread. If any
 * step throws, the exception is caught and onPhotoPicked is never called.
 */
class SavePickedPhotoTask implements Runnable {
    final int pickIndex;
    final int resultCode;
    final Uri uri;
    final BasePickPhotoFragment fragment;

    SavePickedPhotoTask(BasePickPhotoFragment fragment, Uri uri, int pickIndex, int resultCode) {
        this.fragment = fragment;
        this.uri = uri;
        this.pickIndex = pickIndex;
        this.resultCode = resultCode;
    }

    public void run() {
        try {
            AppConfigManager.getInstance().ensureLoaded(fragment.getContext());
            String fileName = AppConfigManager.getInstance().getConfig().getName() + "_" + UUID.randomUUID() + ".jpg";

            MediaFileUtil.getImageSize(fragment.getActivity(), FileUtil.getFilePathFromUri(fragment.getApplicationContext(), uri), fileName);

            fragment.goBack();

            MainThreadUtil.runOnMainThread(new ReturnPickedPhotoTask(this, fileName));

        } catch (Exception e) {
        }
    }
}
