/*
 * Forwards clicks on the all-apps button to the launcher, and does nothing while the hotseat has
 * no launcher.
 */
package com.prinedex.slauncher;

import android.view.View;

class HotseatAllAppsClickListener implements View.OnClickListener
{
	final Hotseat hotseat;

	HotseatAllAppsClickListener(Hotseat hotseat)
	{
		this.hotseat = hotseat;
	}

	public void onClick(View view)
	{
		if (this.hotseat.launcher != null) {
			this.hotseat.launcher.onClickAllAppsButton(view);
		}
	}
}
