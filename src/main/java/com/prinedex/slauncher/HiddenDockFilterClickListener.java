package com.prinedex.slauncher;

import android.view.View;

/**
 * Click on a wallpaper filter item of the hidden dock: marks it selected and has the launcher use
 * that filter. The item's tag is its index.
 */
class HiddenDockFilterClickListener implements View.OnClickListener
{
	final HiddenDockPagedView pagedView;

	HiddenDockFilterClickListener(HiddenDockPagedView pagedView)
	{
		this.pagedView = pagedView;
	}

	public void onClick(View view)
	{
		Object tagValue = view.getTag();
		if (tagValue != null)
		{
			int index = Integer.valueOf(tagValue.toString()).intValue();
			pagedView.setSelectedInWallpaperFilter(index);
			pagedView.launcher.setWallpaperFilter(index);
		}
	}
}
