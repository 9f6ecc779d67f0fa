package com.valnovio.yoga.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.train.program.ProgramManager;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.history.TrainHistoryActivity;
import com.valnovio.yoga.module.TrainScreensTest;
import com.valnovio.yoga.module.program.detail.ProgramDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The train tab: the guide video while nothing is joined ("start" goes to the program tab), then the joined
 * program, its level header opening the training history, and the history row opening the program; a program
 * quit by a long press, then the my tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTabTest extends TrainScreensTest {

    @Test
    public void showsTheGuideThenTheJoinedProgramAndItsHistory() throws Exception {
        // Each test here registers its own mobile, so one test's joined program can't already show
        // in the other.
        loggedIn("13933330001", "secret1");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        // The guide's start button shows only while no program is joined, which is where this test
        // begins.
        until(() -> home.findViewById(R.id.startYoga) != null && home.findViewById(R.id.startYoga).isShown());
        tap(home, R.id.startYoga);
        // Tab index 1 is the program tab, where "start" sends the user.
        assertEquals(1, next(home).getIntExtra("KEY_I_TAB_INDEX", -1));

        // the session a user joins and finishes on the program screens
        ProgramManager.getInstance().requestJoinProgram(app, 1, null);
        // Joining answers asynchronously, so wait for it to land before finishing a day of the
        // program.
        until(() -> ProgramManager.getInstance().hasProgramHistory(1));
        ProgramManager.getInstance().finishProgramDaily(app, 1, 11, null, null, null);
        // Gives the finish request time to reach the backend before a new home screen loads.
        run(500);

        // A new HomeActivity, so the train tab loads again and shows the joined program in place
        // of the guide.
        HomeActivity again = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        until(() -> again.findViewById(R.id.titleLeft) != null && "晨间唤醒瑜伽".equals(text(again, R.id.titleLeft)));
        assertFalse(again.findViewById(R.id.startYoga) != null && again.findViewById(R.id.startYoga).isShown());
        tap(again, R.id.userLevelView);
        Intent level = next(again);
        assertEquals(TrainHistoryActivity.class.getName(), level.getComponent().getClassName());

        TrainHistoryActivity history = open(TrainHistoryActivity.class, level);
        until(() -> history.findViewById(R.id.programTitle) != null && "晨间唤醒瑜伽".equals(text(history, R.id.programTitle)));
        assertTrue(history.findViewById(R.id.dayKey).isShown());
        tap(history, R.id.program);
        assertEquals(ProgramDetailActivity.class.getName(), next(history).getComponent().getClassName());
    }

    @Test
    public void quitsAProgramThenShowsTheMyTab() throws Exception {
        loggedIn("13933330002", "secret1");
        ProgramManager.getInstance().requestJoinProgram(app, 1, null);
        until(() -> ProgramManager.getInstance().hasProgramHistory(1));

        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        until(() -> home.findViewById(R.id.titleLeft) != null && "晨间唤醒瑜伽".equals(text(home, R.id.titleLeft)));
        home.findViewById(R.id.eventView).performLongClick();
        // Answers yes to the quit prompt the long press raises.
        confirm();
        // The quit has landed once program 1 has no history left.
        until(() -> !ProgramManager.getInstance().hasProgramHistory(1));
        // the train tab's list is detached when the my tab shows
        tap(home, R.id.my);
        until(() -> home.findViewById(R.id.logoutButton) != null && home.findViewById(R.id.logoutButton).isShown());
        // Switching tabs must leave the home screen open.
        assertFalse(home.isFinishing());
    }
}
