/*
 * On click, asks the launcher to close its current folder and then opens this all-apps folder
 * inside the all-apps view.
 */
package com.prinedex.slauncher;

import android.view.View;

class AllAppsFolderOpenClickListener implements View.OnClickListener {
	final AllAppsFolder folder;

	AllAppsFolderOpenClickListener(final AllAppsFolder folder) {
		this.folder = folder;
	}

	@Override
	public void onClick(View v) {
		folder.launcher.closeFolder();
		folder.launcher.getAllAppsView().setFolderOpen((AllAppsFolderInfo)(folder.info), true);
	}
	
}
