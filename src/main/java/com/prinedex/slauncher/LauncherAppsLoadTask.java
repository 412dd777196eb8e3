/*
 * Loads app entries off the UI thread: doInBackground fills a new AppEntry2 through the launcher.
 * Then onPostExecute, which runs on the UI thread, stores it in the static Launcher.appEntries
 * before calling onAppEntriesLoaded.
 */
package com.prinedex.slauncher;

import android.os.AsyncTask;

class LauncherAppsLoadTask extends AsyncTask<Void, Void, AppEntry2> {
	final Launcher launcher;
	
	LauncherAppsLoadTask(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	protected AppEntry2 loadInBackground(Void... v) {
		AppEntry2 entry = new AppEntry2();
		launcher.loadAppEntries(entry);
		return entry;
	}
	
	protected void onLoadFinished(AppEntry2 result) {
		Launcher.appEntries = result;
		launcher.onAppEntriesLoaded();
	}

	@Override
	protected AppEntry2 doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(AppEntry2 result) {
		onLoadFinished(result);
	}

}
