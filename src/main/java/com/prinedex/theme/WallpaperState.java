package com.prinedex.theme;

/**
 * Wallpaper settings of the current multi-wallpaper theme, filled by WallpaperRotation from the
 * theme package's wallpaper XML (ThemeResourceProvider.loadWallpaperInfo).
 */
public class WallpaperState {
    /** True when the theme's first wallpaper is taller than wide. */
    public boolean isPortrait;

    /** 2 once the theme carries a wallpaper XML, else 0. */
    public int mode;

    /** Gravity flags of the landscape alignment ("align-land"). */
    public int gravity;

    /** Alignment value handed out by ThemeManager.getWallpaperValue. */
    public int value;

    /** True when the theme defines its wallpapers in a wallpaper XML. */
    public boolean enabled;
}
