/*
 * Handles page switcher events for the workspace. Adding a view records its index, leaves switcher
 * mode and, in mode 1, moves the placeholder item to that page. Removing a view in mode 0 shows
 * that page. Starting a switch adds a new screen if needed, and selecting a page may delete it.
 * Deselecting a page makes it the default screen and saves that choice.
 */
package com.prinedex.slauncher;

import android.util.Log;
import android.view.View;

class WorkspaceSwitcherListener implements PagedViewSwitcherListener {
	final Workspace workspace;

	WorkspaceSwitcherListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void onViewAdded(PagedViewSwitcher switcher,
			View view, int index) {
		this.workspace.addedPage = index;
		this.workspace.exitSwitcherMode(true);
		if (switcher.getMode() == 1) {
			// placeholderView is set by the move action in WorkspaceActionModeCallback; if it is
			// null, the move is logged as an error and skipped.
			if (this.workspace.placeholderView == null) {
				Log.e("Launcher.Workspace", "workspace item move error");
				return;
			}
			this.workspace.moveItemToPage(this.workspace.placeholderView, index);
		}
	}

	@Override
	public void onViewRemoved(PagedViewSwitcher switcher,
			View view, int index) {
		if (switcher.getMode() == 0)
			this.workspace.showPage(index);
	}

	@Override
	public void onSwitchStart(PagedViewSwitcher switcher) {
		this.workspace.addNewScreenIfNeeded();
	}

	@Override
	public void onPageSelected(PagedViewSwitcher switcher, int index) {
		if (!this.workspace.confirmDeleteScreen(index))
			this.workspace.deleteScreen(index);
	}

	@Override
	public void onPageDeselected(PagedViewSwitcher switcher,
			int index) {
		// The default screen is stored on the workspace, in the static Launcher field and in the
		// "workspace.screen_default" setting.
		this.workspace.defaultScreen = index;
		Launcher.defaultScreen = index;
		this.workspace.launcher.saveSetting("workspace.screen_default", Integer.valueOf(index));
	}
}
