/*
 * Restarts the application's model loader each time the observed content changes, whatever the
 * selfChange value.
 */
package com.prinedex.slauncher;

import android.database.ContentObserver;
import android.os.Handler;

class FavoritesObserver extends ContentObserver {
	final LauncherApplication application;
	
	FavoritesObserver(final LauncherApplication la, final Handler handler) {
		super(handler);
		application = la;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		application.model.startLoader(application, false);
	}
}
