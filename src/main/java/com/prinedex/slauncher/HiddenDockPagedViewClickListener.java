/*
 * Applies the transition effect whose index is in the clicked view's tag, then shows it off by
 * snapping to a neighbouring page and, after a delay, back again.
 */
package com.prinedex.slauncher;

import android.view.View;

class HiddenDockPagedViewClickListener implements View.OnClickListener
{
	final HiddenDockPagedView pagedView;

	HiddenDockPagedViewClickListener(HiddenDockPagedView pagedView)
	{
		this.pagedView = pagedView;
	}

	public void onClick(View view)
	{
		Object tagValue = view.getTag();

		if (tagValue != null)
		{
			String tag = tagValue.toString();
			// Tags must be decimal integers; any other text throws NumberFormatException.
			int index = Integer.valueOf(tag).intValue();

			pagedView.setSelectedInTransitionEffect(index);
			pagedView.launcher.setTransitionEffect(index);

			Workspace workspace = pagedView.launcher.getWorkspace();
			int pageCount = workspace.getPageCount();
			if (pageCount > 1)
			{
				int currentPage = workspace.getCurrentPage();
				// Prefers the next page and falls back to the previous one on the last page; with
				// 3 pages, from page 2 it goes to 1, then returns to 2 after 850 ms.
				int targetPage = (currentPage + 1 < pageCount ? currentPage + 1 : currentPage - 1);
				workspace.snapToPage(targetPage, 1000);
				workspace.postDelayed(new PageScrollRunnable(this, workspace, currentPage), 850L);
			}
		}
	}
}
