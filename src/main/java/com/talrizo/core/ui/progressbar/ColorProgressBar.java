/*
 * Fills a solid-color rectangle from the left edge, covering percent of the view's width and its
 * full height. The color, green by default, and the starting percent come from layout attributes.
 * setColor and setPercent update them and call invalidate.
 */
package com.talrizo.core.ui.progressbar;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ColorProgressBar extends View {
    Paint paint = new Paint();
    Rect rect = new Rect();

    float percent;

    public ColorProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ColorProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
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
            percent = a.getInt(R.styleable.app_percent, 0);
            paint.setColor(a.getColor(R.styleable.app_foreground, Color.GREEN));

        } catch (Exception e) {
        }

        a.recycle();

    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth();
        final int h = getHeight();

        // Float math keeps fractions until the cast: width 250 at 33.3 percent gives 83.25,
        // truncated to 83 pixels.
        rect.set(0, 0,(int) (w * percent / 100f), h);
        canvas.drawRect(rect, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPercent(final float percent) {
        // Clamped to 0..100; the integer read in loadAttributes is not clamped.
        this.percent = Math.max(0, Math.min(percent, 100));
        invalidate();
    }

}
