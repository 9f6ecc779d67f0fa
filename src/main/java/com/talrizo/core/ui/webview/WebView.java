/*
 * Wraps the platform web view so that a registered PreHandleEventListener can claim drag moves
 * before the page sees them. dispatchTouchEvent tracks each gesture from ACTION_DOWN. Mostly
 * horizontal drags go straight to the page, and other moves are offered to the listener first.
 * Once the listener claims a move, the parent is barred from intercepting and the gesture's final
 * event is turned into a cancel. The interceptedByListener flag is shared with the long-click
 * wrapper, so a long press is swallowed while the listener owns the gesture.
 */
package com.talrizo.core.ui.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.RequiresApi;

public class WebView extends android.webkit.WebView {
    PreHandleEventListener preHandleEventListener;
    ViewConfiguration viewConfiguration;
    /**
     * Set once a gesture is judged horizontal and kept until the next ACTION_DOWN, so every later
     * move of that gesture skips the listener.
     */
    private boolean horizontalGesture;
    private boolean interceptedByListener;
    /**
     * These totals sum the absolute distance of each move since ACTION_DOWN, so back-and-forth
     * motion still adds up rather than cancelling out.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastRawX;
    private float lastRawY;

    public interface PreHandleEventListener {
        /**
         * Returning true consumes the move. atTop and atBottom report whether the page is scrolled
         * to either vertical end.
         */
        boolean onInterceptMove(MotionEvent event, float deltaX, float deltaY, float absTotalDeltaX, float absTotalDeltaY, boolean atTop, boolean atBottom);
        void onInterceptEnd(MotionEvent event);
    }

    public WebView(Context context) {
        super(context);
        initView(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        viewConfiguration = ViewConfiguration.get(context);

        // This call goes through the overridden setOnLongClickListener below, so it is wrapped
        // with a null delegate and only swallows long clicks during interception.
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(interceptedByListener) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                horizontalGesture = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                totalDeltaY = 0;
                totalDeltaX = 0;
                interceptedByListener = false;
                // Clears any earlier disallow request so that each new gesture starts with the
                // parent free to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX(), y = event.getRawY();
                float deltaX = x - lastRawX, deltaY = y - lastRawY;
                totalDeltaX += Math.abs(deltaX);
                totalDeltaY += Math.abs(deltaY);
                lastRawX = x;
                lastRawY = y;

                // A gesture counts as horizontal when summed X travel reaches the touch slop while
                // summed Y travel stays under a third of it, using integer division. With a slop
                // of 24 px, Y must total under 8 px.
                if (totalDeltaX >= viewConfiguration.getScaledTouchSlop() && totalDeltaY < viewConfiguration.getScaledTouchSlop() / 3) {
                    horizontalGesture = true;
                }
                if(horizontalGesture) {
                    return super.dispatchTouchEvent(event);
                }
                PreHandleEventListener listener = preHandleEventListener;
                if (listener != null) {
                    // The listener is asked on every non-horizontal move, not only the first, and
                    // a move it claims never reaches the page.
                    if (listener.onInterceptMove(event, deltaX, deltaY, totalDeltaX, totalDeltaY, getScrollY() == 0, getScrollY() + getHeight() == computeVerticalScrollRange())) {
                        interceptedByListener = true;
                        cancelLongPress();
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            cancelPendingInputEvents();
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return super.dispatchTouchEvent(event);
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP: {
                if (interceptedByListener && preHandleEventListener != null) {
                    preHandleEventListener.onInterceptEnd(event);
                }
                if(interceptedByListener) {
                    // Rewrites this same event object in place, so the page ends the gesture as
                    // cancelled instead of treating it as a tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(interceptedByListener) {
                    return true;
                }
                if(listener != null) {
                    return listener.onLongClick(v);
                }
                return false;
            }
        });
    }

    public void setPreHandleEventListener(PreHandleEventListener listener) {
        this.preHandleEventListener = listener;
    }
}
