/*
 * Draws a row of dot views, one per page, inside a horizontal scroll view inflated from a layout,
 * and marks the current page's dot as selected. setPageSize creates any missing dots and reapplies
 * the dot drawable to every dot. setCurrentItem stores the index, refreshes the selection and
 * scrolls the chosen dot into view. Gravity can be left, right or center and is applied to this
 * view and both inner layouts. The view takes no touches.
 */
package com.talrizo.core.ui;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talrizo.core.util.ViewUtils;

public class PageIndicator extends LinearLayout {

	private int currentIndex;
	private int pageSize;
	
	private LinearLayout contentLayout;
	LinearLayout indicatorLayout;
	int indicatorResId = R.drawable.page_indicator;
	Integer gravity;
	private HorizontalScrollView scrollView;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The dot drawable comes from the indicatorResId attribute and falls back to the default
	 * resource; gravity is center unless setGravity has already stored a value.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.app);
			indicatorResId = ta.getResourceId(R.styleable.app_indicatorResId, R.drawable.page_indicator);
			ta.recycle();
		}

		int g = Gravity.CENTER;
		if(gravity != null) g = gravity;

		indicatorLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_indicator, this, false);
		indicatorLayout.setGravity(g);
		addView(indicatorLayout);
		contentLayout = (LinearLayout) indicatorLayout.findViewById(R.id.pageIndicatorContent);
		contentLayout.setGravity(g);
		scrollView = (HorizontalScrollView) indicatorLayout.findViewById(R.id.pageIndicatorScrollView);
		
		if(gravity == null) {
			this.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Only the first pageSize dots are shown, and a single page hides every dot; with 6 dots and
	 * pageSize 4, dots 4 and 5 are gone.
	 */
	private void updateIndicators() {
		int l = contentLayout.getChildCount();
		for (int i = 0; i < l; i++) {
			View child = contentLayout.getChildAt(i);
			if (i < pageSize && pageSize != 1) {
				child.setVisibility(VISIBLE);
				// an index past the last dot selects the last dot
				child.setSelected(i == currentIndex || currentIndex >= l && i == l - 1);
			} else {
				child.setVisibility(GONE);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false means neither this view nor its children handle any touch.
		return false;
	}

	public void setCurrentItem(final int index) {
		currentIndex = index;
		if (index < contentLayout.getChildCount()) {
			updateIndicators();
			
				// Posting defers the scroll until after pending layout, so the dot's edges are
				// measured; with scrollX 0, width 100 and a dot whose right edge is 130, it
				// scrolls to 30 so the dot ends flush at the right.
				post(new Runnable() {
					@Override
					public void run() {
						try {
							View childAt = contentLayout.getChildAt(index);
							
							if(childAt.getLeft() < scrollView.getScrollX()) {
								scrollView.smoothScrollTo(childAt.getLeft(), 0);
							}
							if(childAt.getRight() > scrollView.getScrollX() + scrollView.getWidth()) {
								scrollView.smoothScrollTo(childAt.getRight() - scrollView.getWidth(), 0);
							}
						} catch(Exception ex) {}
					}
				});
		}
	}
	
	@Override
	public void setGravity(int gravity) {
		// only left, right and center are supported; anything else falls back to center
		if(gravity != Gravity.LEFT && gravity != Gravity.RIGHT && gravity != Gravity.CENTER) {
			// Recursing with CENTER takes the else branch, so the fallback is stored just like an
			// explicit value.
			setGravity(Gravity.CENTER);
		} else {
			this.gravity = gravity;
			// The null checks cover calls made before init has inflated the layouts.
			if(indicatorLayout != null) {
				indicatorLayout.setGravity(gravity);
			}
			if(contentLayout != null) {
				contentLayout.setGravity(gravity);
			}
			super.setGravity(this.gravity);
		}
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		int childCount = contentLayout.getChildCount();
		for(int i=0; i<childCount; i++) {
			contentLayout.getChildAt(i).setBackgroundResource(indicatorResId);
		}
		// Dots are only added, never removed; extra dots stay as children and updateIndicators
		// hides them. With 3 dots and pageSize 5, two 6dp squares with 3dp side margins are
		// appended.
		if(pageSize > childCount) {
			int dp6 = ViewUtils.dp2px(getContext(), 6);
			int horizontalMargin = ViewUtils.dp2px(getContext(), 3);
			
			for (int i = childCount; i < pageSize; i++) {
				View child = new View(getContext());
				child.setBackgroundResource(indicatorResId);
				
				LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(dp6, dp6);
				paramsLayout.setMargins(horizontalMargin, 0, horizontalMargin, 0);
				contentLayout.addView(child,  paramsLayout);
			}
		}
		updateIndicators();
	}

}
