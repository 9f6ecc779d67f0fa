/*
 * Footer view that stacks a content row above a weighted spacer and measures itself at an exactly
 * fixed height. Content added through addContent or setContent sits at the top, and the spacer
 * takes whatever height remains. Changing the fixed height asks for a fresh layout.
 */
package com.talrizo.core.ui.listview.overscroll;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

class RefreshFooterView extends LinearLayout {

	private LinearLayout contentLayout;

	private int fixedHeight = 0;

	public RefreshFooterView(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);

		this.contentLayout = new LinearLayout(context);
		this.addView(contentLayout, new LinearLayout.LayoutParams(-1, -2));

		// Zero height with weight 1 makes the spacer absorb the leftover height below the content.
		LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
		View v = new View(context);
		this.addView(v, spaceLayoutParams);

	}

	public int getFixedHeight() {
		return fixedHeight;
	}

	public void addContent(View view){
		contentLayout.addView(view, new LinearLayout.LayoutParams(-1, -2));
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
	
	public void setContent(View contentView) {
		contentLayout.removeAllViews();
		addContent(contentView);
	}

}
