/*
 * Maps a tapped tab view to index 0, 1 or 2; only when that differs from the current tab does it
 * select the tab and scroll to its page.
 */
package com.prinedex.slauncher;

import android.view.View;

class HiddenDockTabClickListener implements View.OnClickListener
{
	final HiddenDock dock;
	
	HiddenDockTabClickListener(HiddenDock dock)
	{
		this.dock = dock;
	}
	
	public void onClick(View v)
	{
		// A view that matches none of the three tabs falls back to index 0.
		int index = 0;
		if (v != this.dock.firstTab) {
			if (v == this.dock.secondTab) {
				index = 1;
			} else if (v == this.dock.thirdTab) {
				index = 2;
			}
		}
		if (this.dock.currentTab != index)
		{
			this.dock.setTab(index);
			this.dock.scrollToPage(index);
		}
	}
}
