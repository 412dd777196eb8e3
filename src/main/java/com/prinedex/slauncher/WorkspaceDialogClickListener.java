package com.prinedex.slauncher;

import android.content.DialogInterface;

/**
 * Deletes the captured page on any button, since the button index is not checked.
 */
class WorkspaceDialogClickListener implements DialogInterface.OnClickListener {
	final int page;
	final Workspace workspace;

	WorkspaceDialogClickListener(Workspace paramWorkspace, int paramInt) {
		this.workspace = paramWorkspace;
		this.page = paramInt;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.workspace.deleteScreen(this.page);
	}
}
