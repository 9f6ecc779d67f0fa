/*
 * Draws progress as an arc of a circle centered in the view, starting at twelve o'clock (-90
 * degrees) and sweeping clockwise by progress/max of a full turn. Stroke width, color, stroke or
 * fill style, useCenter and the initial max and progress come from layout attributes. setProgress
 * and setProgressColor change state afterwards and call invalidate, so they belong on the UI
 * thread.
 */
package com.talrizo.core.ui.progressbar;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleProgressBar extends View {
    private float progress;
    private float max = 100f;

    Paint paint;

    private boolean useCenter;

    RectF arcBounds = new RectF();

    public CircleProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        applyAttributes(context, attrs);
    }

    public CircleProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        applyAttributes(context, attrs);
    }

    void applyAttributes(final Context context, final AttributeSet attributeSet) {
        if (attributeSet != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                    R.styleable.app);

            max = typedArray.getFloat(R.styleable.app_max, 100f);
            progress = typedArray.getFloat(R.styleable.app_progress, 0f);
            paint.setStrokeWidth(typedArray.getDimensionPixelSize(R.styleable.app_stokeWidth, 2));
            paint.setColor(typedArray.getColor(R.styleable.app_progressColor, Color.BLACK));
            paint.setAntiAlias(true);
            paint.setDither(true);
            // A progressStyle of 1, which is also the default, selects STROKE; any other value
            // selects FILL, and FILL with useCenter true draws a pie wedge.
            paint.setStyle(typedArray.getInt(R.styleable.app_progressStyle, 1) == 1
                    ? Paint.Style.STROKE
                    : Paint.Style.FILL);
            useCenter = typedArray.getBoolean(R.styleable.app_useCenter, false);

            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // A max of zero or less draws nothing, which also keeps the division below from using it.
        if (max > 0) {
            // Leaves room for the stroke inside the view: a 200x150 view with stroke 10 gives
            // (int)(150-10-1) = 139, shifted right once to a radius of 69.
            final int radius = (((int) (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()
                    - 1f))) >> 1;
            final int cx = getWidth() >> 1;
            final int cy = getHeight() >> 1;
            arcBounds.left = cx - radius;
            arcBounds.right = cx + radius;
            arcBounds.top = cy - radius;
            arcBounds.bottom = cy + radius;

            Log.v("devtag", "onDraw : progress:" + progress);

            // With progress 25 and max 100 the sweep is 90 degrees, a quarter circle.
            canvas.drawArc(arcBounds, -90f, progress / max * 360f, useCenter, paint);
        }

    }

    public void setProgress(float value)
                      {
        progress = value;
        Log.v("devtag", "progress:" + progress);
        invalidate();
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

}
