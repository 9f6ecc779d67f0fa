/*
 * Draws a bar split into steps whose widths are proportional to the lengths given to setStepMax,
 * with a divider drawn at each inner boundary. A fill from the left covers the steps below index
 * currentProgress plus extraProgress, capped at the total. Colors and divider width come from
 * layout attributes or from setters, which all call postInvalidate.
 */
package com.talrizo.core.ui.progressbar;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiStepProgressBar extends View {
    List<Long> steps = new ArrayList<Long>();

    /**
     * 当前进度
     */
    int currentProgress;

    /**
     * Sum of all step lengths, rebuilt by setStepMax; it is a float so xOffset / total in onDraw
     * is not integer division.
     */
    float total;

    int dividerWidth = 1;

    Paint dividerPaint = new Paint();
    Paint progressPaint = new Paint();
    long extraProgress;

    public MultiStepProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MultiStepProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.app);
            setProgressColor(a.getColor(R.styleable.app_multiStepProgressColor, 0xffefc94c));
            setDividerColor(a.getColor(R.styleable.app_multiStepDividerColor, 0xff696a6d));
            setDividerWidth((int) a.getDimension(R.styleable.app_multiStepDividerWidth, ViewUtils.dp2px(context, 1f)));
            a.recycle();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int xOffset = 0;
        int progress = 0;
        // Half the divider width, so each divider is centered on its boundary.
        float p = dividerWidth >> 1;
        final int width = getWidth();
        for (int i = 0; i < this.steps.size(); i++) {
            final long value = this.steps.get(i);
            xOffset += value;

            // Steps with an index below currentProgress count as done, e.g. currentProgress 2 sums
            // steps 0 and 1.
            if (i < currentProgress) {
                progress += value;
            }

            // The last step's end is the right edge, so it gets no divider.
            if (i == this.steps.size() - 1) {
                continue;
            }

            // Steps 30, 50, 20 on a 400px width put dividers at 30/100*400 = 120 and 80/100*400 =
            // 320.
            final int x = (int) ((xOffset / total * width));
            canvas.drawRect(x - p, 0, x + p, getHeight(), dividerPaint);

        }
        canvas.drawRect(0, 0, (int) Math.min((int) (progress + extraProgress), total) / total * width, getHeight(),
                progressPaint);
    }

    public void setDividerColor(final int color) {
        dividerPaint.setColor(color);
        postInvalidate();
    }

    public void setDividerWidth(int w) {
        dividerWidth = w;
        postInvalidate();
    }

    public void setProgressColor(final int color) {
        progressPaint.setColor(color);
        postInvalidate();
    }

    public void setStepMax(final List<Long> steps) {
        this.steps.clear();
        if (steps != null) {
            this.steps.addAll(steps);
        }

        // Total is reset and recomputed from the copied list; a null argument leaves no steps and
        // a total of 0.
        total = 0;
        for (Long step : this.steps) {
            total += step;
        }
        postInvalidate();

    }

}
