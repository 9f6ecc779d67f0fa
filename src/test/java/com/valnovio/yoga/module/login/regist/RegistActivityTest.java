/*
 * Drives registration through RegistActivity and then RegistFillInfoActivity, using the backend
 * and screen helpers from AccountScreensTest. filledForm opens the form with a mobile number,
 * ticks the agreement, requests a code and types a password. The tests then read the code the
 * backend recorded for that number. The success path goes through the name, avatar and gender
 * steps to HomeActivity and checks the profile stored on the server. Each test uses a distinct
 * mobile number.
 */
package com.valnovio.yoga.module.login.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.config.SystemConfig;
import app.config.UserManager;
import app.fitness.model.UserProfile;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.home.HomeActivity;
import com.valnovio.yoga.module.login.AccountScreensTest;
import com.valnovio.yoga.module.util.CropPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering: mobile, the texted code, password and agreement, then the three fill-in steps (name, avatar from the
 * gallery cropped square, gender) that end at home with the profile saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest extends AccountScreensTest {

    /**
     * Waits until the countdown has replaced the send button. The returned activity holds a mobile
     * number and a password but no code yet.
     */
    private RegistActivity filledForm(String mobile) throws Exception {
        RegistActivity regist = open(RegistActivity.class, new Intent(app, RegistActivity.class));
        type(regist, R.id.mobile, mobile);
        tap(regist, R.id.protocolCheckBox);
        tap(regist, R.id.sendVerifyCodeButton);
        until(() -> regist.findViewById(R.id.countDown).isShown());
        assertFalse(regist.findViewById(R.id.sendVerifyCodeButton).isShown());
        type(regist, R.id.password, "secret1");
        return regist;
    }

    @Test
    public void registersWithTheTextedCodeAndFillsInTheProfile() throws Exception {
        RegistActivity regist = filledForm("13911110001");
        // The code is taken from what the backend recorded for this number, so no text message has
        // to be read.
        type(regist, R.id.verifyCode, backend.sentCode("13911110001"));
        tap(regist, R.id.confirmButton);
        Intent fill = next(regist);
        assertEquals(RegistFillInfoActivity.class.getName(), fill.getComponent().getClassName());
        // Confirming the code already logs the user in, before any profile step is filled in.
        assertTrue(UserManager.getInstance().isLoggedIn());

        RegistFillInfoActivity info = open(RegistFillInfoActivity.class, fill);
        // Next stays disabled until a name is typed. run(300) after each Next gives the step
        // change time to finish.
        assertFalse(info.findViewById(R.id.nextButton).isEnabled());
        type(info, R.id.name, "小雨");
        tap(info, R.id.nextButton);
        run(300);

        tap(info, R.id.avatar);
        // choose(1) picks the second dialog entry, which must start a gallery ACTION_PICK. The
        // picked photo is answered back, and the crop request is opened and saved. Its result code
        // and intent are then handed back to the fill-in activity.
        choose(1);
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        answer(info, gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        Intent cropRequest = next(info);
        CropPhotoActivity crop = open(CropPhotoActivity.class, cropRequest);
        tap(crop, R.id.save);
        assertTrue(crop.isFinishing());
        answer(info, cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // until polls until Next is enabled again, which happens only after the cropped avatar has
        // been applied.
        until(() -> info.findViewById(R.id.nextButton).isEnabled());
        tap(info, R.id.nextButton);
        run(300);

        tap(info, R.id.female);
        assertTrue(info.findViewById(R.id.female).isSelected());
        tap(info, R.id.nextButton);
        assertEquals(HomeActivity.class.getName(), next(info).getComponent().getClassName());
        UserProfile saved = serverProfile();
        assertEquals("小雨", saved.getUsername());
        // Choosing female stores gender 2. The avatar must be a server path starting with "user/".
        assertEquals(2, saved.getGender());
        assertTrue(saved.getAvatar(), saved.getAvatar().startsWith("user/"));
    }

    @Test
    public void wrongCodeIsAnsweredOnScreen() throws Exception {
        RegistActivity regist = filledForm("13911110002");
        String code = backend.sentCode("13911110002");
        // Picks a value that cannot equal the sent code: "000001" when the sent code is "000000",
        // otherwise "000000".
        type(regist, R.id.verifyCode, code.equals("000000") ? "000001" : "000000");
        tap(regist, R.id.confirmButton);
        until(() -> "验证码错误".equals(toast()));
        // A wrong code must start no activity and leave the user logged out. The toast text is
        // matched exactly.
        assertNull(shadowOf(regist).getNextStartedActivity());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void theAgreementAndThePrivacyLinksOpenTwoPages() throws Exception {
        RegistActivity regist = open(RegistActivity.class, new Intent(app, RegistActivity.class));
        // Waits until SystemConfig holds a terms URL on the backend before the links are tapped.
        until(() -> SystemConfig.getInstance().getTermsUrl().startsWith(backend.getBaseUrl()));
        tap(regist, R.id.userProtocol);
        String terms = next(regist).getStringExtra("KEY_S_URL");
        tap(regist, R.id.privacyProtocol);
        // The agreement link and the privacy link must pass different URLs under KEY_S_URL.
        assertNotEquals(terms, next(regist).getStringExtra("KEY_S_URL"));
    }
}
