package com.prinedex.slauncher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text selection in the drawer's search field opens no action mode: onCreateActionMode declines,
 * so no cut/copy/paste bar covers the launcher.
 */
class SelectionCallback implements ActionMode.Callback {
	final AppsSearchView owner;

	SelectionCallback(AppsSearchView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
