/*
 * Runs a self-rescheduling check every 500 ms from attach to detach. Each run posts the task
 * again, and detaching removes the pending post, which ends the loop.
 */
package com.talrizo.customservices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.qiyukf.unicorn.R;

/**
 * 定时检查图片选择器的网格：有数据却没有子视图时，强制重新测量并布局根视图。
 */
public class RefreshFixedLayout extends FrameLayout {

	public RefreshFixedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RefreshFixedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleRefresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelRefresh();
	}

	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			View view = RefreshFixedLayout.this.findViewById(R.id.picker_images_gridview);
			if(view instanceof GridView){
				GridView gridview = (GridView)view;
				ListAdapter adapter = gridview.getAdapter();
				if(adapter.getCount() > 0 && gridview.getChildCount() == 0 && adapter instanceof BaseAdapter){
					view = view.getRootView();
					if(view != null){
						int x = view.getLeft();
						int y = view.getTop();
						int w = view.getWidth();
						int h = view.getHeight();
						if(w > 0 && h > 0){
							// The root is re-measured at exactly its current size and laid out at
							// its current position, so a 1080 by 1920 root at 0,0 keeps those
							// bounds; a zero-sized root is left alone.
							view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
							view.layout(x, y, x + w, y + h);
						}
					}
				}
			}
			// Reached on every run, whether or not a fix was applied.
			scheduleRefresh();
		}
	};

	private void scheduleRefresh(){
		postDelayed(refreshTask, 500);
	}

	private void cancelRefresh(){
		removeCallbacks(refreshTask);
	}

}
