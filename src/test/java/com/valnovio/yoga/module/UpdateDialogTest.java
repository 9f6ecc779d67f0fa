/*
 * Rewrites the backend catalogue's Android version entry before the class's BackendStandIn starts,
 * then builds SplashActivity and checks the forced-update dialog, the download it starts and the
 * dialog's return. It does not extend AccountScreensTest, so it keeps its own backend and looper
 * driver and logs no one in.
 */
package com.valnovio.yoga.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.cache.config.AppConfigManager;

import com.valnovio.yoga.module.splash.SplashActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import standin.BackendStandIn;

/**
 * The server's version answer names a newer build that this one is below the minimum of: after the splash the
 * update is offered with no "later", and dismissing it (by updating) brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Started once in startBackendWithANewerVersion and stopped in stopBackend, shared by every
     * test of the class.
     */
    static BackendStandIn backend;

    @BeforeClass
    public static void startBackendWithANewerVersion() throws Exception {
        ObjectMapper json = new ObjectMapper();
        // The path is relative, so it is resolved against the working directory the tests run in.
        Map<String, Object> catalogue = json.readValue(new File("stubs/server/standin/backend-catalogue.json"), Map.class);
        Map<String, Object> version = (Map<String, Object>) ((Map<String, Object>) catalogue.get("systemConfig")).get("androidVersion");
        // The answer names version 3 with minimum 2, and the checks below expect the forced form
        // of the offer, with no negative button.
        version.put("version", 3);
        version.put("minVersion", 2);
        version.put("content", "新版本：课程下载更快");
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        json.writeValue(file, catalogue);
        // The property is set only around start and cleared right after, so it does not linger
        // into other test classes in the same JVM.
        System.setProperty("backend.catalogue", file.getPath());
        backend = BackendStandIn.start();
        System.clearProperty("backend.catalogue");
        // The app's server setting must point at this backend before SplashActivity is built.
        System.setProperty(AppConfigManager.KEY_SERVER, backend.getBaseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Each step advances the main looper's clock by 50 ms, then sleeps 5 ms of real time so
     * background threads and the backend can answer; run(5500) makes 110 steps, about 0.55 s of
     * real sleep.
     */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    @Test
    public void aForcedUpdateIsOfferedAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 5500 ms of app time covers the splash before the offer appears.
        run(5500);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("新版本：课程下载更快", shadowOf(offer).getMessage().toString());
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        // The download intent is read from the application's shadow queue.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(backend.getBaseUrl() + "/download/yoga.apk", String.valueOf(download.getData()));
        // After another 1100 ms the offer is showing again; assertNotSame proves it is a new
        // dialog, not the first one left open.
        run(1100);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offer, again);
        assertTrue(again.isShowing());
    }
}
