/*
 * Walks a meditation plan from loading to playback. The plan list is queried through
 * ProgramManager, and the info screen opens once plan 1 is known. Its first meditation is tapped,
 * and the play intent it starts is opened. The test then checks that the time runs, stops on a
 * pause tap, and that raising the music volume fills the volume bar. Media timing comes from
 * Robolectric's ShadowMediaPlayer, so nothing decodes real audio.
 */
package com.valnovio.yoga.module.meditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import app.train.program.ProgramManager;

import com.talrizo.core.ui.progressbar.SeekBar;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.TrainScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A meditation plan with its meditations; one of them plays (the device's player stands in as 10 minutes of audio),
 * pauses on a tap, and its volume bar follows the system volume.
 */
@RunWith(RobolectricTestRunner.class)
public class MeditationScreensTest extends TrainScreensTest {

    @Test
    public void opensAPlanAndPlaysAMeditation() throws Exception {
        // The provider gives every data source a 600000 ms duration (10 minutes) and a preparation
        // delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ProgramManager.getInstance().queryListMeditationPlans(app, null); // as the program tab does before its cards open
        // The info screen is opened only after plan 1 is found, since it looks the plan up by the
        // planId extra.
        until(() -> ProgramManager.getInstance().findMeditationPlan(1) != null);
        MeditationInfoActivity info = open(MeditationInfoActivity.class, new Intent(app, MeditationInfoActivity.class).putExtra("planId", 1));
        // The title alone is not enough; the container must also hold both meditation rows before
        // the first row is read.
        until(() -> "七日减压".equals(text(info, R.id.meditation_title))
                && ((ViewGroup) info.findViewById(R.id.meditations_container)).getChildCount() == 2);
        ViewGroup first = (ViewGroup) ((ViewGroup) info.findViewById(R.id.meditations_container)).getChildAt(0);
        assertEquals("呼吸觉察", ((TextView) first.findViewById(R.id.title)).getText().toString());
        tap(first);
        confirm(); // not on wifi: play anyway
        Intent play = next(info);
        assertEquals(MeditationPlayActivity.class.getName(), play.getComponent().getClassName());

        MeditationPlayActivity player = open(MeditationPlayActivity.class, play);
        until(() -> !"00".equals(text(player, R.id.secondTime))); // playing: the time runs
        tap(player, R.id.play_event_view);
        // The seconds text is captured right after the pause tap. Two further seconds of looper
        // time must leave it unchanged.
        String paused = text(player, R.id.secondTime);
        run(2000);
        assertEquals(paused, text(player, R.id.secondTime));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to its own maximum, with no flags and no UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // The volume change is announced through the system-settings URI, which is what any
        // observer of that URI watches.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        run(100);
        // At full volume the bar's progress must exceed 99.
        assertTrue(((SeekBar) player.findViewById(R.id.timeSeekBar)).getProgress() > 99f);
    }
}
