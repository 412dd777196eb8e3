/*
 * On click, applies the palette's selected color and installs a fresh pager adapter so every
 * preview page is rebuilt.
 */
package com.prinedex.slauncher.widget;

import android.view.View;

class ColorSelectListener implements View.OnClickListener{
	final AnalogClockConfigureActivity activity;

	ColorSelectListener(AnalogClockConfigureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v){
		final int color = activity.colorPalette.getSelectedColor();
		activity.setColor(color);
		activity.pager.setAdapter(new AnalogClockPagerAdapter(activity));
	}
}
