/*
 * Holds one footer view inside a vertical LinearLayout whose length along the chosen axis is
 * forced to a stored size. A weighted spacer comes before the footer frame, and gravity on both
 * the frame and this layout aligns the footer to the bottom, or to the right in horizontal mode.
 * setHorizontal swaps the spacer and frame params and that gravity together, so both must be
 * applied again after a mode change.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class FooterLayout extends LinearLayout {
    private FrameLayout footer;
    private View spacer;//如果footer高度违规时，用spacer填充位置
    private int size = 0;// footer宽高：水平模式时为宽度，垂直模式时为高度
    private boolean horizontal=false;

    public FooterLayout(Context context){
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

        spacer = new View(context);
        addView(spacer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        footer = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        addView(footer, layoutParams);
    }

    public int getSize(){
        return size;
    }

    /**
     * Replaces any earlier footer child. The caller's FrameLayout params are applied as given, so
     * the caller controls how the content sits inside the frame.
     */
    public void setFooterContent(View footerContent, FrameLayout.LayoutParams params){
        footer.removeAllViews();
        footer.addView(footerContent, params);
    }

    public void setSize(int s){
        // Negative sizes clamp to 0, and requestLayout lets onMeasure pick up the value.
        size = s<0?0:s;
        requestLayout();
    }

    public void setHorizontal(boolean horizontal){
        this.horizontal = horizontal;
        LayoutParams layoutParams;
        int orient;
        if(horizontal){
            spacer.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Horizontal mode aligns right and centers vertically. The same value is written to
            // the frame's layout gravity and to this layout's own gravity.
            orient = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        else{
            spacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            orient = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        layoutParams.gravity = orient;
        footer.setLayoutParams(layoutParams);
        setGravity(orient );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (horizontal) {
            // Only the axis chosen by horizontal is replaced with EXACTLY size, and the cross axis
            // keeps the parent's spec. With size still 0 the footer area measures to nothing along
            // that axis.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
