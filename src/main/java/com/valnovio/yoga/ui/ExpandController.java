/*
 * Lets a target view be resized by drag gestures between a fixed minimum height and its measured
 * full height, then snaps it to one end with a short animation. Touch moves arrive through
 * onInterceptMove. It changes the target's layout height directly, fades a second view in inverse
 * proportion and records recent move events. When the gesture ends, onInterceptEnd chooses to
 * animate open or closed, either from a quick fling in those events or from the distance moved
 * compared with threshold. While the shared animation field is set, moves are consumed and isReady
 * reports false. attach must be called first, and until the target has been measured maxHeight
 * stays zero and drag handling is disabled.
 */
package com.valnovio.yoga.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.talrizo.core.ui.animation.SimpleAnimationListener;
import com.talrizo.core.ui.layout.FakeLayout;
import com.talrizo.core.ui.recyclerview.RecyclerViewImpl;
import com.talrizo.core.ui.webview.WebView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class ExpandController implements RecyclerViewImpl.PreHandleEventListener, FakeLayout.ScrollGate, WebView.PreHandleEventListener {

    /**
     * Views are held weakly, so the controller does not keep them alive; each use reads get() and
     * skips the work when the view is gone.
     */
    WeakReference<View> targetRef;
    WeakReference<View> fadeRef;
    /**
     * Parent that gets a layout request when a height animation ends.
     */
    WeakReference<View> parentRef;

    /**
     * Full height in pixels, taken from the target's first non-zero laid-out height; zero means
     * not yet measured.
     */
    private int maxHeight;
    /**
     * Collapsed height in pixels, set by attach.
     */
    private int minHeight;
    /**
     * Pixel distance used both by the snap decision in onInterceptEnd and by the pull-to-collapse
     * trigger in onInterceptMove.
     */
    private int threshold;

    /**
     * Direction of the latest animateHeight call, recorded when the animation starts;
     * onInterceptEnd uses it to pick which snap rule applies.
     */
    private boolean expanded;

    /**
     * Set while a height animation runs; onAnimationEnd and cancelAnimation clear it.
     */
    Animation animation;

    /**
     * Copies of recent ACTION_MOVE events, newest first, capped at ten entries.
     */
    LinkedList<MotionEvent> recentEvents = new LinkedList<>();

    /**
     * Records the target's laid-out height as maxHeight and pins its layout params to that pixel
     * value, so later code that reads and adds to lp.height works with a real size rather than a
     * WRAP_CONTENT or MATCH_PARENT constant.
     */
    private void measureTarget() {
        View target = this.targetRef != null ? this.targetRef.get() : null;
        if (target != null) {
            if (target.getHeight() != 0) {
                maxHeight = target.getHeight();

                if (target.getHeight() != target.getLayoutParams().height) {
                    target.getLayoutParams().height = target.getHeight();
                    target.requestLayout();
                }
            } else {
                // not laid out yet, measure again later
                target.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Retries repeat every 250 ms for as long as the height stays zero and the
                        // view is still referenced.
                        measureTarget();
                    }
                }, 250);
            }
        }
    }

    /**
     * Detects a quick downward finger motion from the newest move events. With three or more
     * events, both newest steps must move down (raw Y growing) and span under 100 ms; with exactly
     * two, one downward step under 80 ms is enough. Example: newest-first Y values 300, 280, 250
     * at times 90, 60, 30 ms give steps 20 and 30 with the same sign and a 60 ms span, so the
     * result is true.
     */
    private boolean isFlingDown() {
        // The comparator orders by event time descending, so index 0 is always the newest event.
        Collections.sort(recentEvents, new Comparator<MotionEvent>() {
            @Override
            public int compare(MotionEvent motionEvent, MotionEvent motionEvent1) {
                return motionEvent1.getEventTime() < motionEvent.getEventTime() ? -1 : motionEvent1.getEventTime()==motionEvent.getEventTime() ? 0 : 1;
            }
        });
        if (recentEvents.size()>=3) {
            MotionEvent event1 = recentEvents.get(0);
            MotionEvent event2 = recentEvents.get(1);
            MotionEvent event3 = recentEvents.get(2);

            boolean isUpward = event1.getRawY()-event2.getRawY()>0;
            boolean isUniform = (event1.getRawY()-event2.getRawY()) * (event2.getRawY()-event3.getRawY()) >0;
            boolean isQuick = event1.getEventTime()-event3.getEventTime() < 100;
            return isUpward && isUniform && isQuick;
        } else if (recentEvents.size()==2) {
            MotionEvent event1 = recentEvents.get(0);
            MotionEvent event2 = recentEvents.get(1);
            boolean isUpward = event1.getRawY()-event2.getRawY()>0;
            boolean isQuick = event1.getEventTime()-event2.getEventTime() < 80;
            return isUpward && isQuick;
        }
        return false;
    }
    /**
     * Mirror of isFlingDown for a finger moving up the screen (raw Y shrinking), with the same
     * sample counts and time limits.
     */
    private boolean isFlingUp() {
        Collections.sort(recentEvents, new Comparator<MotionEvent>() {
            @Override
            public int compare(MotionEvent motionEvent, MotionEvent motionEvent1) {
                return motionEvent1.getEventTime() < motionEvent.getEventTime() ? -1 : motionEvent1.getEventTime()==motionEvent.getEventTime() ? 0 : 1;
            }
        });
        if (recentEvents.size()>=3) {
            MotionEvent event1 = recentEvents.get(0);
            MotionEvent event2 = recentEvents.get(1);
            MotionEvent event3 = recentEvents.get(2);

            boolean isUpward = event1.getRawY()-event2.getRawY()<0;
            boolean isUniform = (event1.getRawY()-event2.getRawY()) * (event2.getRawY()-event3.getRawY()) >0;
            boolean isQuick = event1.getEventTime()-event3.getEventTime() < 100;
            return isUpward && isUniform && isQuick;
        } else if (recentEvents.size()==2) {
            MotionEvent event1 = recentEvents.get(0);
            MotionEvent event2 = recentEvents.get(1);
            boolean isUpward = event1.getRawY()-event2.getRawY()<0;
            boolean isQuick = event1.getEventTime()-event2.getEventTime() < 80;
            return isUpward && isQuick;
        }
        return false;
    }

    /**
     * True only once measureTarget has recorded a positive maxHeight.
     */
    private boolean canExpand() {
        return maxHeight > 0 && maxHeight > 0 && maxHeight > 0;
    }

    /**
     * Animates the target's layout height from its current height to maxHeight (expand) or
     * minHeight (collapse) over 200 ms with deceleration, cancelling any earlier animation first.
     */
    private void animateHeight(final boolean expand) {
        if (this.animation != null) {
            animation.cancel();
        }
        if (!canExpand()) {
            return;
        }
        View tv = targetRef!=null ? targetRef.get() : null;
        final View fadeView = fadeRef!=null ? fadeRef.get() : null;
        if (tv!=null) {
            tv.clearAnimation();
            expanded = expand;
            final View target = tv;
            // The start height is captured once and the interpolation runs linearly from it;
            // collapsing from 400 to a minHeight of 100 gives 250 at interpolatedTime 0.5.
            final int startHeight = tv.getHeight();
            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    ViewGroup.LayoutParams lp = target.getLayoutParams();
                    lp.height = (int) (expand ? startHeight + (maxHeight-startHeight) * interpolatedTime : startHeight - (startHeight-minHeight)* interpolatedTime);
                    target.requestLayout();

                    if (fadeView!=null) {
                        if (fadeView.getVisibility()!= View.VISIBLE) {
                            fadeView.setVisibility(View.VISIBLE);
                        }

                        float alpha = fadeView.getAlpha();
                        // Alpha moves only one way: while expanding it can only fall toward 1 - t,
                        // and while collapsing it can only rise toward t, so a partly faded view
                        // never jumps back.
                        alpha =  expand ? Math.min(1-interpolatedTime, alpha) : Math.max(alpha, interpolatedTime);
                        fadeView.setAlpha(Math.min(1, Math.max(0, alpha)));
                    }
                }
            };
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the field lets isReady and onInterceptMove respond to gestures
                    // again.
                    ExpandController.this.animation = null;
                    // Any exception here, including one from a null parentRef, is swallowed so the
                    // fade view handling below still runs.
                    try {
                        View parent = parentRef.get();
                        if (parent!=null) {
                            parent.requestLayout();
                        }
                    } catch (Exception ee) {

                    }
                    // After a full expansion the faded-out view is removed from layout; after a
                    // collapse it stays visible.
                    if (fadeView!=null && expand) {
                        fadeView.setVisibility(View.GONE);
                    }
                }
            });
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            tv.startAnimation(animation);
        }
    }

    /**
     * Returning true consumes the move. With isFirst set, a downward move at full height is passed
     * on. A move while above minHeight, or at minHeight moving down, resizes to clamp(old +
     * deltaY, minHeight, maxHeight), so old 300 with deltaY -40 becomes 260. Without isFirst, an
     * upward move at full height with offsetY past threshold starts a collapse but still passes
     * the event on.
     */
    @Override
    public boolean onInterceptMove(MotionEvent e, float deltaX, float deltaY, float offsetX, float offsetY, boolean isFirst, boolean isMovingUp) {
        if (animation!=null) {
            return true;
        }
        if (!canExpand()) {
            return false;
        }
        View tv = targetRef!=null ? targetRef.get() : null;
        View fadeView = fadeRef!=null ? fadeRef.get() : null;
        if (tv!=null) {
            if (isFirst && (tv.getHeight()==maxHeight) && deltaY>0) {
                return false;
            } else if (isFirst && (tv.getHeight()>minHeight || (tv.getHeight()==minHeight && deltaY>0))) {
                // Reads the layout height, which measureTarget pinned to pixels, rather than
                // getHeight, so successive moves before the next layout pass accumulate.
                int oldH = tv.getLayoutParams().height;
                int h = Math.min(maxHeight, Math.max((int)(oldH + deltaY), minHeight));
                if (h!=oldH) {
                    if (tv.getAnimation()!=null) {
                        tv.clearAnimation();
                    }
                    tv.getLayoutParams().height = h;

                    tv.requestLayout();

                    if (fadeView!=null) {
                        // Alpha is 1 at minHeight and 0 at maxHeight, linear between; with min
                        // 100, max 600 and h 350 it is 0.5.
                        fadeView.setAlpha(Math.min(1, Math.max(0, 1-((float)h-minHeight)/(float)(maxHeight-minHeight))));
                    }

                    // Only moves that changed the height are sampled for fling detection; obtain
                    // makes a copy because the framework reuses event objects.
                    if (e.getActionMasked() ==MotionEvent.ACTION_MOVE) {
                        recentEvents.addFirst(MotionEvent.obtain(e));
                        while (recentEvents.size()>10) {
                            recentEvents.removeLast();
                        }
                    }

                }
                return true;
            } else if (!isFirst && tv.getHeight()==maxHeight && offsetY>threshold && deltaY<0) {
                animateHeight(false);
            }
        }
        return false;
    }

    /**
     * A fling decides first; otherwise the distance is compared with threshold. With max 600, min
     * 100 and threshold 50: when expanded, h 560 goes back open (40 < 50) and h 540 collapses;
     * when collapsed, h 140 stays collapsed (40 <= 50) and h 160 opens.
     */
    @Override
    public void onInterceptEnd(MotionEvent e) {
        if (animation!=null) {
            return;
        }
        if (!canExpand()) {
            return;
        }
        View tv = targetRef!=null ? targetRef.get() : null;
        if (tv!=null) {
            int h = tv.getHeight();
            if (isFlingUp()) {
                animateHeight(false);
            } else if (isFlingDown()) {
                animateHeight(true);
            } else {
                if (expanded ? maxHeight-h >= threshold : h-minHeight <= threshold) {
                    animateHeight(false);
                } else {
                    animateHeight(true);
                }
            }
        }
        // Clearing here makes the next gesture's fling check use only its own samples.
        recentEvents.clear();
    }

    /**
     * False during an animation or while the target sits between its two heights; true when it
     * rests at either bound or when expansion is not possible. A missing target reads as height 0,
     * which counts as collapsed whenever minHeight is non-negative.
     */
    @Override
    public boolean isReady() {
        if (animation!=null) {
            return false;
        }
        if (!canExpand()) {
            return true;
        }
        View tv = targetRef!=null ? targetRef.get() : null;
        int h = tv!=null ? tv.getLayoutParams().height : 0;
        return h<=minHeight || h>=maxHeight;
    }

    /**
     * Scroll permission follows isReady exactly.
     */
    @Override
    public boolean isScrollAllowed() {
        return isReady();
    }
    
    /**
     * Stops a running height animation and clears the field; exceptions from cancel are swallowed.
     */
    public void cancelAnimation() {
        try {
            if (animation!=null) {
                animation.cancel();
                animation = null;
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Binds the views and collapse settings, then measures the target; maxHeight is known only
     * once that measurement succeeds, possibly on a later 250 ms retry.
     */
    public void attach(View target, View fadeView, int minHeight, int threshold) {
        this.targetRef = new WeakReference<View>(target);
        this.fadeRef = new WeakReference<View>(fadeView);
        this.minHeight = minHeight;
        this.threshold = threshold;
        measureTarget();
    }

    /**
     * Registers this controller as the web view's pre-handle event listener.
     */
    public void attachToWebView(WebView wv) {
        wv.setPreHandleEventListener(this);
    }
}
