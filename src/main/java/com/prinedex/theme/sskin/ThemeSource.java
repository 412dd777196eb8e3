package com.prinedex.theme.sskin;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import java.io.Closeable;

/**
 * Abstract source of theme resources and metadata. It is Closeable, so close() releases what
 * open() acquired; isOpen() reports which state it is in.
 */
public abstract class ThemeSource implements Closeable {
    public abstract Drawable[] getActivityIcons(ComponentName componentName);

    public abstract String getCurrentPackage();

    public abstract Drawable getDefaultDrawable();

    public abstract Drawable getDrawable(String str, boolean z);

    public abstract Drawable getDrawableById(int i);

    public abstract int getIntResource(String str);

    public abstract ThemePackageInfo getPackageInfo(String str, boolean z, ThemeManager themeManager);

    public abstract FileDescriptorHandle getRawResource(String str);

    public abstract String getStringResource(String str);

    public abstract int getVersion();

    public abstract boolean isOpen();

    public abstract Drawable loadDrawable(String str, boolean z, boolean z2);

    public abstract boolean open(String str, boolean z, ThemeManager themeManager);

    public abstract void reset();

    protected ThemeSource() {
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public abstract void close();
}
