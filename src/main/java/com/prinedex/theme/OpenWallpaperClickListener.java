/*
 * Opens ThemeWallpaperView for a tapped thumbnail. It passes the setting's theme info and a
 * one-element array holding the wallpaper name that getView stored in the view's tag.
 */
package com.prinedex.theme;

import android.content.Intent;
import android.view.View;

class OpenWallpaperClickListener implements View.OnClickListener {
	
	final WallpaperThumbnailAdapter adapter;
	
	OpenWallpaperClickListener(WallpaperThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.setting, ThemeWallpaperView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("theme.info", adapter.setting.themeInfo);
		intent.putExtra(
				"theme.wallpaper.used",
				new String[] {(String)view.getTag()});
		adapter.setting.startActivity(intent);
	}

}
