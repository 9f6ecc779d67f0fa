/*
 * Saves a previewed photo to the gallery. A gallery photo is uploaded, the preview opens on its
 * URL, the menu's first entry saves it, and exactly one file must then be in the album under DCIM.
 */
package com.valnovio.yoga.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import com.talrizo.core.util.PhotoUtil;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The full-screen preview of a photo on the image host: its menu saves it into the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest extends AccountScreensTest {

    @Test
    public void savesThePreviewedPhotoToTheGallery() throws Exception {
        // The upload must succeed so the preview has an image to load.
        assertTrue(PhotoUtil.uploadImage("preview.jpg", galleryPhoto().getPath()));
        String url = PhotoUtil.buildImageUrl(PhotoUtil.userImagePath("preview.jpg"), "");
        PhotoActivity photo = open(PhotoActivity.class, new Intent(app, PhotoActivity.class).putExtra("KEY_S_IMAGE_URL", url));

        // The screen is the first child of the content view, and its second child is the view that
        // opens the menu.
        ViewGroup screen = (ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        tap(screen.getChildAt(1));
        // Entry 0 is the save entry.
        choose(0);
        until(() -> "已保存到相册".equals(toast()));
        // The album folder must hold exactly one file, the saved photo.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TalriZo");
        assertEquals(1, album.listFiles().length);
    }
}
