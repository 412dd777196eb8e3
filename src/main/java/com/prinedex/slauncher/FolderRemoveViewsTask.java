/*
 * Removes a batch of views from a folder's content and then refreshes the folder. If the folder's
 * state is 1, the relayout is deferred by setting pendingSetup. Otherwise the content is laid out
 * for the new item count. Once one or no items remain, the folder's onSingleItemLeft runs.
 */
package com.prinedex.slauncher;

import android.view.View;

import java.util.ArrayList;

class FolderRemoveViewsTask implements Runnable {
	final AbstractFolder folder;
	/**
	 * Raw list whose elements are cast to View in run; any other element type throws
	 * ClassCastException.
	 */
	final ArrayList views; //<View>
	
	FolderRemoveViewsTask(final AbstractFolder abstractFolder, final ArrayList arraylist) {
		folder = abstractFolder;
		views = arraylist;
	}
	
	@Override
	public void run() {
		for(Object o : views) {
			View v = (View)o;
			folder.content.removeView(v);
		}
		
		if (folder.state == 1) {
			folder.pendingSetup = true;
		} else {
			folder.setupContentForNumItems(folder.getItemCount());
		}
		
		// Checked after removal: a folder left with 1 or 0 items triggers onSingleItemLeft,
		// whichever layout branch ran.
		if(folder.getItemCount() <= 1) {
			folder.onSingleItemLeft();
		}
	}
}
