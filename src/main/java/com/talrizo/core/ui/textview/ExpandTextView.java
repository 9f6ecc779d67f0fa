/*
 * Measures its text once per text change and, if it wraps past a line threshold, limits itself to
 * that many lines and reports SHRINK; otherwise it reports ENOUGH. The decision runs only while
 * the state is UNKOWN and the line limit is unlimited. setText and setThresholdLines restore both,
 * so the next onMeasure decides again. setMaxLines is overridden so the current limit can be
 * checked.
 */
package com.talrizo.core.ui.textview;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talrizo.core.ui.textview.spannable.SpannableTextView;

/***
 *
 * 文字超过规定行数折叠的TextView
 */
public class ExpandTextView extends SpannableTextView {

    public enum ExpandState{
        UNKOWN,             // 初始化状态
        EXPAND,             // 全部展开
        ENOUGH,             // 文字行数小于等于规定行数
        SHRINK,             // 折叠状态
    }

    public interface OnExpandListener{
        void onExpandStateChanged(ExpandState state);
    }

    private final int unlimitedLines = Integer.MAX_VALUE;

    private OnExpandListener listener;

    /**
     * Mirrors the last value passed to setMaxLines, because onMeasure needs to know whether the
     * limit is still unlimited.
     */
    private int currentMaxLines;

    private int thresholdLines = 3;

    ExpandState expandState = ExpandState.UNKOWN;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.app);
            try {
                this.thresholdLines = array.getInt(R.styleable.app_expandMaxLines, 3);
            } catch (Exception ignore) {

            }
            array.recycle();
        }

        this.resetState();
    }

    /**
     * Lifting the limit lets the next measure see the text's full line count.
     */
    private void resetState(){
        this.expandState = ExpandState.UNKOWN;
        setMaxLines(this.unlimitedLines);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Deciding only when unlimited makes getLineCount the full count; if the caller has set
        // its own limit, no state is decided.
        if (this.expandState == ExpandState.UNKOWN && this.currentMaxLines == this.unlimitedLines) {

            // 在最大行数为默认值时，测量自己的行数

            // XXX：控件onMeasure会被频繁调用，只在状态未确定时处理

            int lineCount = this.getLineCount();
            // A count of 0 leaves the state UNKOWN, so the check runs again on the next measure.
            if (lineCount > 0) {

                // Threshold 3 with 5 lines: the limit drops to 3 and a second measure makes the
                // height match 3 lines. With 3 lines or fewer the state is ENOUGH.
                if (lineCount > this.thresholdLines) {
                    setMaxLines(this.thresholdLines);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    this.expandState = ExpandState.SHRINK;
                    if (this.listener != null) {
                        this.listener.onExpandStateChanged(this.expandState);
                    }

                } else {
                    this.expandState = ExpandState.ENOUGH;
                    if (this.listener != null) {
                        this.listener.onExpandStateChanged(this.expandState);
                    }
                }
            }
        }
    }

    public void setListener(OnExpandListener listener){
        this.listener = listener;
    }

    /**
     * Every limit change, including the ones made internally, passes through here so
     * currentMaxLines stays accurate.
     */
    @Override
    public void setMaxLines(int maxlines) {
        this.currentMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The reset runs after super.setText so the new text is measured without a limit.
        this.resetState();
    }

    public void setThresholdLines(int thresholdLines){
        this.thresholdLines = thresholdLines;
        this.resetState();
    }
}
