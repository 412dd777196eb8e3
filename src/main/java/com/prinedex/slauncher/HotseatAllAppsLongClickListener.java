/*
 * Forwards a long press to the launcher when one is attached and always consumes the press.
 * Clearing the pressed state and posting a redraw stop the button from staying highlighted.
 */
package com.prinedex.slauncher;

import android.view.View;

class HotseatAllAppsLongClickListener implements View.OnLongClickListener
{
	final Hotseat hotseat;

	HotseatAllAppsLongClickListener(Hotseat hotseat)
	{
		this.hotseat = hotseat;
	}

	public boolean onLongClick(View view)
	{
		if (this.hotseat.launcher != null) {
			this.hotseat.launcher.onLongClickAllAppsButton(view);
		}
		view.setPressed(false);
		view.postInvalidate();
		return true;
	}
}
