/*
 * On click, hands the palette's selected color back to the caller under the extra
 * "theme.selected_pointcolor" with RESULT_OK, then finishes the point-color screen.
 */
package com.prinedex.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ApplyPointColorListener implements View.OnClickListener {
	final ThemePointColorSetting setting;
	ApplyPointColorListener(ThemePointColorSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onClick(View v){
		Intent data = new Intent();
		data.putExtra("theme.selected_pointcolor", setting.colorPalette.getSelectedColor());
		setting.setResult(Activity.RESULT_OK, data);
		setting.finish();
	}
}
