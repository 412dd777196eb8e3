/*
 * Contract for a theme source: apply or reset a theme for a ThemeManager, set its wallpaper, serve
 * its bitmaps by name and size, and fill caller lists with installed themes or wallpaper names.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;

import java.util.ArrayList;

public abstract class ThemeProvider {
    public abstract boolean apply(ThemeManager host, ThemeInfo target);
    public abstract void reset();
    public abstract boolean hasWallpaperFlags(int flags);
    public abstract boolean applyWallpaper();
    public abstract boolean isUsable();
    public abstract int getMode(int flags);
    public abstract Bitmap getBitmap(int dst, String name, int width, int height);
    public abstract void loadThemeInfos(ArrayList<ThemeInfo> themeInfos);
    public abstract void collectWallpapers(ArrayList<String> wallpapers, int flags);
    public abstract boolean hasBitmap(String name);
}
