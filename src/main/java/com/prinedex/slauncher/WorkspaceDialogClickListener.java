/*
 * Dialog click handler that deletes the screen captured at construction; which is ignored, so
 * every button that reports a click deletes the screen.
 */
package com.prinedex.slauncher;

import android.content.DialogInterface;

class WorkspaceDialogClickListener implements DialogInterface.OnClickListener {
	final int page;
	final Workspace workspace;

	WorkspaceDialogClickListener(Workspace workspace, int page) {
		this.workspace = workspace;
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		this.workspace.deleteScreen(this.page);
	}
}
