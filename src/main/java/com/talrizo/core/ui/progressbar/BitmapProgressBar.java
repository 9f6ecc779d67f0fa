/*
 * Draws a bitmap stretched across the left part of the view: its width is the given percentage of
 * the view's width, and its height is the full view height. The bitmap and the starting percent
 * can come from layout attributes. setBitmap and setPercent change them later and request a redraw
 * through postInvalidate, which works from any thread.
 */
package com.talrizo.core.ui.progressbar;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BitmapProgressBar extends View {
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();
    int percent;
    Bitmap bitmap;

    public BitmapProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BitmapProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.app, 0,
                0);
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(
                    R.styleable.app_bitmapResId, 0));
            percent = a.getInt(R.styleable.app_percent, 0);

        } catch (Exception e) {
        }

        a.recycle();

    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }

        final int w = getWidth();
        final int h = getHeight();
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Integer math multiplies first: width 300 at 40 percent gives 300*40/100 = 120 pixels,
        // and the whole bitmap is scaled into that box rather than cropped.
        dstRect.set(0, 0, w * percent / 100, h);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    public void setPercent(int percent) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0; the percent read from attributes
        // is not clamped this way.
        this.percent = Math.max(0, Math.min(percent, 100));
        postInvalidate();
    }
}
