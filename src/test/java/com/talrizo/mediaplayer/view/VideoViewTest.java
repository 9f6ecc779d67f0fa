package com.talrizo.mediaplayer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A video that every player type fails on: after the retry and one switch to each other type, the
 * error listener hears of it once (the renderers' stand-ins fail by themselves, the system player
 * is failed here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoViewTest {

    @Test
    public void aVideoThatNoPlayerCanPlayIsReportedOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VideoView view = new VideoView(activity);
        activity.setContentView(view);
        AtomicInteger errors = new AtomicInteger();
        view.setOnErrorListener(failed -> errors.incrementAndGet());
        view.setVideoURI(Uri.parse("http://127.0.0.1/broken.mp4"), null);
        for (int i = 0; i < 60; i++) {
            if (view.getChildAt(0) instanceof SystemVideoView) {
                MediaPlayer.OnErrorListener system = shadowOf((SystemVideoView) view.getChildAt(0)).getOnErrorListener();
                if (system != null) {
                    system.onError(new MediaPlayer(), 1, 0);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(1, errors.get());
    }
}
