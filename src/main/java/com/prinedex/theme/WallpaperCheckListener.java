/*
 * Copies a checkbox's new state into the WallpaperItem kept in its tag, then passes that checkbox
 * to the setting's enforceMinimumSelection.
 */
package com.prinedex.theme;

import android.view.View;
import android.widget.CheckBox;

class WallpaperCheckListener implements View.OnClickListener {
	
	final WallpaperThumbnailAdapter adapter;
	
	WallpaperCheckListener(WallpaperThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		WallpaperItem waitem = (WallpaperItem)view.getTag();
		waitem.checked = ((CheckBox)view).isChecked();
		adapter.setting.enforceMinimumSelection((CheckBox)view);
	}

}
