package app.upload.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.im.report.LbsUrls;
import app.upload.model.UploadListener;
import app.upload.model.UploadRequest;
import app.upload.model.UploadResult;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadManagerTest {

    @Test
    public void aPhotoIsUploadedInChunksAndFetchedBackByItsUrl() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        LbsUrls.setServer(backend.getBaseUrl());
        // 300 × 1024 gives 307200 bytes. The fixed seed 7 makes the content the same on every run.
        byte[] photo = new byte[300 * 1024];
        new Random(7).nextBytes(photo);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), photo);
        final CountDownLatch done = new CountDownLatch(1);
        // code stays 0 unless onSuccess runs, so a failure, a cancel or a timeout all fail the
        // check for 200.
        final int[] code = {0};
        UploadManager.startUpload(RuntimeEnvironment.getApplication(), file, null, "image/jpeg",
                new UploadRequest("photos", "a.jpg", "token", file.getPath(), null), new UploadListener() {
                    public void onProgress(Object data, long current, long length) {
                    }

                    public void onUploaded(Object data, String token, String clientkey) {
                    }

                    public void onSuccess(UploadResult res) {
                        code[0] = res.getCode();
                        done.countDown();
                    }

                    public void onFailure(UploadResult res) {
                        done.countDown();
                    }

                    public void onCancel(UploadResult res) {
                        done.countDown();
                    }
                });
        // The result of await is not checked. A timeout falls through to the assertion on code.
        done.await(20, TimeUnit.SECONDS);
        assertEquals(200, code[0]);
        // The download path joins the upload URL with the first two UploadRequest arguments,
        // "photos" and "a.jpg".
        try (InputStream in = new URL(LbsUrls.getNosUploadUrl() + "/photos/a.jpg").openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        backend.stop();
    }
}
