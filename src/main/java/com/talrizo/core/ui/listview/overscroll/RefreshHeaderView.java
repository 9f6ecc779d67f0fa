/*
 * Header view that pins its content to the bottom of a box whose height is set exactly by
 * setFixedHeight. A weighted spacer sits above a bottom-centred frame, so as the fixed height
 * grows the extra space opens above the content rather than below it. setContent swaps the single
 * child of that frame and can also replace the frame's own layout parameters.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class RefreshHeaderView extends LinearLayout {

	private FrameLayout contentFrame;
	
	private int fixedHeight = 0;

	public RefreshHeaderView(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		
		// Added before the frame so the spacer, not the content, fills the space at the top.
		LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
		View v = new View(context);
		this.addView(v, spaceLayoutParams);
		
		this.contentFrame = new FrameLayout(context);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(-1, -2);
		lps.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		this.addView(this.contentFrame, lps);

	}

	public int getFixedHeight() {
		return fixedHeight;
	}
	
	public void setContent(View view, FrameLayout.LayoutParams contentFrameLayoutParams, LinearLayout.LayoutParams frameLayoutParams) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, contentFrameLayoutParams);
		
		// A null argument keeps the frame's current match-width, wrap-height bottom-centred
		// parameters.
		if(frameLayoutParams != null) {
			contentFrame.setLayoutParams(frameLayoutParams);
		}
		
		requestLayout();
	}
	
	public void setFixedHeight(int fixedHeight) {
		this.fixedHeight = fixedHeight;

		requestLayout();
	}

	// The height is always forced to the fixed height, whatever the parent asks for.
	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, MeasureSpec.makeMeasureSpec(this.fixedHeight, 1073741824));
	}
	
}
