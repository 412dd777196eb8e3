package com.prinedex.theme;

/**
 * One wallpaper offered by ThemeWallpaperList: the theme it belongs to, the wallpaper's name in
 * that theme, its position in the list and whether it is checked.
 */
class WallpaperListItem {
    final ThemeWallpaperList activity;

    WallpaperListItem(ThemeWallpaperList activity) {
        this.activity = activity;
    }

    ThemeInfo info;
    String name;
    int id;
    boolean checked;
}
