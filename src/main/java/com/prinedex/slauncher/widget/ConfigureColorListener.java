/*
 * Applies the palette's selected color index to the activity's filter, then installs a fresh pager
 * adapter so every preview page is rebuilt with the new filter.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class ConfigureColorListener implements View.OnClickListener {
	
	final DigitalClockConfigureActivity activity;
	
	ConfigureColorListener(DigitalClockConfigureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int colorIndex = activity.colorPalette.getSelectedColor();
		activity.applyColorFilter(colorIndex);
		activity.pager.setAdapter(new ConfigureItemPagerAdapter(activity));
	}
}
