/*
 * Content observer that recounts the items of the all-apps settings fragment whenever the observed
 * content changes, with callbacks delivered through the supplied handler.
 */
package com.prinedex.slauncher.usersettings;

import android.database.ContentObserver;
import android.os.Handler;

class AllAppsObserver extends ContentObserver {
	final AllAppsPreferenceFragment fragment;
	
	AllAppsObserver(AllAppsPreferenceFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean selfChange) {
		fragment.updateItemCount();
	}
}
