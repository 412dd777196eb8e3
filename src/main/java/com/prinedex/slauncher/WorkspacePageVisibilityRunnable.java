/*
 * Deferred call that sets the page indicator's visibility value for the captured page to 0.
 */
package com.prinedex.slauncher;

class WorkspacePageVisibilityRunnable implements Runnable {
	final int mimageno;

	final Workspace workspace;

	WorkspacePageVisibilityRunnable(Workspace workspace,
			int page) {
		this.workspace = workspace;
		this.mimageno = page;
	}

	@Override
	public void run() {
		workspace.pageIndicator.setVisibilityPage(mimageno, 0);
	}
}
