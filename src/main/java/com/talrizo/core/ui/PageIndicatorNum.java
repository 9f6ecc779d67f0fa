/*
 * Shows the current page as centered white 12sp text in the form current / total, turning the
 * zero-based index into a one-based one.
 */
package com.talrizo.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PageIndicatorNum extends FrameLayout {

	private int currentItem = 0;
	private int pageSize;

	private TextView textView;

	public PageIndicatorNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PageIndicatorNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// In the layout editor preview no text view is created.
		if(isInEditMode()) return;

		textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(12);
		LayoutParams layoutParams = new LayoutParams(-2, -2, Gravity.CENTER);
		this.addView(textView, layoutParams);

	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
		// Index 0 with pageSize 4 reads 1 / 4.
		textView.setText((this.currentItem + 1) + " / " + this.pageSize);
	}

	/**
	 * Only stores the total; the text changes on the next setCurrentItem call.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}

	public void setTextSize(float textSize) {
		this.textView.setTextSize(textSize);
	}
}
