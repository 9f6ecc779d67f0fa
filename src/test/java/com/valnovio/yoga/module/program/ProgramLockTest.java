/*
 * Checks the program tab for a user who is not VIP. A banner tap opens its page, and the free
 * program shows its free mark while the VIP-only one shows its lock. Joining the locked program
 * leads to the VIP pay screen and records nothing. card searches the view tree for a program card
 * by its title. The second test restarts the backend on a catalogue with an empty recommends list,
 * and restores the shared backend afterward.
 */
package com.valnovio.yoga.module.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.config.AppConfigManager;
import app.train.program.ProgramManager;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.home.HomeActivity;
import com.valnovio.yoga.module.TrainScreensTest;
import com.valnovio.yoga.module.pay.VipPayActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import standin.BackendStandIn;

/**
 * The program tab: a banner opens its page, the free program is marked free and the VIP-only one locked for a user
 * who is not VIP; joining the locked one leads to the VIP payment screen and joins nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramLockTest extends TrainScreensTest {

    /** The program card (in the program tab's subject rows) titled title. */
    static View card(View view, String title) {
        // Depth-first search: a TextView with the subItemTitle id and exactly this text is a
        // match.
        if (view instanceof TextView && view.getId() == R.id.subItemTitle && title.equals(((TextView) view).getText().toString())) {
            // The card is taken to be the title's grandparent, which is the view that holds the
            // free, lock and event views checked below.
            return (View) view.getParent().getParent();
        }
        // The instanceof test in the loop condition stops the descent at views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = card(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        // When nothing matches, the result is null, which is why the until conditions can test for
        // it.
        return null;
    }

    /**
     * The search starts at the decor view, so it covers everything in the window, including the
     * tab fragment's views.
     */
    static View card(Activity activity, String title) {
        return card(activity.getWindow().getDecorView(), title);
    }

    @Test
    public void aVipOnlyProgramStaysLockedForAUserWhoIsNotVip() throws Exception {
        loggedIn("13955550001", "secret1");
        // Tab index 1 opens home on the program tab.
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("KEY_I_TAB_INDEX", 1));
        // Both cards and the banner must exist before anything is tapped.
        until(() -> card(home, "腰背放松") != null && card(home, "晨间唤醒瑜伽") != null && home.findViewById(R.id.imageView) != null);
        tap(home, R.id.imageView); // a banner opens its page
        assertTrue(next(home).getStringExtra("KEY_S_URL").endsWith("/client/p1.html"));
        assertTrue(card(home, "晨间唤醒瑜伽").findViewById(R.id.subItemFree).isShown());
        assertFalse(card(home, "晨间唤醒瑜伽").findViewById(R.id.subItemLock).isShown());
        View locked = card(home, "腰背放松");
        assertTrue(locked.findViewById(R.id.subItemLock).isShown());
        assertFalse(locked.findViewById(R.id.subItemFree).isShown());

        // The card's eventView is its tap target, and it must start the preview screen even for a
        // locked program.
        tap(locked.findViewById(R.id.eventView));
        Intent preview = next(home);
        assertEquals(ProgramPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ProgramPreviewActivity page = open(ProgramPreviewActivity.class, preview);
        assertFalse(page.isFinishing());
        // For a user who is not VIP, join must go to the pay screen, and program 2 must stay out
        // of the history.
        tap(page, R.id.joinButton);
        assertEquals(VipPayActivity.class.getName(), next(page).getComponent().getClassName());
        assertFalse(ProgramManager.getInstance().hasProgramHistory(2));
    }

    @Test
    public void withNoTrainingRecommendedTheTabStillShowsItsBannerWhenOpenedAgain() throws Exception {
        // the same catalogue, recommending no training
        ObjectMapper json = new ObjectMapper();
        // The catalogue file is read as a plain Map, so only the recommends key changes and
        // everything else is written back as it was.
        Map<String, Object> catalogue = json.readValue(new File("stubs/server/standin/backend-catalogue.json"), Map.class);
        catalogue.put("recommends", new ArrayList<>());
        File file = File.createTempFile("catalogue", ".json");
        json.writeValue(file, catalogue);
        // The property is set only around the start of the new backend and is cleared right after.
        System.setProperty("backend.catalogue", file.getPath());
        // The shared backend is kept so the finally block can put it back.
        BackendStandIn shared = backend;
        backend = BackendStandIn.start();
        System.clearProperty("backend.catalogue");
        System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
        // The server key now points at the new backend, and AppConfigManager is initialised again
        // so the app reads it.
        AppConfigManager.getInstance().init(app);
        try {
            loggedIn("13955550002", "secret1");
            HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("KEY_I_TAB_INDEX", 1));
            until(() -> home.findViewById(R.id.imageView) != null);
            // Home is opened a second time, and the banner must show again on that screen as well.
            HomeActivity again = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("KEY_I_TAB_INDEX", 1));
            until(() -> again.findViewById(R.id.imageView) != null);
        } finally {
            // Stops the temporary backend and points the server key back at the shared one, even
            // if a step fails.
            backend.stop();
            backend = shared;
            System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
        }
    }
}
