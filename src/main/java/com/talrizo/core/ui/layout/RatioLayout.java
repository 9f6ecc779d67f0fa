/*
 * Frame that takes its height from its width and a width-to-height ratio.
 */
package com.talrizo.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width: height = width / whRatio (no ratio: as measured).
 */
public class RatioLayout extends FrameLayout {

    private float whRatio;

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
        // requestLayout makes the new ratio apply on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below keeps the parent's height spec unchanged.
        if (whRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 and whRatio 1.5 give an exact height of 200. The int cast drops
            // any fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / whRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
