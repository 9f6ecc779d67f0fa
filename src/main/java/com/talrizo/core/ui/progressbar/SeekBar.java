/*
 * Draws a draggable horizontal bar: a background track, a fill up to progress (0..100), and an
 * optional thumb bitmap centered at the fill's end. The track is inset by half the thumb width on
 * each side, so the thumb stays within the padding at 0 and 100. A touch must start near the
 * thumb. Each move then shifts progress by the horizontal distance as a share of the track length,
 * redraws, and reports the new value to the listener through a posted Runnable.
 */
package com.talrizo.core.ui.progressbar;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrizo.core.util.ViewUtils;

/**
 * 可拖动的progressbar
 */
public class SeekBar extends View {

    Bitmap thumb;
    Paint progressPaint = new Paint();
    Paint bgPaint = new Paint();
    Rect thumbSrcRect = new Rect();
    Rect thumbBounds = new Rect();
    int progressHeight;
    /**
     * 当前进度，从0-100之间
     */
    float progress;

    OnProgressChangeListener listener;
    /**
     * Progress after the previous move, compared so that redraws and callbacks happen only when
     * the value actually changed.
     */
    float lastProgress;
    /**
     * Updated only when progress changes, so moves too small to change it add up until they do.
     */
    float lastX;

    public SeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        bgPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.FILL);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.app, 0,
                    0);
            int thumbId = a.getResourceId(R.styleable.app_seekBarThumb, -1);

            if (thumbId != -1) {
                Drawable drawable = context.getResources().getDrawable(thumbId);
                if (drawable instanceof BitmapDrawable) {
                    setThumb(((BitmapDrawable) drawable).getBitmap());
                }
            }

            setProgressHeight((int) a.getDimension(R.styleable.app_seekBarProgressHeight, ViewUtils.dp2px(getContext(), 2f)));
            // The background track color is fixed here, not read from attributes.
            setProgressBgColor(0xffebebec);
            setProgressColor(a.getColor(R.styleable.app_seekBarColor, 0xffffdd00));
            a.recycle();
        }

        if (isInEditMode()) {
            setProgress(70);
        }


    }

    /**
     * 获取进度
     */
    public float getProgress() {
        return progress;
    }

    int getProgressLeft() {
        // With paddingLeft 8 and a 24px-wide thumb the track starts at 8 + 12 = 20.
        return getPaddingLeft() + (thumb != null ? (thumb.getWidth() >> 1) : 0);
    }

    int getProgressRight() {
        return (getWidth() - getPaddingRight()) - (thumb != null ? (thumb.getWidth() >> 1) : 0);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int h = getHeight();

        if (h == 0) {
            return;
        }

        final int left = getProgressLeft();
        final int top = (h - progressHeight) >> 1;
        final int right = getProgressRight();
        final int bottom = (h + progressHeight) >> 1;
        final int middle = (int) ((right - left) * progress / 100f) + left;
        canvas.drawRect(left, top, right, bottom, bgPaint);
        canvas.drawRect(left, top, middle, bottom, progressPaint);


        if (thumb != null) {
            thumbSrcRect.set(0, 0, thumb.getWidth(), thumb.getHeight());
            // A thumb taller than the view is scaled down with its aspect ratio kept: a 40x60
            // bitmap in a 30px-high view becomes 30 * 40 / 60 = 20 wide and 30 high.
            int thumbHeight = Math.min(thumb.getHeight(), h);
            int thumbWidth = thumbHeight * thumb.getWidth() / thumb.getHeight();
            thumbBounds.set(middle - (thumbWidth >> 1), (h - thumbHeight) >> 1, middle + (thumbWidth >> 1), (h + thumbHeight) >> 1);
            canvas.drawBitmap(thumb, thumbSrcRect, thumbBounds, null);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves height unconstrained, the view asks for exactly the thumb's
        // height; otherwise the parent's spec is used as is.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            if (thumb != null) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(thumb.getHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                int delta = ViewUtils.dp2px(getContext(), 10f);
                // Returning false on ACTION_DOWN for touches outside the thumb bounds (widened by
                // ViewUtils.dp2px(getContext(), 10f) on every side) means the view gets no MOVE
                // events for that gesture.
                return event.getX() + delta >= thumbBounds.left && event.getX() - delta <= thumbBounds.right && event.getY() + delta >= thumbBounds.top && event.getY() - delta <= thumbBounds.bottom;

            case MotionEvent.ACTION_MOVE:
                // Math.round returns an int, so dividing by 100 is integer division and progress
                // moves in whole percent: 50px on a 200px track gives 2500/100 = 25, while 1px
                // gives 50/100 = 0.
                progress += Math.round((event.getX() - lastX) / (getProgressRight() - getProgressLeft()) * 100 * 100f) / 100;
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > 100) {
                    progress = 100;
                }
                if (lastProgress != progress) {
                    invalidate();
                    lastX = event.getX();
                    // The Runnable reads progress when it runs, after this event returns, not when
                    // it is posted.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgressChanged(progress);
                            }
                        }
                    });
                }
                lastProgress = progress;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Not clamped and does not notify the listener; postInvalidate lets it be called off the UI
     * thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressBgColor(int bgProgressColor) {
        this.bgPaint.setColor(bgProgressColor);
        postInvalidate();
    }


    public void setProgressColor(int progressColor) {
        this.progressPaint.setColor(progressColor);
        postInvalidate();
    }


    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
        postInvalidate();
    }

    public void setThumb(Bitmap bitmap) {
        this.thumb = bitmap;
        // Calls requestLayout, not just a redraw, because onMeasure can take its height from the
        // thumb.
        requestLayout();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(float progress);
    }
}
