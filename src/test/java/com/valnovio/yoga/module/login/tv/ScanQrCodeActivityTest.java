/*
 * Drives the TV-login scanner end to end: a QR picture is built and handed to the camera layer,
 * the scanner opens, and its preview surface is reported created by hand. The test passes when the
 * login toast appears and the scanner is finishing.
 */
package com.valnovio.yoga.module.login.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scanner.qrcode.client.camera.CameraManager;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.login.AccountScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TV shows a login QR code; the scanner decodes it from the camera picture and logs the TV in with the
 * phone's account (/qrCodeLogin), then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeActivityTest extends AccountScreensTest {

    /**
     * Encodes text as a 240×240 QR matrix and copies it row by row into ARGB pixels, opaque black
     * for a set module and opaque white otherwise. The index is y * 240 + x, so x = 5, y = 2 lands
     * at 485.
     */
    static Bitmap qrCode(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                pixels[y * 240 + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void logsTheTvInWithAScannedCode() throws Exception {
        loggedIn("13900000015", "secret1");
        // The picture is set before the scanner opens and before its surface is reported.
        CameraManager.showPicture(qrCode("http://127.0.0.1/tv/login?t=1&i=tv-3f9a27"));
        ScanQrCodeActivity scanner = open(ScanQrCodeActivity.class, new Intent(app, ScanQrCodeActivity.class));
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Robolectric's fake holder only records callbacks and never creates a surface, so each
        // registered callback's surfaceCreated is called by hand.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        until(() -> "登录成功(*ﾟ▽ﾟ*)".equals(toast()));
        assertTrue(scanner.isFinishing());
    }
}
