/*
 * Keeps the dock's selected tab in step with the child position reported, calling setTab only when
 * the position changes.
 */
package com.prinedex.slauncher;

import android.view.View;

class HiddenDockTabListener implements ViewPositionListener
{
	final HiddenDock dock;
	
	HiddenDockTabListener(HiddenDock dock)
	{
		this.dock = dock;
	}
	
	@Override
	public void onChildSelected(View view, int position)
	{
		if (this.dock.currentTab != position) {
			this.dock.setTab(position);
		}
	}
}
