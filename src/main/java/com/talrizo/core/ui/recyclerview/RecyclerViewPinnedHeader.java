/*
 * Draws a copy of the current section's header over the leading edge of the list while scrolling,
 * when the adapter is a SectionedRecyclerAdapter and pinning is enabled. On each scroll or adapter
 * change, updatePinnedHeader takes the section of the first visible row and builds, binds,
 * measures and lays out a header holder for it. updatePinOffset then computes how far to push that
 * header back so the next section's row can slide it out. dispatchDraw paints the holder over the
 * children. dispatchTouchEvent routes presses inside it to its clickable child views, because the
 * drawn header is never added as a child here.
 */
package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class RecyclerViewPinnedHeader extends RecyclerViewImpl{
	/**
	 * a class that represents the currently pinned header's state.
	 */
	class PinnedHeaderState {
		/** the associated section of the header. */
		int position;
		/** the view type of the header. */
		int viewType;
		/** the cache of the created ItemViewHolder. */
		ItemViewHolder holder;
	}

	SectionedRecyclerAdapter pinAdapter;
	PinnedHeaderState pinnedHeader;
	/**
	 * Start edge of the pinned header along the scroll axis, used in the clip rectangle and in the
	 * touch hit tests.
	 */
	private float pinOffset;
	/**
	 * Zero or negative: how far the header is shifted back so it does not cover the next section's
	 * first row.
	 */
	private float pinTranslation;
	private boolean pinEnabled = false;

	/**
	 * Movement in pixels beyond which a press on the header is dropped. The long-press delay below
	 * is in milliseconds.
	 */
	private int touchSlop;
	private int longPressTimeout;
	
	public RecyclerViewPinnedHeader(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}
	public RecyclerViewPinnedHeader(Context context, @Nullable AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, @Nullable AttributeSet attrs){
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}
	
	private void updatePinnedHeader() {
		// With no sectioned adapter or with pinning off, the state is cleared and a redraw is
		// requested so a header drawn earlier disappears.
		if(pinAdapter==null || !pinEnabled) {
			pinnedHeader = null;
			invalidate();
			return;
		}

		// find out topmost visible position.
		int topPosition = getFirstVisiblePosition();
		int unprintedHeaders = getHeaderViewsCount();
		if (topPosition < unprintedHeaders) {
			pinnedHeader = null;
			return;
		}

		// Keeps the index off the footer rows. Example: topPosition 11, item count 12, one footer
		// and one header give count min(11, 10) = 10 and position 9.
		int count = Math.min(topPosition, getAdapter().getItemCount()-getFooterViewsCount() -1);

		// get section information.
		int position = count - unprintedHeaders;
		int section = pinAdapter.getSectionIndex(position);

		int viewType = pinAdapter.getSectionViewType(section);

		// Same section already cached: nothing is rebuilt, and the caller still recomputes the
		// offset.
		if (pinnedHeader != null && pinnedHeader.holder != null && pinnedHeader.position == section) {
			return;
		}

		// create a new cache and store in the field.
		PinnedHeaderState header = new PinnedHeaderState();
		header.position = section;
		header.viewType = viewType;
		// A holder is reused across sections only when the view type matches, and it is rebound
		// below either way.
		if (pinnedHeader != null && viewType == pinnedHeader.viewType) {
			// reuse the previous cache.
			header.holder = pinnedHeader.holder;
		} else {
			// create a new cached view.
			header.holder = pinAdapter.onCreateHeaderViewHolder(RecyclerViewPinnedHeader.this, viewType);
		}
		// bind section data.
		pinAdapter.onBindHeaderViewHolder(header.holder, header.position, true);

		// fix the measurements of the cached view.
		int widthSpec;
		int heightSpec;
		if(!isHorizontal) {
			widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			ViewGroup.LayoutParams params = header.holder.itemView.getLayoutParams();
			// A positive fixed size in the header's params is kept exactly. Otherwise the scroll
			// axis is measured unconstrained, while the cross axis is forced to this list's
			// measured size.
			if(params!=null && params.height>0) {
				heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			}
			else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
		}
		else {
			ViewGroup.LayoutParams params = header.holder.itemView.getLayoutParams();
			if(params!=null && params.width>0) {
				widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
			}
			else {
				widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		}
		header.holder.itemView.measure(widthSpec, heightSpec);
		// Gives the view bounds so it can draw and so getWidth and getHeight work in hit tests. It
		// sits at the origin and is moved only through the canvas.
		header.holder.itemView.layout(0, 0, header.holder.itemView.getMeasuredWidth(), header.holder.itemView.getMeasuredHeight());

		// and save the header.
		pinnedHeader = header;
	}

	private void updatePinOffset() {
		if (pinnedHeader == null || pinnedHeader.holder == null || !pinEnabled) {
			return;
		}
		pinTranslation = 0;

		int headerHeight = isHorizontal?pinnedHeader.holder.itemView.getMeasuredWidth():pinnedHeader.holder.itemView.getMeasuredHeight();

		final int topPtId = getFirstVisiblePosition();
		final int bottomPtId = Math.min(getLastVisiblePosition(), pinAdapter.getItemCount()-getFooterViewsCount() -1);
		View viewCanvas = null;
		// Finds the first visible row belonging to a different section. Its child index is its
		// position minus the first visible position.
		for(int ptId = topPtId; ptId<=bottomPtId; ptId++) {
			if(pinAdapter.getSectionIndex(ptId - getHeaderViewsCount())!=pinnedHeader.position) {
				viewCanvas = getChildAt(ptId-topPtId);
				break;
			}
		}
		if(viewCanvas==null && footerContainer.getParent()!=null && footerContainer.getTop()<getHeight()) {//循环到最后也没有canvas，可能是最后的footer
			viewCanvas = footerContainer;
		}

		// Example: a 48 px header with the boundary row at 30 gives min(0, -(48-30)) = -18, so the
		// header is drawn 18 px back. A boundary at 60 gives 0.
		if (viewCanvas != null) {
			//确保被pin 名字不会越过下一个不同的区域名字
			pinTranslation = Math.min(0, - (headerHeight - (isHorizontal?viewCanvas.getLeft():viewCanvas.getTop())));
		}

		// and invalidate the view.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first so the pinned header paints over them.
		super.dispatchDraw(canvas);

		if (isInEditMode()) {
			return;
		}

		// A local copy keeps one state for the whole draw even if the field is replaced meanwhile.
		PinnedHeaderState pinnedHeader = this.pinnedHeader;
		if (pinnedHeader != null && pinnedHeader.holder != null && pinEnabled) {
			int saveCount;
			if(isHorizontal) {
				saveCount = canvas.save();
				// The clip is set before translating, so the part pushed past the edge by a
				// negative translation is cut off rather than drawn.
				canvas.clipRect(pinOffset, 0, pinOffset+pinnedHeader.holder.itemView.getMeasuredWidth(), getHeight());
				canvas.translate(pinTranslation, 0);
			}
			else {
				saveCount = canvas.save();
				canvas.clipRect(0, pinOffset, getWidth(), pinOffset+pinnedHeader.holder.itemView.getMeasuredHeight());
				canvas.translate(0, pinTranslation);
			}
			pinnedHeader.holder.itemView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}


	View pressedView;
	boolean touchInHeader;
	float downX, downY;

	Runnable longPressRunnable;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isInEditMode()) {
			// In edit mode no touch is dispatched at all.
			return false;
		}
		if (pinAdapter == null || pinnedHeader == null || pinnedHeader.holder == null) {
			return super.dispatchTouchEvent(ev);
		}

		float x = ev.getX();
		float y = ev.getY();

		switch(ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;

				if(isHorizontal) {
					// The far edge includes pinTranslation, so while the header is partly pushed
					// out only its visible part counts as a hit.
					touchInHeader = x>=pinOffset && x<=pinTranslation + pinOffset + pinnedHeader.holder.itemView.getWidth();
				}
				else {
					touchInHeader = y>=pinOffset && y<=pinTranslation + pinOffset + pinnedHeader.holder.itemView.getHeight();
				}

				if(touchInHeader) {
					if(isHorizontal) {
						// Undoing the translation and offset turns the touch into the header
						// view's own coordinates.
						pressedView = findPressedChild(pinnedHeader.holder.itemView, x - pinTranslation - pinOffset, y);
					}
					else {
						pressedView = findPressedChild(pinnedHeader.holder.itemView, x, y - pinTranslation - pinOffset);
					}
				}

				if(pressedView!=null) {
					pressedView.setPressed(true);

					if(pressedView.isLongClickable()) {
						longPressRunnable = new Runnable() {
							@Override
							public void run() {
								// Acts only if it is still the current runnable and the press is
								// still held. A runnable from an earlier press, or one whose press
								// was released by UP, cancel or a move, does nothing.
								if(longPressRunnable == this) {
									if(pressedView!=null && pressedView.isLongClickable()) {
										pressedView.setPressed(false);
										try {
											pressedView.performLongClick();
										}
										catch(Exception ex) {
										}
										pressedView = null;
									}
								}
							}
						};
						postDelayed(longPressRunnable, longPressTimeout);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(pressedView!=null) {
					View newPressedChild = isHorizontal?findPressedChild(pinnedHeader.holder.itemView, x - pinTranslation - pinOffset, y):findPressedChild(pinnedHeader.holder.itemView, x, y - pinTranslation - pinOffset);
					if(newPressedChild!=pressedView) {
						pressedView.cancelLongPress();
						pressedView.setPressed(false);
						pressedView = null;
					}
					else {
						// Compares straight-line distance from the down point: a move of 6 px
						// across and 8 px down is 10 px.
						if(Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY)) > touchSlop) {
							pressedView.cancelLongPress();
							pressedView.setPressed(false);
							pressedView = null;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(pressedView!=null) {
					pressedView.cancelLongPress();

					pressedView.setPressed(false);

					// A click fires only if the press lasted until UP. A view without click
					// listeners just loses its pressed state.
					if(pressedView.hasOnClickListeners()) {
						try {
							pressedView.performClick();
						}
						catch(Exception ex) {
						}
					}
					pressedView = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if(pressedView!=null) {
					pressedView.cancelLongPress();
					pressedView.setPressed(false);
					pressedView = null;
				}
				break;

		}

		// touchInHeader is set on DOWN and kept for the rest of the gesture, and each event of it
		// redraws to show pressed states.
		if(touchInHeader) {
			postInvalidate();
		}

		// Short-circuit: when the gesture began in the header, super is not called, so the rows
		// underneath neither scroll nor receive the gesture.
		if(touchInHeader || super.dispatchTouchEvent(ev)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onAdapterChanged() {
		super.onAdapterChanged();
		// The header is chosen before the offset, because the offset reads the freshly measured
		// holder.
		updatePinnedHeader();
		updatePinOffset();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updatePinnedHeader();
		updatePinOffset();
	}

	@Override
	public void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter type clears pinAdapter, and updatePinnedHeader then drops the pinned
		// state.
		this.pinAdapter = adapter instanceof SectionedRecyclerAdapter?(SectionedRecyclerAdapter)adapter:null;
	}

	public void setPinEnable(boolean pinEnable) {
		// Takes effect at the next scroll or adapter change, when updatePinnedHeader runs; no
		// redraw is requested here.
		this.pinEnabled = pinEnable;
	}
	View findPressedChild(View child, float x, float y) {
		// Looks for a view with click listeners first, then for a long-clickable one. Because
		// findPressableChild recurses through this method, that preference applies inside each
		// child subtree, in child order.
		View view = findPressableChild(child, x, y, false);
		if(view!=null) {
			return view ;
		}

		return findPressableChild(child, x, y, true);
	}

	View findPressableChild(View child, float x, float y, boolean checkLongClickable) {
		if(child instanceof ViewGroup) {
			for(int i = 0; i<((ViewGroup)child).getChildCount(); i++) {
				View view = ((ViewGroup)child).getChildAt(i);
				// Children are tested before their parent, so the deepest hit wins. Coordinates
				// shift only by each child's left and top.
				View pressedChild = findPressedChild(view, x- view.getLeft(), y - view.getTop());
				if(pressedChild!=null) {
					return  pressedChild;
				}
			}
		}

		if(checkLongClickable) {
			// All four edges are checked against the child-relative coordinates.
			return child.isLongClickable()&& (x>=0 && y>=0 && child.getWidth()>=x && child.getHeight()>=y) ? child :null;
		}
		else {
			return child.hasOnClickListeners() && (x>=0 && y>=0 && child.getWidth()>=x && child.getHeight()>=y) ? child :null;
		}
	}
}
