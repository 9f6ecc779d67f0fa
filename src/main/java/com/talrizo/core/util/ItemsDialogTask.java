/*
 * Runnable that builds and shows a list dialog of the given items, routing clicks through
 * ItemsDialogClickListener so only in-range indices reach the caller's listener.
 */
package com.talrizo.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

class ItemsDialogTask implements Runnable{
	final Context context;
	final String[] items;
	final DialogInterface.OnClickListener listener;
	ItemsDialogTask(Context context, String[] items, DialogInterface.OnClickListener listener){
		this.context = context;
		this.items = items;		
		this.listener = listener;
	}
	public void run() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setItems(items, new ItemsDialogClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
			// Reached only after show returns; any exception from building or showing skips it and
			// is swallowed.
			ViewUtils.dialogRef = new WeakReference<AlertDialog>(dialog);
		} catch (Exception e) {
		}					
	}
};
