/*
 * Covers a full free-program journey. Joining from the preview records program 1 and opens its
 * detail screen. Playing its first session is then simulated on Robolectric's video shadow until
 * completion, which starts the finish screen and adds 600 s to the training totals. The second
 * test builds a finish screen from a bare workout and checks that the poster still gets a title.
 */
package com.valnovio.yoga.module.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import androidx.viewpager.widget.ViewPager;

import app.config.UserManager;
import app.fitness.model.Poster;
import app.model.WorkoutItem;
import app.share.ShareHelper;
import app.train.program.ProgramManager;

import com.talrizo.core.util.JsonUtil;
import com.talrizo.mediaplayer.view.SystemVideoView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.TrainScreensTest;
import com.valnovio.yoga.module.program.detail.ProgramDetailActivity;
import com.valnovio.yoga.module.share.SharePosterActivity;
import com.valnovio.yoga.module.share.TrainFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Joining a free program from its preview, playing its first session to the end on the system player (the only
 * player that runs here), the finish screen with the session's kcal, and its share poster.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramJourneyTest extends TrainScreensTest {

    @Test
    public void joinsAFreeProgramPlaysItsSessionToTheEndAndGetsAPoster() throws Exception {
        loggedIn("13922220001", "secret1");
        ProgramPreviewActivity preview = open(ProgramPreviewActivity.class,
                new Intent(app, ProgramPreviewActivity.class).putExtra(ProgramPreviewActivity.getProgramIdKey(), 1));
        // Joining must both start the detail screen and record program 1 in the history, before
        // the detail screen is opened.
        tap(preview, R.id.joinButton);
        Intent joined = next(preview);
        assertEquals(ProgramDetailActivity.class.getName(), joined.getComponent().getClassName());
        assertTrue(ProgramManager.getInstance().hasProgramHistory(1));

        ProgramDetailActivity detail = open(ProgramDetailActivity.class, joined);
        until(() -> "舒展".equals(text(detail, R.id.title)));
        tap(detail, R.id.btnPlayArea);
        confirm(); // not on wifi: play anyway
        // A one-element array lets the lambda passed to until keep the player it found.
        final SystemVideoView[] player = new SystemVideoView[1];
        until(() -> (player[0] = find(detail.findViewById(R.id.videoPlayer), SystemVideoView.class)) != null);
        assertTrue(player[0].getAttrs().url.endsWith("/video/101.mp4"));

        // Robolectric never prepares a video, so the duration is set on the shadow and the app's
        // prepared listener is called by hand with a fresh MediaPlayer.
        ShadowVideoView video = shadowOf(player[0]);
        video.setDuration(600000);
        MediaPlayer media = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(media);
        // Seeks to 1 s before the 600 s end, then runs 1.5 s so playback can pass the end.
        player[0].seekTo(599000);
        run(1500);
        // Fires whatever completion listener was registered on that MediaPlayer during the
        // prepared call, which ends the session.
        shadowOf(media).invokeCompletionListener();
        Intent finished = next(detail);
        assertEquals(TrainFinishActivity.class.getName(), finished.getComponent().getClassName());
        // the day's 600 s count in the training totals at once
        until(() -> UserManager.getInstance().getTrainState() != null && UserManager.getInstance().getTrainState().getTotalTime() == 600);

        TrainFinishActivity finish = open(TrainFinishActivity.class, finished);
        assertEquals("晨间唤醒瑜伽", text(finish, R.id.trainTitle));
        // The kcal text is the session's value as shown on the finish screen.
        assertEquals("40", text(finish, R.id.kcal));
        // the app's start asks for the posters each time it runs; asked twice, each stock poster still shows once
        AtomicInteger asked = new AtomicInteger(); // read after the answer's own thread has written the posters
        ShareHelper.getInstance().querySharePosters(app, (request, response, result) ->
                ShareHelper.getInstance().querySharePosters(app, (again, answer, posters) -> asked.incrementAndGet()));
        // Only the inner callback counts, so a count of 1 means both queries have answered.
        until(() -> asked.get() == 1);
        List<Poster> all = ShareHelper.getInstance().getSharePoster(null);
        // Ids must all be distinct: three posters with ids 1, 2 and 3 give 3 == 3, while a
        // repeated batch would give 6 against 3.
        assertEquals(all.size(), all.stream().map(Poster::getId).distinct().count());
        tap(finish, R.id.shareBtn);
        Intent posters = next(finish);
        SharePosterActivity share = open(SharePosterActivity.class, posters);
        int pages = ((ViewPager) share.findViewById(R.id.viewPager)).getAdapter().getCount();
        // The pager holds between one and six poster pages.
        assertTrue(pages >= 1 && pages <= 6);
        // The page title joins the workout title and the session title with a middle dot.
        assertEquals("晨间唤醒瑜伽·舒展", text(share, R.id.pageTitle));
    }

    /**
     * This workout has only a title and kcal, with no time and no session. It is serialized to
     * JSON under the train-context extra.
     */
    @Test
    public void aWorkoutWithNoTimeStillGetsItsPoster() throws Exception {
        loggedIn("13922220002", "secret1");
        WorkoutItem workout = new WorkoutItem();
        workout.setTitle("晨间唤醒瑜伽");
        workout.setKcal(40);
        TrainFinishActivity finish = open(TrainFinishActivity.class,
                new Intent(app, TrainFinishActivity.class).putExtra("KEY_O_TRAIN_CONTEXT", JsonUtil.toJsonString(workout)));
        tap(finish, R.id.shareBtn);
        SharePosterActivity share = open(SharePosterActivity.class, next(finish));
        // With no session, the poster title is the workout title alone.
        assertEquals("晨间唤醒瑜伽", text(share, R.id.pageTitle));
    }
}
