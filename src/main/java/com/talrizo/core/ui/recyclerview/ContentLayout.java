/*
 * Wraps one content view in a vertical LinearLayout whose length along the chosen axis is forced
 * to a stored size. The content comes first and a weighted spacer after it, so extra space falls
 * after the content. setHorizontal swaps the child params to match the axis.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class ContentLayout extends LinearLayout {
    private LinearLayout content;
    private View spacer;//如果header高度违规时，用spacer填充位置
    private int size = 0;// header宽高：水平模式时为宽度，垂直模式时为高度
    private boolean horizontal=false;

    public ContentLayout(Context context){
        super(context);
        setOrientation(VERTICAL);

        content = new LinearLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        spacer = new View(context);
        addView(spacer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public int getSize(){
        return size;
    }

    public void addContent(View contentView){
        content.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSize(int s){
        // Negative input clamps to 0, so setSize(-5) stores 0. requestLayout makes onMeasure apply
        // the new value.
        size = s<0?0:s;
        requestLayout();
    }

    public void setHorizontal(boolean horizontal){
        this.horizontal = horizontal;
        if(horizontal){
            spacer.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            content.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        else{
            spacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (horizontal) {
            // Only the axis picked by horizontal becomes EXACTLY size, and the other keeps the
            // parent's spec. At the initial size of 0 the view measures to zero along that axis
            // until setSize is called.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContent(View contentView) {
        // Clears earlier content first, so unlike addContent this leaves exactly one content
        // child.
        content.removeAllViews();
        addContent(contentView);
    }
}
