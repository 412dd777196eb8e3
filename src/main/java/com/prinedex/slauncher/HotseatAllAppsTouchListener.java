/*
 * Notifies the launcher when a touch starts on the all-apps button, and returns false so the
 * view's own click and long-click handling still runs.
 */
package com.prinedex.slauncher;

import android.view.MotionEvent;
import android.view.View;

class HotseatAllAppsTouchListener implements View.OnTouchListener
{
	final Hotseat hotseat;

	HotseatAllAppsTouchListener(Hotseat hotseat)
	{
		this.hotseat = hotseat;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		int action = event.getAction();
		// Only the low eight bits of the action are compared with 0, so any higher bits are
		// ignored.
		if ((this.hotseat.launcher != null) && ((action & 0xFF) == 0)) {
			this.hotseat.launcher.onTouchDownAllAppsButton(view);
		}
		return false;
	}
}
