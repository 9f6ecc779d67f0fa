/*
 * Lets the user drag and pinch-zoom the drawable through its image matrix, keeping the image edges
 * against the padded content area and easing back to the starting scale on release.
 * dispatchTouchEvent runs a 500 ms long-press timer, then passes each event to handleTouch. On the
 * first touch, handleTouch switches to MATRIX scale type and records baseMatrix. On each event it
 * rebuilds workMatrix from the current image matrix, applies the drag or pinch, then applies the
 * edge correction from getFixedDx and getFixedDy. setImageDrawable and onLayout choose FIT_CENTER
 * or CENTER_CROP from the content and view aspect ratios, and the wrapped click listener is
 * skipped after a long press.
 */
package com.talrizo.core.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

public class PhotoImageView extends LazyLoadingImageView {

    /**
     * Static, so it is shared by every instance, and each constructor overwrites it with the
     * scaled touch slop for its context.
     */
    private static int touchSlop = 10;
    /**
     * Holds only the pending long-press runnable; clearing or replacing it makes an already posted
     * runnable do nothing when it fires.
     */
    Runnable longPressRunnable;
    float lastX;
    float lastY;
    /**
     * Total path length moved since ACTION_DOWN, not the straight-line distance from the start
     * point.
     */
    float totalMoveDistance;
    private View.OnLongClickListener longClickListener;
    /**
     * 0 means no gesture, 1 means a one-finger drag and 2 means a two-finger pinch.
     */
    private int touchMode = 0;
    /**
     * Sign of the last nonzero horizontal move: -1 for leftward, 1 for rightward, 0 after
     * ACTION_DOWN.
     */
    private int scrollDirection = 0;
    private PointF lastPoint = new PointF();
    /**
     * Drawn image bounds in content coordinates, refreshed from the image matrix after each
     * change.
     */
    private RectF imageRect = new RectF();
    private Matrix workMatrix = new Matrix();
    /**
     * The fitted matrix captured when the view first enters MATRIX mode; animateSettle scales back
     * to it.
     */
    private Matrix baseMatrix;
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at the previous pinch step, so each MOVE scales only by the change since that
     * step.
     */
    private float baseSpacing = 1.0F;
    /**
     * Once set, horizontal drags at an edge no longer hand interception back to the parent; it is
     * cleared at the end of a gesture.
     */
    private boolean interceptDisabled;
    @Deprecated
    private boolean fillHeight = false;
    /**
     * True when the content is relatively taller than the view, which selects CENTER_CROP and the
     * vertical branch of animateSettle.
     */
    private boolean imageOverflows;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Vertical distance gathered during a drag; vertical motion is ignored until it reaches three
     * times touchSlop.
     */
    private float verticalMove;
    /**
     * Set by a long press, by a pinch release or by a touch during the settle animation; while it
     * is true, touches are swallowed and clicks are skipped.
     */
    private boolean longPressTriggered = false;
    private boolean cropMode = false;

    public PhotoImageView(Context context) {
        super(context);
        this.initView();
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    /**
     * Returns the horizontal shift that puts imageRect back within the content width. An image
     * narrower than the view is kept inside it: with a width of 300, left -20 and right 180, the
     * result is 20. A wider image must leave no gap: with a width of 400, left 10 and right 610,
     * the result is -10.
     */
    private float getFixedDx() {
        int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        if (this.imageRect.right - this.imageRect.left < (float) viewWidth) {
            if (this.imageRect.left < 0.0F) {
                return -this.imageRect.left;
            }

            if (this.imageRect.right > (float) viewWidth) {
                return (float) viewWidth - this.imageRect.right;
            }
        } else {
            if (this.imageRect.left > 0.0F) {
                return -this.imageRect.left;
            }

            if (this.imageRect.right < (float) viewWidth) {
                return (float) viewWidth - this.imageRect.right;
            }
        }

        return 0.0F;
    }

    /**
     * Vertical counterpart of getFixedDx, using the padded content height and imageRect top and
     * bottom.
     */
    private float getFixedDy() {
        int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        if (this.imageRect.bottom - this.imageRect.top < (float) viewHeight) {
            if (this.imageRect.top < 0.0F) {
                return -this.imageRect.top;
            }

            if (this.imageRect.bottom > (float) viewHeight) {
                return (float) viewHeight - this.imageRect.bottom;
            }
        } else {
            if (this.imageRect.top > 0.0F) {
                return -this.imageRect.top;
            }

            if (this.imageRect.bottom < (float) viewHeight) {
                return (float) viewHeight - this.imageRect.bottom;
            }
        }

        return 0.0F;
    }

    /**
     * Builds the rect from the matrix translation and the x scale alone, which is used for both
     * width and height, so it fits only uniform scaling without rotation. Any exception, such as a
     * missing drawable, yields an empty rect.
     */
    private RectF getImageRectF() {
        try {
            Rect orgBounds = this.getDrawable().getBounds();
            float[] fs = new float[9];
            this.getImageMatrix().getValues(fs);
            return new RectF(fs[2], fs[5], fs[2] + (float) orgBounds.width() * fs[0], fs[5] + (float) orgBounds.height() * fs[0]);
        } catch (Exception ex) {
            return new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    /**
     * Each call replaces the token, so only the most recent runnable can call the listener. The
     * listener's return value decides whether the rest of the gesture and the click are swallowed.
     */
    private void postLongPressCheck() {
        this.postDelayed(this.longPressRunnable = new Runnable() {
            public void run() {
                if (PhotoImageView.this.longPressRunnable == this) {
                    if (PhotoImageView.this.longClickListener != null) {
                        PhotoImageView.this.longPressTriggered = PhotoImageView.this.longClickListener.onLongClick(PhotoImageView.this);
                    }

                }
            }
        }, 500L);
    }

    /**
     * Clears the token instead of removing the callback, so the posted runnable still runs but
     * finds itself stale and does nothing.
     */
    public void cancelLongPress() {
        this.longPressRunnable = null;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.longPressTriggered = false;
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                this.totalMoveDistance = 0.0F;
                this.postLongPressCheck();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Adds the length of this step, so moves of 6 px and then 6 px make 12, which
                // cancels the long press with a slop of 10.
                this.totalMoveDistance = (float) ((double) this.totalMoveDistance + Math.sqrt((double) ((x - this.lastX) * (x - this.lastX) + (y - this.lastY) * (y - this.lastY))));
                this.lastX = x;
                this.lastY = y;
                if (this.totalMoveDistance >= (float) touchSlop) {
                    this.cancelLongPress();
                }
                break;
            // Up, cancel and pointer down or up events all end the long-press wait.
            default:
                this.cancelLongPress();
        }

        // Once a long press has fired, or handleTouch consumes the event, normal View dispatch is
        // skipped; only events that handleTouch rejects, such as a quick tap, reach it.
        return !this.longPressTriggered && !this.handleTouch(ev) ? super.dispatchTouchEvent(ev) : true;
    }

    /**
     * With content 1000x2000 the ratio is 2. In a 500x800 content area it is 1.6, so the relative
     * ratio is 1.25. That is above 1, so the image overflows and gets CENTER_CROP unless
     * fillHeight is set; crop mode always gets CENTER_CROP. Zero sizes fall back to a ratio of 1.
     */
    private void updateScaleType(final int width, final int height) {
        Runnable runnable = new Runnable() {
            public void run() {
                float contentRatio = width != 0 ? (float) height / (float) width : 1.0F;
                int viewWidth = PhotoImageView.this.getWidth() - PhotoImageView.this.getPaddingLeft() - PhotoImageView.this.getPaddingRight();
                int viewHeight = PhotoImageView.this.getHeight() - PhotoImageView.this.getPaddingTop() - PhotoImageView.this.getPaddingBottom();
                float vr = viewWidth != 0 ? (float) viewHeight / (float) viewWidth : 1.0F;
                float ratio = vr != 0.0F ? contentRatio / vr : 1.0F;
                PhotoImageView.this.imageOverflows = ratio > 1.0F;
                PhotoImageView.this.setScaleType(!PhotoImageView.this.cropMode && (!PhotoImageView.this.imageOverflows || PhotoImageView.this.fillHeight) ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
            }
        };
        // Before the first measure the view has no size, so the decision waits until after layout
        // through post.
        if (this.getWidth() == 0 || this.getHeight() == 0) {
            this.post(runnable);
        } else {
            runnable.run();
        }

    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            try {
                // Once the user has touched the image, MATRIX mode is kept and layout changes no
                // longer reset the fit.
                if (this.getScaleType() != ScaleType.MATRIX) {
                    Drawable dr = this.getDrawable();
                    if (dr != null) {
                        Rect orgBounds = dr.getBounds();
                        int width = orgBounds.right - orgBounds.left;
                        int height = orgBounds.bottom - orgBounds.top;
                        this.updateScaleType(Math.abs(width), Math.abs(height));
                    }
                }
            } catch (Exception ex) {
            }
        }

    }

    private void initView() {
        this.setScaleType(ScaleType.FIT_CENTER);
        // A provisional value; handleTouch replaces it with the fitted matrix when it first
        // switches to MATRIX.
        this.baseMatrix = new Matrix(this.getImageMatrix());
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    /**
     * Reads pointers 0 and 1, so the event must carry at least two pointers.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0F, y / 2.0F);
    }

    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) (x * x + y * y));
    }

    /**
     * Only if the current scale is below 1.1 times the base scale does it animate over 200 ms back
     * to the base scale. One axis moves linearly to the base translation, and the other moves by
     * an offset chosen when the animation starts. With clampToBounds the offset comes from the
     * pinch midpoint and is clamped; otherwise it is the current edge correction. A larger zoom is
     * left as it is.
     */
    private void animateSettle(final boolean clampToBounds) {
        final Animation animation = this.getAnimation();
        if (animation != null) {
            animation.cancel();
        }

        Matrix matrix = new Matrix(this.workMatrix);
        final float[] current = new float[9];
        matrix.getValues(current);
        final float startScale = current[0];
        final float[] fs = new float[9];
        this.baseMatrix.getValues(fs);
        final float baseScale = fs[0];
        // For example, with a base scale of 0.5 and a current scale of 0.54 the ratio is 1.08, so
        // the image settles back; at 0.6 the ratio is 1.2 and nothing animates.
        if (baseScale != 0.0F && startScale / baseScale < 1.1) {
            final float scaleDelta = fs[0] - startScale;
            final float transX = fs[2] - current[2];
            final float transY = fs[5] - current[5];
            // A tall overflowing image returns to the base x translation and uses the offset on y;
            // otherwise the axes swap.
            if (this.imageOverflows && !this.fillHeight) {
                final PointF mid = new PointF(this.midPoint.x, this.midPoint.y);
                Animation a = new Animation() {
                    float l;

                    public void initialize(int width, int height, int parentWidth, int parentHeight) {
                        super.initialize(width, height, parentWidth, parentHeight);
                        if (clampToBounds) {
                            try {
                                this.l = -(current[2] * (mid.y - current[5]) / (mid.x - current[2]));
                                int viewHeight = PhotoImageView.this.getHeight() - PhotoImageView.this.getPaddingTop() - PhotoImageView.this.getPaddingBottom();
                                // The clamp keeps the final top at or above 0, and the final
                                // bottom, at base scale, at or below the content height, so the
                                // image still covers the view vertically.
                                this.l = Math.min(-current[5], Math.max(this.l, -(current[5] + (float) PhotoImageView.this.getDrawable().getBounds().height() * baseScale - (float) viewHeight)));
                            } catch (Exception ex) {
                                // Reached when the drawable is missing; it only ever moves the
                                // image up, never down.
                                this.l = Math.min(0.0F, -PhotoImageView.this.imageRect.top);
                            }
                        } else {
                            this.l = PhotoImageView.this.getFixedDy();
                        }

                    }

                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The values follow the Matrix layout of scale x, skew x, translate x,
                        // skew y, scale y, translate y, then perspective, so each frame sets a
                        // uniform scale with no skew.
                        float[] fs = new float[]{startScale + scaleDelta * interpolatedTime, 0.0F, current[2] + transX * interpolatedTime, 0.0F, startScale + scaleDelta * interpolatedTime, current[5] + this.l * interpolatedTime, 0.0F, 0.0F, 1.0F};
                        Matrix matrix = new Matrix();
                        matrix.setValues(fs);
                        PhotoImageView.this.setImageMatrix(matrix);
                    }
                };
                a.setInterpolator(new AccelerateDecelerateInterpolator());
                a.setDuration(200L);
                this.startAnimation(a);
            } else {
                final PointF mid = new PointF(this.midPoint.x, this.midPoint.y);
                Animation a = new Animation() {
                    float l;

                    public void initialize(int width, int height, int parentWidth, int parentHeight) {
                        super.initialize(width, height, parentWidth, parentHeight);
                        if (clampToBounds) {
                            try {
                                this.l = -(current[5] * (mid.x - current[2]) / (mid.y - current[5]));
                                int viewWidth = PhotoImageView.this.getWidth() - PhotoImageView.this.getPaddingLeft() - PhotoImageView.this.getPaddingRight();
                                // Horizontal counterpart of the clamp above: the final left stays
                                // at or left of 0 and the final right stays at or right of the
                                // content width.
                                this.l = Math.min(-current[2], Math.max(this.l, -(current[2] + (float) PhotoImageView.this.getDrawable().getBounds().width() * baseScale - (float) viewWidth)));
                            } catch (Exception ex) {
                                this.l = Math.min(0.0F, -PhotoImageView.this.imageRect.left);
                            }
                        } else {
                            this.l = PhotoImageView.this.getFixedDx();
                        }

                    }

                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        float[] fs = new float[]{startScale + scaleDelta * interpolatedTime, 0.0F, current[2] + this.l * interpolatedTime, 0.0F, startScale + scaleDelta * interpolatedTime, current[5] + transY * interpolatedTime, 0.0F, 0.0F, 1.0F};
                        Matrix matrix = new Matrix();
                        matrix.setValues(fs);
                        PhotoImageView.this.setImageMatrix(matrix);
                    }
                };
                a.setInterpolator(new AccelerateDecelerateInterpolator());
                a.setDuration(200L);
                this.startAnimation(a);
            }

        }
    }

    /**
     * Returns false when there is no drawable or no bitmap, and for a quick tap; otherwise it
     * consumes the event. It also sets whether the parent may intercept, so horizontal drags at an
     * image edge can pass to a scrolling parent.
     */
    public boolean handleTouch(MotionEvent event) {
        if (this.getDrawable() != null && (!(this.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) this.getDrawable()).getBitmap() != null)) {
            // While a settle animation is attached, touches are swallowed, and the flag keeps the
            // rest of the gesture and its click suppressed.
            if (this.getAnimation() != null) {
                this.longPressTriggered = true;
                return true;
            } else {
                if (this.getScaleType() != ScaleType.MATRIX) {
                    this.setScaleType(ScaleType.MATRIX);
                    this.baseMatrix = new Matrix(this.getImageMatrix());
                }

                float x = event.getX();
                float y = event.getY();
                float dx = 0.0F;
                float dy = 0.0F;
                int touchCount = event.getPointerCount();
                // workMatrix is reloaded from the displayed matrix on every event, so changes
                // build on what is on screen, including animation frames.
                Matrix matrix = this.workMatrix;
                matrix.set(this.getImageMatrix());
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        this.lastPoint.set(x, y);
                        this.imageRect.set(this.getImageRectF());
                        this.touchMode = 1;
                        this.scrollDirection = 0;
                        this.downX = x;
                        this.downY = y;
                        this.verticalMove = 0.0F;
                        this.downTime = System.currentTimeMillis();
                        break;
                    // UP and CANCEL set touchMode to 0 before the return logic, so they are judged
                    // by the touchMode 0 branch.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        this.animateSettle(false);
                        this.touchMode = 0;
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dx = x - this.lastPoint.x;
                        dy = y - this.lastPoint.y;
                        if (this.touchMode == 1) {
                            this.verticalMove += Math.abs(dy);
                            // With a slop of 8, the first 24 px of vertical movement are dropped,
                            // so small vertical wobble does not shift a horizontal drag.
                            if (this.verticalMove < (float) (touchSlop * 3)) {
                                dy = 0.0F;
                            }

                            this.workMatrix.postTranslate(dx, dy);
                        } else if (this.touchMode == 2 && touchCount > 1) {
                            float spacing = this.computeSpacing(event);
                            if (spacing > (float) touchSlop) {
                                // Each step scales by the ratio to the previous spacing: going
                                // from 100 px to 110 px scales by 1.1, about the midpoint fixed at
                                // pointer down.
                                float scale = spacing / this.baseSpacing;
                                this.workMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                                this.baseSpacing = spacing;
                            }
                        }

                        this.lastPoint.set(x, y);
                        this.setImageMatrix(this.workMatrix);
                        this.imageRect = this.getImageRectF();
                        if (dx < 0.0F) {
                            this.scrollDirection = -1;
                        } else if (dx > 0.0F) {
                            this.scrollDirection = 1;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinch starts only with exactly two fingers set more than touchSlop
                        // apart; otherwise the drag mode is kept.
                        if (event.getPointerCount() == 2) {
                            this.baseSpacing = this.computeSpacing(event);
                            if (this.baseSpacing > (float) touchSlop) {
                                this.computeMidPoint(this.midPoint, event);
                                this.touchMode = 2;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Setting the flag stops the wrapped click from firing after a pinch.
                        this.animateSettle(true);
                        this.longPressTriggered = true;
                }

                // The correction runs after every event, so a drag past an edge snaps back at once
                // instead of leaving a gap.
                float _dx = this.getFixedDx();
                float _dy = this.getFixedDy();
                this.workMatrix.postTranslate(_dx, _dy);
                this.setImageMatrix(this.workMatrix);
                this.imageRect = this.getImageRectF();
                if (this.touchMode == 1) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // A tap moves less than touchSlop on both axes and lasts under the tap
                            // timeout; returning false lets the normal View dispatch handle it.
                            if (Math.abs(this.downX - x) < (float) touchSlop && Math.abs(this.downY - y) < (float) touchSlop && System.currentTimeMillis() - this.downTime < (long) ViewConfiguration.getTapTimeout()) {
                                return false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // dy is zero here until the vertical threshold has been passed, after
                            // which a single step of 3 * touchSlop or more locks the gesture to
                            // this view.
                            if (Math.abs(dy) >= (float) (3 * touchSlop)) {
                                this.interceptDisabled = true;
                                this.getParent().requestDisallowInterceptTouchEvent(true);
                                return true;
                            } else if (Math.abs(dx) < (float) ViewConfiguration.getTouchSlop()) {
                                return true;
                            } else {
                                // A positive correction means the image was pulled past its left
                                // bound. If the last move was leftward, the parent may intercept
                                // again.
                                if (_dx > 0.0F) {
                                    if (!this.interceptDisabled && this.scrollDirection == -1) {
                                        this.getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                } else if (_dx < 0.0F) {
                                    if (!this.interceptDisabled && this.scrollDirection == 1) {
                                        this.getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                } else {
                                    this.interceptDisabled = true;
                                    this.getParent().requestDisallowInterceptTouchEvent(true);
                                }
                            }
                            return true;
                        default:
                            return true;
                    }
                } else {
                    // A pinch always keeps the parent from intercepting.
                    if (this.touchMode == 2) {
                        this.interceptDisabled = true;
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }

                    if (this.touchMode != 0) {
                        return true;
                    }

                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (Math.abs(this.downX - x) < (float) touchSlop && Math.abs(this.downY - y) < (float) touchSlop && System.currentTimeMillis() - this.downTime < (long) ViewConfiguration.getTapTimeout()) {
                                return false;
                            }
                            break;
                        default:
                            return true;
                    }
                }

                // Reached by an UP or CANCEL that was not a tap, so the next gesture starts with
                // interception allowed.
                this.interceptDisabled = false;
                return true;
            }
        } else {
            return false;
        }
    }

    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
    }

    @Deprecated
    public void setFillHeight(boolean fillHeight) {
        this.fillHeight = fillHeight;
    }

    /**
     * Takes the size from the bitmap, or from the bounds for other drawables, and updates the
     * scale type only when both sides are positive. That call also leaves MATRIX mode, so the next
     * touch captures a new baseMatrix.
     */
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null) {
            int width = 0;
            int height = 0;
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
            } else if (drawable.getBounds() != null && drawable.getBounds().width() > 0 && drawable.getBounds().height() > 0) {
                width = drawable.getBounds().width();
                height = drawable.getBounds().height();
            }

            if (width > 0 && height > 0) {
                this.updateScaleType(width, height);
            }
        }

        super.setImageDrawable(drawable);
    }

    /**
     * Stored instead of passed to the superclass, so only the 500 ms timer in postLongPressCheck
     * calls it.
     */
    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.longClickListener = l;
    }

    public void setOnClickListener(final View.OnClickListener clickListener) {
        // 以此包装,用于去除长按后的点击
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A wrapper is installed even when the listener is null, so the wrapper's null
                // check is what prevents a crash on click.
                if (!PhotoImageView.this.longPressTriggered && (clickListener != null)) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * ImageView uses the image matrix only in MATRIX mode, so this shows a visible change only
     * after a touch has switched to that mode.
     */
    public void resetMatrix() {
        this.setImageMatrix(this.baseMatrix);
    }
}
