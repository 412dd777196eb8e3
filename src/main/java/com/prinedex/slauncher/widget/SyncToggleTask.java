/*
 * Inverts the global auto-sync setting on a background thread, then refreshes the owning toggle on
 * the UI thread.
 */
package com.prinedex.slauncher.widget;

import android.content.ContentResolver;
import android.os.AsyncTask;

class SyncToggleTask extends AsyncTask<Void, Void, Boolean>{
	final SyncToggle owner;
	
	SyncToggleTask(SyncToggle owner){
		this.owner = owner;
	}

	@Override
	protected Boolean doInBackground(Void... args){
		final boolean cur = ContentResolver.getMasterSyncAutomatically();
		ContentResolver.setMasterSyncAutomatically(!cur);
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean state){
		onToggled(state);
	}
	
	/**
	 * refresh reads the setting anew, so the icon ignores the passed state.
	 */
	protected void onToggled(Boolean state){
		owner.refresh();
	}
}
