/*
 * Static view helpers: filling a container with child views from a list or an adapter, unit and
 * colour maths, recursive searches of a view tree, and showing toasts, dialogs, popup menus and
 * the soft keyboard. The buildSubItem overloads reuse children by position, inflate only what is
 * missing, then hide leftovers and drop their images through clearViewMemory. Three static weak
 * references track the latest toast, items dialog and popup menu: showToast reuses the cached
 * toast, ItemsDialogTask writes dialogRef, and showPopupMenu sets and clears popupMenuRef.
 */
package com.talrizo.core.util;

import app.fitness.core.model.response.BaseResponse2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;

import app.concurrent.MainThreadUtil;

import com.valnovio.yoga.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
	
	public static interface UiUpdater<T>{
		void updateUi(View view, Integer index, T data);
	}
	
	/**
	 * Shows one child per element up to maxCount. For example, with minCount 3, maxCount 5 and 7
	 * elements, 5 children show. With 1 element, child 0 shows and children 1 and 2 turn
	 * INVISIBLE.
	 */
	public static final <T> void buildSubItem(ViewGroup parentView, int layoutId, List<T> datas, int maxCount, int minCount, UiUpdater<T> updater){
		int size = parentView.getChildCount();
		// Pads the container to minCount children first, so those slots exist even with no data.
		while(size < minCount){
			inflateChild(parentView, layoutId, true);
			size ++;
		}

		int viewCount = 0;
		if(datas != null){
			// A null list counts as empty, so every child is then hidden.
			viewCount = Math.min(maxCount, datas.size());
		}
		
		for(int i=0; i<viewCount; i++){
			View childView = null;
			if(i < parentView.getChildCount()){
				childView = parentView.getChildAt(i);
			}else{
				childView = inflateChild(parentView, layoutId, true);
			}
			childView.setVisibility(View.VISIBLE);
			updater.updateUi(childView, i, datas.get(i));
		}
		
		for(int i = viewCount ; i<parentView.getChildCount() ; i++){
			View childView = parentView.getChildAt(i);
			// Slots below minCount stay INVISIBLE and keep their space; later ones become GONE.
			childView.setVisibility(i < minCount ? View.INVISIBLE : View.GONE);
			clearViewMemory(childView);
		}
		
	}
	
	public static final <T> void buildSubItem(ViewGroup parentView, int layoutId, List<T> datas, int maxCount, UiUpdater<T> updater){
		buildSubItem(parentView, layoutId, datas, maxCount, 0, updater);
	}
	
	public static final <T> void buildSubItem(ViewGroup parentView, int layoutId, List<T> datas, UiUpdater<T> updater){
		buildSubItem(parentView, layoutId, datas, Integer.MAX_VALUE, 0, updater);
	}
	
	/**
	 * Held weakly so the static field does not keep the toast alive.
	 */
	public static WeakReference<Toast> toastRef;
	
	public static WeakReference<? extends Dialog> dialogRef;

	
	/**
	 * Points at the menu from showPopupMenu while it is open and is reset to null on dismiss.
	 */
	public static WeakReference<? extends PopupMenu> popupMenuRef;
	

	/**
	 * A child at position i is reused only if it carries an ItemViewHolder under
	 * R.id.tag_view_holder. Otherwise it is removed, and a new holder's view is created, tagged
	 * and inserted at i. Each child is then bound with a null payload.
	 */
	public static final <V extends ItemViewHolder> void buildSubItem(ViewGroup parentView, ItemAdapter<V> adapter){
		int count = adapter.getItemCount();
		
		for(int i=0; i<count; i++){
			View childView = null;
			if(i < parentView.getChildCount()){
				childView = parentView.getChildAt(i);
				if(childView.getTag(R.id.tag_view_holder) instanceof ItemViewHolder){
				}else{
					parentView.removeViewAt(i);
					childView = null;
				}
			}else{
				childView = null;
			}
			
			if(childView == null){
				V viewHolder = (V)adapter.onCreateViewHolder(parentView, adapter.getItemViewType(i));
				childView = viewHolder.itemView;
				childView.setTag(R.id.tag_view_holder, viewHolder);
				parentView.addView(childView, i);
			}
			
			adapter.onBindViewHolder((V)childView.getTag(R.id.tag_view_holder), i, null);
			childView.setVisibility(View.VISIBLE);
		}
		
		// Children past the adapter count become GONE and release images, but stay attached for
		// later reuse.
		for(int i = count ; i<parentView.getChildCount() ; i++){
			View childView = parentView.getChildAt(i);
			childView.setVisibility(View.GONE);
			ViewUtils.clearViewMemory(childView);
		}
		
	}
	
	public static int dp2px(Context context, float dpVal) {
		// Adding 0.5 before the cast rounds to nearest for non-negative values; for example, 3 dp
		// at density 2.625 is 7.875, giving 8 px.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float SpVal) {
		return (int) (SpVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	// 将color1和color2根据百分比ratio计算混合色
	public static final int blendColors(int color1, int color2, float ratio) {
		// ratio weights color1 in every channel, alpha included, and each result is truncated; for
		// example, ratio 0.25 with reds 200 and 100 gives 50 + 75 = 125.
		final float inverseRatio = 1f - ratio;
		float a = (Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio);
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}

	public static void hideSoftInput(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 释放View的内存
	 * 
	 * @param view
	 */
	public static void clearViewMemory(View view) {
		if (view instanceof ImageView) {
			Object tag = view.getTag();
			// An ImageView whose plain tag equals "keepImage" keeps its bitmap; every other
			// ImageView has it cleared, and view groups are walked recursively.
			if ("keepImage".equals(tag)) {
			}else{
				((ImageView) view).setImageBitmap(null);
			}
		}else if(view instanceof ViewGroup){
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearViewMemory(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public final static View inflateChild(ViewGroup parentView, int layoutId, boolean addIn) {
		View childView = null;
		// Inflating against the parent with attach false gives the child correct layout params
		// while returning the child itself rather than the parent.
		childView = LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
		if (addIn) {
			parentView.addView(childView);
		}
		return childView;
	}

	/**
	 * Searches depth-first in pre-order and stops at the first RecyclerView found, so only that
	 * one is scrolled; null gives false.
	 */
	public final static boolean scrollFirstRecyclerToTop(View view) {
		if (view == null) {
			return false;
		}
		if (view instanceof RecyclerView) {
			((RecyclerView)view).scheduleScrollToPosition(0);
			return true;
		}
		if(view instanceof ViewGroup){
			for(int i = 0 ; i < ((ViewGroup)view).getChildCount() ; i++){
				if(scrollFirstRecyclerToTop(((ViewGroup)view).getChildAt(i))) return true;
			}
		}
		return false;
	}

	public final static void logError(String log, Throwable t){
		
	}

	/**
	 * Pre-order depth-first search: returns the view itself if it matches, else the first matching
	 * descendant. A null cls or no match gives null.
	 */
	public final static <T extends View> T findFirstView(View view, Class<T> cls) {
		if (cls == null) {
			return null;
		}
		if (cls.isInstance(view)) {
			return (T)view;
		}

		if(view instanceof ViewGroup){
			for(int i = 0 ; i < ((ViewGroup)view).getChildCount() ; i++){
				T v = findFirstView(((ViewGroup)view).getChildAt(i), cls);
				if(v != null) return v;
			}
		}
		
		return null;
	}

	public final static List<View> findViewsByTag(View v, Object tag) {
		List<View> l = new ArrayList<View>();
		if (tag == null) {
			return l;
		}
		// Matches by identity or equals on the view's plain tag, collecting results in pre-order;
		// v must be non-null.
		if (v.getTag() == tag || (v.getTag() != null && v.getTag().equals(tag))) {
			l.add(v);
		}

		if(v instanceof ViewGroup){
			for(int i = 0 ; i < ((ViewGroup)v).getChildCount() ; i++){
				List<View> l0 = findViewsByTag(((ViewGroup)v).getChildAt(i), tag);
				if(l0 != null) l.addAll(l0);
			}
		}

		return l;
	}

	public static void showChoiceDialog(final Context context, final String[] items, DialogInterface.OnClickListener listener) {
		// The dialog is built inside ItemsDialogTask, which is handed to
		// MainThreadUtil.runOnMainThread.
		MainThreadUtil.runOnMainThread(new ItemsDialogTask(context, items, listener));
	}
	
	public static void showErrorToast(final Context context, final BaseResponse2 error){
		
		MainThreadUtil.runOnMainThread(new Runnable() {
			public void run() {
				// Fixed fallback text, used when error or its message is null.
				String msg = "网络出错，请重试！";
				if(error != null && error.getMessage() != null){
					msg = error.getMessage();
				}
				
				showToast(context, msg);
			}
		});
		
	}
	
	public static void showPopupMenu(final View view, final String[] items, final PopupMenu.OnMenuItemClickListener listener){
		// Runs from the view's message queue; items are added as titles in array order.
		view.post(new Runnable() {
			public void run() {
				PopupMenu popupMenu=new PopupMenu(view.getContext(), view);
				for(String item : items){
					popupMenu.getMenu().add(item);
				}
				
				popupMenu.setOnMenuItemClickListener(listener);
				popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
					public void onDismiss(PopupMenu popupmenu) {
						popupMenuRef = null;
					}
				});
				popupMenu.show();
				popupMenuRef = new WeakReference<PopupMenu>(popupMenu);
			}
		});
	}

	public static void showKeyboard(Activity activity, View v) {
		if (v != null) {
			v.requestFocus();
			final Activity fv = activity;
			final View fview = v;
			// Focus is requested now, but the keyboard is shown only when the task passed to
			// TimerManager.scheduleTask fires after 300.
			TimerManager.scheduleTask(new UiTimerTask() {
				public void onTick() {
					// A BaseActivity must still be resumed at that point, while any other activity
					// always proceeds; input manager exceptions are swallowed.
					boolean vv = fv instanceof BaseActivity ? ((BaseActivity) fv).isResumed() : true;
					if (vv) {
						try {
							InputMethodManager imm = (InputMethodManager) fv.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(fview, 0);
							imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
						} catch (Exception e) {
						}
					}
				}
			}, 300);

		}
	}

	/**
	 * info is a string resource id. If a cached toast is still reachable, its text is replaced and
	 * it is shown again; otherwise a new toast is made and cached.
	 */
	public static void showToast(final Context context, final int info) {
		if (context != null) {
			MainThreadUtil.runOnMainThread(new Runnable() {
				public void run() {
					Toast toast = toastRef != null ? toastRef.get() : null;
					if (toast == null) {
						toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
						toastRef = new WeakReference<Toast>(toast);
					} else {
						toast.setText(info);
					}

					toast.show();
				}
			});
		}
	}

	public static void showToast(final Context context, final String info) {
		// A null context or null text shows nothing.
		if (context != null && info != null) {
			MainThreadUtil.runOnMainThread(new Runnable() {
				public void run() {
					Toast toast = toastRef != null ? toastRef.get() : null;
					if (toast == null) {
						toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
						toastRef = new WeakReference<Toast>(toast);
					} else {
						toast.setText(info);
					}

					toast.show();
				}
			});
		}
	}
	
	private final static AtomicInteger idCounter = new AtomicInteger(1);
	
}
