/*
 * Abstract contract for a theme provider. Callers open it by name, query it for drawables, raw
 * resources, strings, ints, activity icons and package info, and then close it. isOpen reports
 * whether a source currently holds an opened theme. close comes from Closeable, so a source can be
 * used in try-with-resources.
 */
package com.prinedex.theme.sskin;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import java.io.Closeable;

public abstract class ThemeSource implements Closeable {
    public abstract Drawable[] getActivityIcons(ComponentName componentName);

    public abstract String getCurrentPackage();

    public abstract Drawable getDefaultDrawable();

    public abstract Drawable getDrawable(String path, boolean cache);

    public abstract Drawable getDrawableById(int id);

    public abstract int getIntResource(String name);

    public abstract ThemePackageInfo getPackageInfo(String themeName, boolean themeInternal, ThemeManager themeManager);

    public abstract FileDescriptorHandle getRawResource(String path);

    public abstract String getStringResource(String name);

    public abstract int getVersion();

    public abstract boolean isOpen();

    /**
     * In PackageThemeSource, rgb565 requests bitmaps without an alpha channel, and cache keeps the
     * drawable for later calls until close.
     */
    public abstract Drawable loadDrawable(String path, boolean cache, boolean rgb565);

    public abstract boolean open(String themeName, boolean themeInternal, ThemeManager themeManager);

    public abstract void reset();

    protected ThemeSource() {
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public abstract void close();
}
