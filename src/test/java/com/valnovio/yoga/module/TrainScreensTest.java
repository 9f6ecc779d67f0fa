package com.valnovio.yoga.module;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.talrizo.core.module.AppActionUtil;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the training screens' tests share: a device where the last user has logged out (the app's managers keep
 * no one else's programs or messages), a finger on the dialog on top, views found by their class.
 */
public abstract class TrainScreensTest extends AccountScreensTest {

    /**
     * Logging out before each test clears whatever user a previous test left behind, so the
     * managers start with no programs or messages.
     */
    @Before
    public void loggedOut() {
        AppActionUtil.logout(app);
    }

    /** Taps the confirming button of the dialog on top. */
    protected static void confirm() throws Exception {
        // The dialog may appear only after a loop step, so wait until one is both present and
        // showing before tapping.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search that returns the view itself if it matches, else the first match among
     * its children in order, or null if none match.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
