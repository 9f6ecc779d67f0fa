/*
 * Picasso transformation that crops the centred square of a bitmap and paints it through a shader
 * as a circle onto a new transparent bitmap.
 */
package com.talrizo.core.ui.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre square of the image into a circle.
 */
public class RoundTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Example: a 400x300 source gives size 300, a left offset of 50 and a top offset of 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers it fully, so source is
        // recycled only when a separate square was made.
        if (square != source) {
            source.recycle();
        }
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The square has already been drawn into out, so it is freed here.
        square.recycle();
        return out;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell cached results apart. A constant key works because the
        // output depends only on the source.
        return "round";
    }
}
