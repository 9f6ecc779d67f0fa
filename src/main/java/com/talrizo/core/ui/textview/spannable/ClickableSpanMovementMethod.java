/*
 * Handles touches on a TextView's text. On down or up it turns the touch point into a character
 * offset and looks for a ClickableSpan covering it: on down it selects that span, and on up it
 * calls its onClick. On a SpannableTextView it also records whether a link is under the finger,
 * which that view returns from its own onTouchEvent.
 */
package com.talrizo.core.ui.textview.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/***
 * 解决问题详见{@link SpannableTextView}
 */
public class ClickableSpanMovementMethod extends LinkMovementMethod {

    /**
     * Holds no per-view state, so one instance is shared by every SpannableTextView.
     */
    private static final ClickableSpanMovementMethod INSTANCE = new ClickableSpanMovementMethod();

    public static ClickableSpanMovementMethod getInstance(){
        return INSTANCE;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        boolean handled = false;
        // Only down and up are examined; moves and other actions go straight to Touch.onTouchEvent
        // for scrolling.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // 触摸点坐标
            int x = (int) event.getX();
            int y = (int) event.getY();

            // 距离对应控件边距坐标
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            // 加上偏移量，实际坐标
            x += widget.getScrollX();
            y += widget.getScrollY();

            // 根据像素值获取行索引、依据行索引获取水平偏移
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // 查找触摸位置的ClickableSpan
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // With no span at the offset, the selection is cleared and false is returned at once,
            // without passing the event to Touch.
            if (links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            } else if (action == MotionEvent.ACTION_UP) {
                // 弹起
                links[0].onClick(widget);

                if(widget instanceof SpannableTextView){
                    ((SpannableTextView) widget).linkTouched = false;
                }

                handled = true;
            } else if (action == MotionEvent.ACTION_DOWN) {
                // Selecting the span's range on down highlights the link while it is pressed.
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));

                if(widget instanceof SpannableTextView){
                    ((SpannableTextView) widget).linkTouched = true;
                }

                handled = true;
            }
        }

        // Down and up over a link count as handled; other events are passed to Touch.onTouchEvent.
        return handled || Touch.onTouchEvent(widget, buffer, event);
    }
}
