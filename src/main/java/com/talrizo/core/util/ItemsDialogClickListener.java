/*
 * Forwards item clicks from an items dialog to the task's listener, but only for indices inside
 * the task's item array and only when a listener is set.
 */
package com.talrizo.core.util;

import android.content.DialogInterface;

class ItemsDialogClickListener implements DialogInterface.OnClickListener{
	final ItemsDialogTask task;
	ItemsDialogClickListener(ItemsDialogTask task){
		this.task = task;
	}
	public void onClick(DialogInterface dialog, int which) {
		if(which >= 0 && which < task.items.length){								
			if(task.listener != null) task.listener.onClick(dialog, which);
		}
		
	}	
}
