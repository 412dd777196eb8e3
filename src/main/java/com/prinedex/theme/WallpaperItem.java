/*
 * Per-thumbnail state: grid position, wallpaper name and checked flag, tied to one setting screen.
 */
package com.prinedex.theme;

class WallpaperItem {
	
	final ThemeWallpaperSetting setting;
    
    int position;
    String wallpaper;
    boolean checked;
	
	WallpaperItem(ThemeWallpaperSetting setting) {
		this.setting = setting;
	}

}
