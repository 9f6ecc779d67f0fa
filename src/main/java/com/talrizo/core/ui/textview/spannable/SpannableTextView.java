/*
 * A TextView wired to ClickableSpanMovementMethod that reports a touch as consumed only while that
 * method has flagged a link under the finger. It reports no focus of any kind and turns every
 * scroll call into a no-op, so its text stays where it was laid out.
 */
package com.talrizo.core.ui.textview.spannable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 由 {@link ClickableSpanMovementMethod} 处理ClickableSpan的点击，
 * 并通过 {@code linkTouched} 记录是否触摸到可点击的内容，作为onTouchEvent的返回值
 */
public class SpannableTextView extends TextView {

    /**
     * Set true on a down over a ClickableSpan and false on the up over it, by
     * ClickableSpanMovementMethod.
     */
    boolean linkTouched = false;

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initMovementMethod(context, attrs);
    }


    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initMovementMethod(context, attrs);
    }

    /**
     * Both constructors route here, so every instance gets the shared movement method.
     */
    private void initMovementMethod(Context context, AttributeSet attrs){
        setMovementMethod(ClickableSpanMovementMethod.getInstance());
    }




    /////////////////////////// 关闭TextView所有的和焦点、滚动相关的方法 ////////////////////////////

    @Override
    public void computeScroll() { }
    @Override
    public void scrollBy(int x, int y) { }
    @Override
    public void scrollTo(int x, int y) { }
    @Override
    public boolean hasFocus() {
        return false;
    }
    @Override
    public boolean hasFocusable() {
        return false;
    }
    @Override
    public boolean hasWindowFocus() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super runs first so the movement method sees the event and updates linkTouched before it
        // is read. Returning false on a down away from a link means the rest of that gesture is
        // not delivered here and can go to the parent.
        super.onTouchEvent(event);

        return this.linkTouched;

    }

}
