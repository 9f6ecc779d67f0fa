/*
 * Tests ProfileSettingActivity for a user logged in through the AccountScreensTest helpers. The
 * first test edits the nickname, gender and avatar in turn, then checks both the screen and the
 * profile stored on the server. The second test checks that the camera is started only after both
 * requested permissions are granted. Dialogs are answered through choose and the latest
 * AlertDialog. The gallery and crop results are passed back by hand through answer.
 */
package com.valnovio.yoga.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.EditText;

import app.fitness.model.UserProfile;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;
import com.valnovio.yoga.module.util.CropPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Profile edits: nickname in the input dialog, gender from the choice, avatar from the gallery cropped square;
 * each one is saved on the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingActivityTest extends AccountScreensTest {

    @Test
    public void editsNameGenderAndAvatar() throws Exception {
        // Each test logs in with its own mobile number.
        loggedIn("13944440001", "secret1");
        ProfileSettingActivity profile = open(ProfileSettingActivity.class, new Intent(app, ProfileSettingActivity.class));

        tap(profile, R.id.nameButton);
        // Fills the EditText of the latest input dialog and confirms it. until then waits for the
        // new name to reach the userName view.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.editText)).setText("阿光");
        tap(input.findViewById(R.id.confirmButton));
        until(() -> "阿光".equals(text(profile, R.id.userName)));

        tap(profile, R.id.genderButton);
        // choose(1) selects the second gender entry, and the gender label must then show the
        // expected text.
        choose(1);
        until(() -> "女".equals(text(profile, R.id.gender)));

        tap(profile, R.id.avatarButton);
        choose(1);
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        answer(profile, gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        Intent cropRequest = next(profile);
        CropPhotoActivity crop = open(CropPhotoActivity.class, cropRequest);
        tap(crop, R.id.save);
        answer(profile, cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Waits for the first-letter view to be hidden before reading the server profile. All
        // three edits must be stored there.
        until(() -> !profile.findViewById(R.id.userNameFirstLetter).isShown());
        UserProfile saved = serverProfile();
        assertTrue(saved.getAvatar(), saved.getAvatar().startsWith("user/"));
        assertEquals("阿光", saved.getUsername());
        assertEquals(2, saved.getGender());
    }

    @Test
    public void theCameraOpensOnceAndOnlyWithBothPermissions() throws Exception {
        loggedIn("13944440002", "secret1");
        ProfileSettingActivity profile = open(ProfileSettingActivity.class, new Intent(app, ProfileSettingActivity.class));
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions are denied up front so that the activity has to ask for them. The
        // results are then delivered directly with request code 174.
        shadowOf(app).denyPermissions(asked);

        tap(profile, R.id.avatarButton);
        // choose(0) picks the first avatar entry. With one permission granted and one denied, no
        // capture intent may be started.
        choose(0);
        profile.onRequestPermissionsResult(174, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        run(50);
        assertEquals(0, cameraStarts(profile));

        tap(profile, R.id.avatarButton);
        choose(0);
        // With both permissions granted, exactly one capture intent must be started. The earlier
        // count already drained the first round's starts.
        profile.onRequestPermissionsResult(174, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        run(50);
        assertEquals(1, cameraStarts(profile));
    }

    /**
     * Drains every activity start the shadow recorded and counts only ACTION_IMAGE_CAPTURE ones.
     * Because the starts are drained, a later call sees only starts made after this one.
     */
    private static int cameraStarts(Activity activity) {
        int starts = 0;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) {
                starts++;
            }
        }
        return starts;
    }
}
