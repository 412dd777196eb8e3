/*
 * Handles a click on an all-apps folder's add control by recording that folder as the launcher's
 * editing folder and then opening the app chooser for a result.
 */
package com.prinedex.slauncher;

import android.content.Intent;
import android.view.View;

class AllAppsFolderAddClickListener implements View.OnClickListener {
	final AllAppsFolder folder;

	AllAppsFolderAddClickListener(final AllAppsFolder folder) {
		this.folder = folder;
	}

	@Override
	public void onClick(View v) {
		// Recorded before the chooser starts. The extras pass the folder id and mark the request
		// as coming from all apps.
		folder.launcher.setEditingFolder((AllAppsFolderInfo) folder.info);
		final Intent intent = new Intent(folder.launcher, FolderAppChooseActivity.class);
		intent.putExtra("folderId", folder.info.id);
		intent.putExtra("fromAllapps", true);
		folder.launcher.startActivityForResultSafely(intent, Launcher.REQUEST_ADD_APPS);
	}
	
}
