/*
 * Shows a rating as a row of checkable star images, where each star's checked state feeds its
 * drawable state. The step value drives refreshSteps, which grows the row to the needed number of
 * stars, hides extras, sets checked state, images and gaps, then rewires click handlers. In
 * half-step mode each star covers two steps and an odd step shows the half image on the partly
 * filled star. When editable, tapping a star sets or lowers the step, and every setStep call, from
 * code or a tap, notifies the listener.
 */
package com.talrizo.core.ui;

import com.valnovio.yoga.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
	
	static class CheckableStarView extends ImageView implements Checkable {

		boolean checked = false;
		
		public CheckableStarView(Context context) {
			super(context);
			setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			setAdjustViewBounds(true);
			if(android.os.Build.VERSION.SDK_INT >= 16) {
				setCropToPadding(true);
			}
		}

		@Override
		public boolean isChecked() {
			return this.checked;
		}

		@Override
		public int[] onCreateDrawableState(int extraSpace) {
	       // One extra slot is reserved so state_checked can be merged, letting a selector
	       // drawable show a distinct checked image.
	       final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
	        if (isChecked()) {
	            mergeDrawableStates(drawableState, new int[] {android.R.attr.state_checked});
	        }
	        return drawableState;
		}
		
		@Override
		public void setChecked(boolean checked) {
			// Drawable state is refreshed only when the value actually changes.
			if(this.checked != checked) {
				this.checked = checked;
				refreshDrawableState();
			}
		}

		@Override
		public void toggle() {
			setChecked(!isChecked());
		}
		
	}
	 

	int step;

	OnStepChangeListener listener;

	int stepWidth;
    int stepHeight;
    int stepResId;
	int stepHalfResId;
	int maxStep;
	int itemGap = 0;

	boolean halfStepMode;

	boolean editable = false;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public RatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void addStepView() {
		ImageView child = new CheckableStarView(getContext());
		child.setImageResource(stepResId);

        // A width or height of zero or less falls back to wrap_content.
        int childW = stepWidth <= 0 ? LayoutParams.WRAP_CONTENT : stepWidth;
        int childH = stepHeight <= 0 ? LayoutParams.WRAP_CONTENT : stepHeight;

		addView(child, new LayoutParams(childW, childH));
	}

	private void updateClickListeners() {
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			if (this.editable) {
				// In half-step mode star i maps to step 2(i+1), so the third star stands for step
				// 6.
				final int targetStep = halfStepMode ? (i + 1) << 1 : (i + 1);
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Repeated taps on one star cycle full, half, then lower: for targetStep 4
						// the step goes 4 to 3 to 2, and any other step jumps to 4.
						if(halfStepMode) {
							int s = getStep();
							if(s == targetStep) {
								setStep(targetStep - 1);
							} else if(targetStep - 1 == s) {
                   				setStep(targetStep - 2);
             				} else { 
								setStep(targetStep);
						 	}
						} else {
							// Tapping the star that matches the current step lowers it by one, so
							// tapping the first star at step 1 clears the rating to 0.
							if(targetStep == getStep()) {
								setStep(targetStep - 1);
							} else {
								setStep(targetStep);
							}
						}
					}
				});
				child.setEnabled(true);
			} else {
				child.setOnClickListener(null);
				child.setEnabled(false);
			}
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		this.setGravity(Gravity.CENTER);
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.app);
			try {
				stepResId = ta.getResourceId(R.styleable.app_stepRes, 0);
				stepHalfResId = ta.getResourceId(R.styleable.app_stepResHalf, 0);
				halfStepMode = ta.getBoolean(R.styleable.app_stepHalfModel, false);
				int max = ta.getInt(R.styleable.app_stepMax, 3);
				int progress = ta.getInt(R.styleable.app_stepProgress, 0);
				stepWidth = ta.getDimensionPixelSize(R.styleable.app_stepWidth, 0);
				stepHeight = ta.getDimensionPixelSize(R.styleable.app_stepHeight, 0);
				this.itemGap = ta.getDimensionPixelSize(R.styleable.app_itemGap, 0);
				// Editable, max and step are applied in this order, each calling refreshSteps,
				// with the max defaulting to 3; any failure here is dropped and the array is still
				// recycled.
				this.setEditable(ta.getBoolean(R.styleable.app_stepEditable, false));
			 	this.setMax(max);
				this.setStep(progress);
			} catch(Exception ex) {}
			ta.recycle();
		}
	}

	private void refreshSteps() {
		// in half-step mode every star stands for two steps
		int stepSize = halfStepMode ? ((maxStep + 1) >> 1) : this.maxStep;
		// With maxStep 5 the half-step row needs (5+1)>>1 = 3 stars; missing stars are created
		// here and all up to that count made visible.
		for (int j = 0; j < stepSize; j++) {
			if (j >= this.getChildCount()) {
				addStepView();
			}
			this.getChildAt(j).setVisibility(View.VISIBLE);
		}
		for (int i = stepSize; i < this.getChildCount(); i++) {
			this.getChildAt(i).setVisibility(View.GONE);
		}

		for (int i = 0; i < this.getChildCount(); i++) {
			CheckableStarView child = (CheckableStarView) this.getChildAt(i);
			int res = 0;
			if (halfStepMode) {
				// For step 3 in half-step mode, stars 0 and 1 are checked and star 1 (3 >> 1)
				// shows the half image.
				child.setChecked((step + 1) >> 1 > i);
				boolean halfOne = (step % 2 == 1) && (i == step >> 1);
				res = halfOne ? stepHalfResId : stepResId;
			} else {
				child.setChecked(step > i);
				res = stepResId;
			}
			child.setImageResource(res);
			try {
				LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
				// The first star gets no left margin; each later one is spaced by itemGap.
				layoutParams.leftMargin = i == 0 ? 0 : itemGap;
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		updateClickListeners();
	}

	public int getStep() {
		return step;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		this.refreshSteps();
	}

	public void setListener(OnStepChangeListener listener) {
		this.listener = listener;
	}

	public final void setMax(int max) {
		this.maxStep = max;
		refreshSteps();
	}

	public void setRating(int rating) {
		setStep(rating);
	}

	/**
	 * The step is not clamped to the max; a larger value simply checks every visible star.
	 */
	public void setStep(int step) {
		this.step = step;
		this.refreshSteps();
		if (listener != null) {
			listener.onStepChanged(this);
		}
	}

	public static interface OnStepChangeListener {
		public void onStepChanged(RatingBar stepBar);
	}
}
