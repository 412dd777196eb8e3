package com.prinedex.slauncher;

import android.util.Log;
import android.view.View;

/**
 * Handles page switcher callbacks for the workspace.
 */
class WorkspaceSwitcherListener implements PagedViewSwitcherListener {
	final Workspace workspace;

	WorkspaceSwitcherListener(Workspace paramWorkspace) {
		this.workspace = paramWorkspace;
	}

	@Override
	public void onViewAdded(PagedViewSwitcher paramPagedViewSwitcher,
			View paramView, int paramInt) {
		// The chosen page is recorded and switcher mode closed before any item move.
		this.workspace.addedPage = paramInt;
		this.workspace.exitSwitcherMode(true);
		// Mode 1 is the move mode that ACTION_MOVE enters; it moves the view held in
		// placeholderView to the selected page.
		if (paramPagedViewSwitcher.getMode() == 1) {
			// Without a placeholder, the error is logged and nothing is moved.
			if (this.workspace.placeholderView == null) {
				Log.e("Launcher.Workspace", "workspace item move error");
				return;
			}
			this.workspace.moveItemToPage(this.workspace.placeholderView, paramInt);
		}
	}

	@Override
	public void onViewRemoved(PagedViewSwitcher paramPagedViewSwitcher,
			View paramView, int paramInt) {
		// Clicks only show a page in mode 0; in other modes they are ignored.
		if (paramPagedViewSwitcher.getMode() == 0)
			this.workspace.showPage(paramInt);
	}

	@Override
	public void onSwitchStart(PagedViewSwitcher paramPagedViewSwitcher) {
		this.workspace.addNewScreenIfNeeded();
	}

	@Override
	public void onPageSelected(PagedViewSwitcher paramPagedViewSwitcher, int paramInt) {
		// Deletes at once only when confirmDeleteScreen returns false.
		if (!this.workspace.confirmDeleteScreen(paramInt))
			this.workspace.deleteScreen(paramInt);
	}

	@Override
	public void onPageDeselected(PagedViewSwitcher paramPagedViewSwitcher,
			int paramInt) {
		// The default page is kept in three places: the workspace field, the static Launcher field
		// and the saved setting. All three must agree.
		this.workspace.defaultScreen = paramInt;
		Launcher.defaultScreen = paramInt;
		this.workspace.launcher.saveSetting("workspace.screen_default", Integer.valueOf(paramInt));
	}
}
