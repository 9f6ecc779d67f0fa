// Stand-in for the QR scanner client's decode loop (com.scanner.qrcode.client.decoding; no artifact): it takes
// preview frames from the camera stand-in every 200 ms and decodes them with the served zxing core; on a hit it
// stops and calls the capture screen's handleDecode(Result, Bitmap), looked up by name as the client's screen
// contract (so this stand-in does not depend on the app's class).
package com.scanner.qrcode.client.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.scanner.qrcode.client.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

public final class CaptureHandler extends Handler {

    private final Activity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    private boolean running = true;

    public CaptureHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        Bitmap frame = CameraManager.get().requestPreviewFrame();
        Result result = frame == null ? null : decode(frame);
        if (result == null) {
            sendEmptyMessageDelayed(0, 200L);
            return;
        }
        running = false;
        try {
            // getMethod finds only public methods, so a screen whose handleDecode(Result, Bitmap)
            // is not public fails here at run time, unlike the zxing client's direct call.
            activity.getClass().getMethod("handleDecode", Result.class, Bitmap.class).invoke(activity, result, frame);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Result decode(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    public void quit() {
        running = false;
        removeMessages(0);
    }
}
