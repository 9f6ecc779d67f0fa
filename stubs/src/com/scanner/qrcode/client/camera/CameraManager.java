// Stand-in for the QR scanner client's camera driver (com.scanner.qrcode.client, a renamed zxing sample client
// that no repository serves). There is no camera here: the "lens" sees the picture last held up to it with
// showPicture (by a test or the launcher), and while the driver is open each preview frame is that picture.
package com.scanner.qrcode.client.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static CameraManager cameraManager;
    private static volatile Bitmap picture;

    private boolean open;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Holds a picture up to the camera; null takes it away. */
    public static void showPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    /**
     * Ignores the holder and never throws, unlike the zxing client's camera opening.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    /** One preview frame: what the lens sees while the driver is open, else null. */
    public Bitmap requestPreviewFrame() {
        return open ? picture : null;
    }
}
