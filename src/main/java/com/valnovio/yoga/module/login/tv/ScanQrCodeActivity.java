/*
 * Shows a camera preview that decodes QR codes and treats each result as a scanned URL. onResume
 * opens the camera at once if the preview surface already exists; otherwise it registers as the
 * surface callback so surfaceCreated opens it later. initCamera opens the camera driver and
 * creates the CaptureHandler that drives decoding. handleDecode vibrates, passes the text to
 * UrlRouter, then finishes or sets RESULT_OK depending on the returned code. onPause quits the
 * handler and closes the driver, so the next resume builds a fresh handler.
 */
package com.valnovio.yoga.module.login.tv;

import com.scanner.qrcode.client.camera.CameraManager;
import com.scanner.qrcode.client.decoding.CaptureHandler;
import com.scanner.qrcode.client.decoding.InactivityTimer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.util.EventLog;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.UrlRouter;
import com.valnovio.yoga.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class ScanQrCodeActivity extends BaseActivityPh implements SurfaceHolder.Callback {
    private CaptureHandler captureHandler;
    /**
     * Tracks whether the preview surface is alive, which decides in onResume whether the camera
     * can open right away or must wait for surfaceCreated.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ViewfinderView viewfinderView;
    private InactivityTimer inactivityTimer;
    private boolean playBeep;
    private boolean vibrateEnabled;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tv_by_qrcode);

        // CameraManager is initialised here, before initCamera or onPause call
        // CameraManager.get().
        CameraManager.init(getApplication());

        this.viewfinderView = findViewById(R.id.viewfinder_view);

        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
    }

    private void resetState() {

    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            // On either failure the method returns before a CaptureHandler exists, so no decoding
            // starts and getCaptureHandler returns null.
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept; onPause nulls it, so a resume after a pause creates a new
        // one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    private void vibrateOnScan() {
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the transition to a present surface, not again if the surface
        // is reported created while already marked present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }


    public void handleDecode(Result resultString, Bitmap bitmap) {
        inactivityTimer.onActivity();
        vibrateOnScan();
        int openWebResult = UrlRouter.handleScanUrl(this, resultString.getText());
        // A code of -1 shows an error toast and finishes, 0 finishes and also sets RESULT_OK, and
        // any other code only sets RESULT_OK and leaves the scanner running.
        if (openWebResult==-1){
            try {
                // A failing toast is caught so the activity still finishes.
                Toast.makeText(this.getContext(), "扫描出现错误", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
            this.finish();
            return;
        }else if (openWebResult==0){
            this.finish();
        }
        this.setResult(RESULT_OK);
    }


    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        viewfinderView = null;
        inactivityTimer = null;
    }

    public void onInfoClicked(View view) {
        EventLog.logAppEvent("click_fittimetv_about");
        // Logs the click event, then opens an informational page in the app's web view.
        Navigator.openWebView(getUiCallback(), "http://api.appserver.example/client/tv.html");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        // The driver is closed whether or not a handler existed, releasing the camera while the
        // activity is paused.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Until the surface exists, the camera is opened from surfaceCreated instead.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns playBeep off.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        resetState();
        vibrateEnabled = true;
    }
}
