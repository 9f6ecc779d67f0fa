/*
 * Lets the opening swipe of the AndroidX sliding pane be switched off while still passing on
 * gestures that start with the pane already open. Whether the pane was open is sampled on each
 * ACTION_DOWN, and that value gates every later event of the same gesture in both touch callbacks.
 */
package com.talrizo.core.ui.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingPaneLayout extends androidx.slidingpanelayout.widget.SlidingPaneLayout {

    boolean disableOpenGesture;
    boolean wasOpenOnDown;

    public SlidingPaneLayout(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneLayout(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(MotionEvent.ACTION_DOWN == ev.getActionMasked()){
            // Sampled only on ACTION_DOWN, so a pane that opens or closes mid-gesture does not
            // change how the rest of that gesture is routed.
            this.wasOpenOnDown = this.isOpen();
        }
        // Returning false here keeps a closed pane from starting an opening drag while the flag is
        // set.
        if(!this.wasOpenOnDown && this.disableOpenGesture){
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!this.wasOpenOnDown && this.disableOpenGesture){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setDisableOpenGesture(boolean disableOpenGesture){
        this.disableOpenGesture = disableOpenGesture;
    }
}
