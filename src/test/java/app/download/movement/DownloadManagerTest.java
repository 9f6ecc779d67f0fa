/*
 * Checks that the download manager fetches a movement video over HTTP into external storage, and
 * that loading the video cache keeps an existing local file for a video even when another video in
 * the same list has no file. Before each test, AppManager is given a config whose context is the
 * Robolectric application. The first test uploads random bytes to the local backend with PUT and
 * starts a download to the path the manager derives for that URL. It then polls the job state and
 * compares the stored bytes with the uploaded ones.
 */
package app.download.movement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import app.fitness.model.DownloadTask;
import app.video.cache2.VideoCacheManager;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest {

    private Context context;

    /**
     * Runs before each test. The anonymous AppConfig answers every getter with a fixed value and
     * reports a test environment outside debug mode.
     */
    @Before
    public void configure() {
        context = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setConfig(new AppConfig() {
            public Context getApplicationContext() { return context; }
            public String getPlatform() { return PLATFORMS[0]; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return true; }
            public String getAppKey() { return PRODUCT_NAMES[0]; }
            public String getFlavor() { return "1.0"; }
            public boolean userServerToAuth() { return true; }
        });
    }

    @Test
    public void aMovementVideoIsDownloadedIntoTheAppStorage() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // The array is 100 * 1024 = 102400 bytes. The fixed seed 3 gives the same content on every
        // run.
        byte[] video = new byte[100 * 1024];
        new Random(3).nextBytes(video);
        String url = backend.getBaseUrl() + "/movements/m1.mp4";
        // The video is stored on the backend by PUT before any download. The 200 check stops the
        // test at once if that upload failed.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(video);
        }
        assertEquals(200, put.getResponseCode());

        DownloadManager manager = DownloadManager.getInstance();
        DownloadManager.DownloadParams params = new DownloadManager.DownloadParams();
        params.url = url;
        params.file = manager.videoFilePath(url);
        DownloadJob job = manager.startDownload(true, Collections.singletonList(params));
        // Polls at most 100 times at 100 ms each, about 10 seconds, and stops early on
        // STATE_FINISHED. A job that never finishes still reaches the file checks below, which
        // then fail.
        for (int i = 0; i < 100 && job.getInfo().getState() != DownloadInfo.STATE_FINISHED; i++) {
            Thread.sleep(100);
        }
        backend.stop();
        File file = new File(manager.videoFilePath(url));
        // The file must sit under the external storage directory and hold exactly the uploaded
        // bytes.
        assertTrue(file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aVideoWithNoFileLeavesTheOtherVideosDownloads() throws Exception {
        // Task 1 gets an id but no file, while task 2 has a URL. The local file for task 2 is
        // created before loadVideos so that its survival can be checked afterwards.
        DownloadTask noFile = new DownloadTask();
        noFile.setId(1);
        DownloadTask kept = new DownloadTask();
        kept.setId(2);
        kept.setFile("http://cdn.example/v/kept.mp4");
        VideoCacheManager.getInstance().putVideos(Arrays.asList(noFile, kept));
        File file = DownloadManager.getInstance().videoFile(kept.getFile());
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());

        VideoCacheManager.getInstance().loadVideos(context);
        // The fixed one-second wait gives loadVideos time to act. The file made for task 2 must
        // still exist after it.
        Thread.sleep(1000);
        assertTrue(file.exists());
    }
}
