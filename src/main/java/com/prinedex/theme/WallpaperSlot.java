package com.prinedex.theme;

/**
 * One of the wallpaper slots of ThemeMakerWallpaperSetting. A filled slot holds either a theme's
 * wallpaper (themeInfo and its wallpaper name in themeName) or a cropped image (themeInfo null,
 * the image's file URI in themeName).
 */
class WallpaperSlot {
    final ThemeMakerWallpaperSetting activity;

    WallpaperSlot(ThemeMakerWallpaperSetting activity) {
        this.activity = activity;
    }

    int index;
    boolean empty;
    String themeName;
    ThemeInfo themeInfo;
}
