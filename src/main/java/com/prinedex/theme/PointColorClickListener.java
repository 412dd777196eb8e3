/*
 * On a palette click, repaints the point-color preview with the selected color and puts that
 * color's name in the title text.
 */
package com.prinedex.theme;

import android.view.View;

class PointColorClickListener implements View.OnClickListener {
	final ThemePointColorSetting setting;
	PointColorClickListener(ThemePointColorSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onClick(View v){
		int color = setting.colorPalette.getSelectedColor();
		setting.pointColorPreview.setPointColor(color);
		setting.themeTitle.setText(setting.colorPalette.getSelectedColorName());
	}
}
