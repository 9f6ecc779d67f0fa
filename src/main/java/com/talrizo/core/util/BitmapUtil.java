package com.talrizo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Box blur of the given radius (two passes), on a copy.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        // Two full-size buffers, 8 bytes per pixel in all.
        int[] a = new int[w * h], b = new int[w * h];
        src.getPixels(a, 0, w, 0, 0, w, h);
        // The first pass blurs rows. The second pass blurs columns by swapping n and lines, and
        // leaves the result back in a.
        boxBlur(a, b, w, h, radius, 1, w);
        boxBlur(b, a, h, w, radius, w, 1);
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
    }

    // blurs each line of n pixels (step apart, lines lineStep apart) from in to out
    private static void boxBlur(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) {
                int sa = 0, sr = 0, sg = 0, sb = 0, c = 0;
                // The window is clamped at the edges, and c counts only the pixels summed. At i =
                // 0 with r = 2, three pixels are averaged. r = 0 copies the pixel. A negative r
                // sums nothing, and dividing by c = 0 throws ArithmeticException.
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++, c++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha from being sign-extended.
                    sa += p >>> 24;
                    sr += (p >> 16) & 0xff;
                    sg += (p >> 8) & 0xff;
                    sb += p & 0xff;
                }
                out[base + i * step] = Color.argb(sa / c, sr / c, sg / c, sb / c);
            }
        }
    }

    /**
     * Darkens a copy by drawing black with the given alpha (0..1) over it.
     */
    public static Bitmap dim(Bitmap src, float amount) {
        if (src == null) {
            return null;
        }
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        // amount 0.5 gives alpha 127. The value is not clamped to 0..1.
        new Canvas(out).drawColor(Color.argb((int) (amount * 255), 0, 0, 0));
        return out;
    }

    public static Bitmap scale(Bitmap src, int width, int height, boolean filter) {
        return src == null ? null : Bitmap.createScaledBitmap(src, width, height, filter);
    }

    /**
     * Scales down so that the longer side is at most maxSize (never up).
     */
    static Bitmap fit(Bitmap src, int maxSize, boolean filter) {
        int longer = Math.max(src.getWidth(), src.getHeight());
        // maxSize 0 or below means no limit. In that case, and when the image already fits, src
        // itself is returned.
        if (maxSize <= 0 || longer <= maxSize) {
            return src;
        }
        // For example, 4000x3000 with maxSize 1000 gives f 0.25 and a 1000x750 result.
        float f = maxSize / (float) longer;
        return scale(src, Math.max(1, Math.round(src.getWidth() * f)), Math.max(1, Math.round(src.getHeight() * f)), filter);
    }

    /**
     * JPEG bytes of the bitmap fitted into maxSize, the quality lowered until at most maxBytes.
     */
    public static byte[] compress(Bitmap src, int maxBytes, int maxSize, boolean filter) {
        if (src == null) {
            return null;
        }
        Bitmap bitmap = fit(src, maxSize, filter);
        byte[] data = null;
        // Tries qualities 100, 90 and so on down to 10. If none fits, the quality-10 bytes are
        // returned even though they are over maxBytes.
        for (int quality = 100; quality > 0; quality -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            if (data.length <= maxBytes) {
                break;
            }
        }
        return data;
    }

    public static byte[] compressToBytes(Bitmap src, int maxBytes, int maxSize, boolean filter) {
        return compress(src, maxBytes, maxSize, filter);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the bitmap to path, creating the folders; false on any failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File f = new File(path);
        // The result of mkdirs is not checked. A missing folder shows up as the stream failing,
        // which returns false.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Decodes the file with its longer side at most maxSize.
     */
    public static Bitmap loadBitmap(String path, int maxSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // The sample size stays a power of two while the decoded side stays at least maxSize. For
        // example, 4000 with maxSize 1000 gives 4, so the image decodes at 1000 and fit then only
        // trims what is left over.
        while (maxSize > 0 && Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= maxSize) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        return bitmap == null ? null : fit(bitmap, maxSize, true);
    }

    /**
     * Loads src fitted into maxSize, turned by rotate degrees, saves it as JPEG to dst and puts
     * its width and height into outSize.
     */
    public static void scaleImageToFile(String src, String dst, int maxSize, int rotate, int[] outSize) {
        Bitmap bitmap = loadBitmap(src, maxSize);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + src);
        }
        // Any multiple of 360, including negative ones, skips the rotation.
        if (rotate % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        if (!saveBitmap(bitmap, dst, Bitmap.CompressFormat.JPEG, 90)) {
            throw new IllegalStateException("cannot write " + dst);
        }
        if (outSize != null && outSize.length >= 2) {
            // These sizes are taken after rotation, so a 90-degree turn swaps width and height.
            outSize[0] = bitmap.getWidth();
            outSize[1] = bitmap.getHeight();
        }
    }

    /**
     * Draws the view into a bitmap of its size times scale.
     */
    public static Bitmap createViewBitmap(View view, float scale) {
        // Kept at least 1 pixel, because createBitmap throws on a zero size, for example for a
        // view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (view.getWidth() * scale)),
                Math.max(1, (int) (view.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
