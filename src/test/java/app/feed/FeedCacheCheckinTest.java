/*
 * A Robolectric test that starts a logged-in backend through GroupManagerTest.startLoggedIn and
 * posts a video check-in with one photo through FeedCache. It then checks the feed the backend
 * stored, the copy held in FeedCache, and that the photo downloaded from its built URL has the
 * original bytes.
 */
package app.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.CheckinData;
import app.group.GroupManagerTest;
import app.model.UploadMedia;

import com.talrizo.core.util.PhotoUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedCacheCheckinTest {

    @Test
    public void aVideoCheckInWithAPhotoIsPostedAndThePhotoFetchedBackByItsUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackendStandIn backend = GroupManagerTest.startLoggedIn(context, "13800000032");
        FeedCache.getInstance().init(context);
        byte[] photo = "a photo of the mat".getBytes("UTF-8");
        // The photo is written to a temp file whose path becomes the media's effect path.
        File file = File.createTempFile("effect", ".jpg");
        Files.write(file.toPath(), photo);
        UploadMedia media = new UploadMedia("checkin1.jpg");
        media.setEffectPath(file.getPath());
        // 18 is the byte length of the photo text "a photo of the mat".
        media.setSizeUpload("18");
        CheckinData f = new CheckinData();
        f.setVideoId(101);
        f.setContent("今天练完了");

        AtomicReference<BaseResponse2> posted = new AtomicReference<>();
        // A null result is replaced by a BaseResponse2 built with "0", so the reference is set
        // even when no result arrives, and isSuccess then judges that value.
        FeedCache.getInstance().sendVideoFeed(context, f, Collections.singletonList(media), 1, (req, resp, r) -> posted.set(r != null ? r : new BaseResponse2("0")));
        assertTrue(BaseResponse2.isSuccess(GroupManagerTest.await(posted)));

        // f.getId() is read after posting, so the test relies on sendVideoFeed setting the id on
        // the check-in data.
        Map<String, Object> feed = backend.services.feeds.get(f.getId());
        assertEquals("今天练完了", feed.get("content"));
        assertEquals(101, feed.get("videoId"));
        // The stored image is the user/ prefix followed by the media's file name.
        assertEquals("user/checkin1.jpg", feed.get("image"));
        assertEquals("user/checkin1.jpg", FeedCache.getInstance().getFeedById(f.getId()).getImage());
        // The URL is built from the stored image path with an empty second argument, and the bytes
        // downloaded from it must equal the original photo.
        try (InputStream in = new URL(PhotoUtil.buildImageUrl((String) feed.get("image"), "")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        backend.stop();
    }
}
