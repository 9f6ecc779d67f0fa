/*
 * Cuts text that wraps past a line threshold and appends "..." during measurement, so the shown
 * text fits within that many lines. setText stores the full text and resets the state to UNKOWN.
 * The next onMeasure measures without a limit and, if there are too many lines, trims one trailing
 * character at a time until the text plus "..." fits, then marks FIXED so later measures skip the
 * work. getText hands back the stored full text, not the shortened copy on screen, and an optional
 * listener receives the full and shown line counts after each recomputation.
 */
package com.talrizo.core.ui.textview;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;

import com.talrizo.core.ui.textview.spannable.SpannableTextView;

/***
 *
 * 文字超过规定行数折叠的TextView
 */
public class EllipsizeTextView extends SpannableTextView {

    /**
     * UNKOWN means the next onMeasure must redo the cut; FIXED means the shown text is already
     * final for the current text.
     */
    public enum MeasureState{
        UNKOWN, FIXED
    }

    public interface OnTextMeasureListener{
        void onTextMeasured(int lines, int finalLines);
    }

    private final int unlimitedLines = Integer.MAX_VALUE;

    /**
     * Default of 3, replaced by the ellipsizeMaxLines attribute when it is present.
     */
    private int thresholdLines = 3;

    MeasureState measureState = MeasureState.UNKOWN;

    OnTextMeasureListener measureListener;

    private BufferType bufferType = BufferType.NORMAL;

    private CharSequence originalText;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Any exception while reading the attribute is swallowed and the default stays; the array is
     * recycled either way.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.app);
            try {
                this.thresholdLines = array.getInt(R.styleable.app_ellipsizeMaxLines, 3);
            } catch (Exception ignore) {

            }
            array.recycle();
        }

    }

    /**
     * Returns the text last passed to setText when there is one, so callers get the uncut text
     * even while a shortened copy with "..." is displayed.
     */
    @Override
    public CharSequence getText() {
        if (this.originalText != null) {
            return this.originalText;
        }
        return super.getText();
    }

    /**
     * 每次文本变化后状态重置为 {@link MeasureState#UNKOWN}，测量时重新尝试截断，截断完成后状态为 {@link MeasureState#FIXED}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.measureState == MeasureState.UNKOWN) {

            // 固定行数
            int line = this.thresholdLines;

            // 先重置最大行数来进行测量
            setMaxLines(this.unlimitedLines);
            // With the limit lifted, getLineCount gives the full text's line count even if an
            // earlier cut had capped the lines.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int lineCount = this.getLineCount();
            if (lineCount > line) {
                // 再次按照指定的行数来进行测量
                setMaxLines(line);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // XXX：截断后，最后一行可能不能够显示全整行
                //      逐个减少字符，直到 TEXT + "..." 的实际测量行数不超过指定行数

                int lineEnds = getLayout().getLineEnd(line - 1);
                CharSequence text = this.originalText.subSequence(0, lineEnds);
                // 去除尾部空白
                while (text != null && text.length() > 0 && text.subSequence(text.length() - 1, text.length()).toString().trim().length() == 0) {
                    text = text.subSequence(0, text.length() - 1);
                }

                // Each pass drops one more trailing character (index 0 drops none), appends "...",
                // and remeasures; it stops once the result fits or index reaches the length.
                // Example: if 120 characters plus "..." wraps to 4 lines, it tries 119, then 118,
                // and so on. Spanned text is copied into a SpannableStringBuilder so its spans
                // survive.
                CharSequence resultText;
                int index = 0;
                do {
                    resultText = text.subSequence(0, text.length() - index);
                    if (resultText instanceof Spanned) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(resultText);
                        ssb.append("...");
                        resultText = ssb;
                    } else {
                        resultText = resultText.toString() + "...";
                    }
                    // Calls super.setText directly so the stored full text and the measure state
                    // are not overwritten by the shortened copy.
                    super.setText(resultText, this.bufferType);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                    index = index + 1;
                } while (getLineCount() > line && index < text.length());
            }

            if (this.measureListener != null) {
                // Reports the full count and the shown count: 5 lines with a threshold of 3 gives
                // (5, 3); 2 lines gives (2, 2).
                this.measureListener.onTextMeasured(lineCount, Math.min(line, lineCount));
            }

            // Later measures become plain super calls until setText or setThresholdLines resets
            // the state.
            this.measureState = MeasureState.FIXED;

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void setOnTextMeasureListener(OnTextMeasureListener lineMeasureListener) {
        this.measureListener = lineMeasureListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.bufferType = type;
        this.originalText = text;
        this.measureState = MeasureState.UNKOWN;

        super.setText(text, type);
    }

    /**
     * Setting the stored full text again restores it on screen and resets the state; the layout
     * request then runs the cut with the new limit.
     */
    public void setThresholdLines(int lines) {
        this.thresholdLines = lines;
        this.setText(this.originalText);
        this.requestLayout();
    }
}
