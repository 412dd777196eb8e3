/*
 * Snaps the workspace to a page fixed at construction, with 850 as the duration; the click
 * listener posts it to return from its preview scroll.
 */
package com.prinedex.slauncher;

class PageScrollRunnable implements Runnable
{
	final HiddenDockPagedViewClickListener listener;
	final Workspace workspace;
	final int page;

	PageScrollRunnable(HiddenDockPagedViewClickListener listener, Workspace ws, int page)
	{
		this.listener = listener;
		this.workspace = ws;
		this.page = page;
	}

	public void run()
	{
		this.workspace.snapToPage(this.page, 850);
	}
}
