package com.valnovio.yoga.module.login;

import android.net.Uri;
import com.talrizo.core.util.FileUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// temporary probe of the acct helper; removed before the report
@RunWith(RobolectricTestRunner.class)
public class ZzAcctProbeTest extends AccountScreensTest {
    @Test
    public void probe() throws Exception {
        Uri photo = galleryPhoto();
        System.out.println("PROBE photo=" + photo);
        try {
            Uri u = FileUtil.getFileUriFromUri(app, photo);
            System.out.println("PROBE fileUri=" + u);
            System.out.println("PROBE back=" + FileUtil.getFilePathFromUri(app, u));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.out.println("PROBE len=" + new java.io.File(photo.getPath()).length());
        android.graphics.Bitmap b = com.talrizo.core.util.BitmapUtil.loadBitmap(photo.getPath(), 1440);
        System.out.println("PROBE bitmap=" + b + (b != null ? b.getWidth() + "x" + b.getHeight() : ""));
    }
}
