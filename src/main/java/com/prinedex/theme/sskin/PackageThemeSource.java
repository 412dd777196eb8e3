/*
 * Theme source backed by an installed Android package. open creates a Context for that package,
 * and lookups turn a path into a resource name by dropping the folder and extension, then search
 * the package's drawable or raw resources. loadDrawable decodes bitmaps at density 320, can
 * convert them to RGB_565 and may keep them in drawableCache keyed by path. close recycles cached
 * bitmaps and drops the context, after which every lookup returns null. The icon, id,
 * default-drawable, string, int and version queries return fixed empty values.
 */
package com.prinedex.theme.sskin;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class PackageThemeSource extends ThemeSource {
    public static final String SNOW_MARKER = "[SNOW]";
    private static final boolean DEBUG = false;
    private static final String TAG = "ThemeService";
    /**
     * Theme manager passed to the last open call; close clears it.
     */
    private ThemeManager callback;
    private Context context;
    /**
     * Context of the opened theme package; it is null before a successful open and after close,
     * and every resource lookup checks it first.
     */
    public Context themeContext;
    /**
     * Holds drawables loaded with cache set, keyed by the full path passed in rather than the
     * stripped resource name.
     */
    public HashMap drawableCache = new HashMap();
    /**
     * Name passed to open, stored even when the package is not found; close resets it to empty.
     */
    private String currentPackage = "";

    public PackageThemeSource(Context context) {
        this.context = context;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public ThemePackageInfo getPackageInfo(String packageName, boolean themeInternal, ThemeManager themeManager) {
        // Checks that the package exists by creating a package context and discarding it; the
        // result carries only packageName, and the other fields keep their defaults. The result is
        // null for a null manager, a null or empty name, or an unknown package.
        ThemePackageInfo info;
        if (themeManager != null && packageName != null && packageName.length() != 0) {
            try {
                this.context.createPackageContext(packageName, 0);
                info = new ThemePackageInfo();
                info.packageName = packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = null;
            }
        } else {
            info = null;
        }
        return info;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public boolean open(String packageName, boolean themeInternal, ThemeManager themeManager) {
        // The manager and name are stored before the lookup, so getCurrentPackage reports the
        // requested name even when creating the context fails and false is returned. In that case
        // themeContext keeps its earlier value.
        boolean opened = false;
        this.callback = themeManager;
        this.currentPackage = packageName;
        try {
            this.themeContext = this.context.createPackageContext(packageName, 0);
            opened = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return opened;
    }

    /**
     * Redraws an ARGB_8888 drawable into a new RGB_565 bitmap of the same pixel size, with
     * dithering and filtering, dropping the alpha channel; any other config gives null. It also
     * resets the passed drawable's bounds to the bitmap size, and the canvas is detached from the
     * new bitmap once drawing ends.
     */
    private static Bitmap copyToRgb565(BitmapDrawable bitmapDrawable) {
        Bitmap bitmap;
        if (bitmapDrawable.getBitmap().getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = Bitmap.createBitmap(bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getHeight());
            bitmapDrawable.setDither(true);
            bitmapDrawable.setFilterBitmap(true);
            bitmapDrawable.draw(canvas);
            canvas.setBitmap(null);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public FileDescriptorHandle getRawResource(String path) {
        if (this.themeContext != null) {
            String baseName = baseName(path);
            int identifier = this.themeContext.getResources().getIdentifier(baseName, "raw", this.themeContext.getPackageName());
            if (identifier > 0) {
                return new FileDescriptorHandle(this.themeContext.getResources().openRawResourceFd(identifier));
            }
        }
        return null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public boolean isOpen() {
        return this.themeContext != null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        this.currentPackage = "";
        this.callback = null;
        for (String key : (Set<String>) this.drawableCache.keySet()) {
            if (!key.endsWith(".9.png")) {
                Drawable drawable = (Drawable) this.drawableCache.get(key);
                // Each cached value is treated as a BitmapDrawable, and a bitmap that is already
                // recycled is left alone.
                if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null && !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            }
        }
        this.drawableCache.clear();
        this.themeContext = null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public Drawable getDrawableById(int id) {
        return null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public void reset() {
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public Drawable[] getActivityIcons(ComponentName componentName) {
        return null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public Drawable getDefaultDrawable() {
        return null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public Drawable getDrawable(String path, boolean cache) {
        if (this.themeContext != null) {
            String baseName = baseName(path);
            int identifier = this.themeContext.getResources().getIdentifier(baseName, "drawable", this.themeContext.getPackageName());
            if (identifier > 0) {
                return this.themeContext.getResources().getDrawable(identifier);
            }
        }
        return null;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public Drawable loadDrawable(String path, boolean cache, boolean rgb565) {
        BitmapDrawable bitmapDrawable;
        if (this.themeContext != null) {
            if (this.drawableCache.containsKey(path)) {
                return (Drawable) this.drawableCache.get(path);
            }
            String baseName = baseName(path);
            int identifier = this.themeContext.getResources().getIdentifier(baseName, "drawable", this.themeContext.getPackageName());
            if (identifier > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Asks for RGB_565 (no alpha channel) at density 320. The decoder may still return
                // ARGB_8888, which the rgb565 branch handles.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inTargetDensity = 320;
                // Decoding scales from the resource folder's density to 320, so a 48 pixel icon
                // from a 160 dpi folder decodes to 96 pixels.
                Bitmap decoded = BitmapFactory.decodeResource(this.themeContext.getResources(), identifier, options);
                if (decoded != null) {
                    // The drawable is built on this app's resources, not the theme package's.
                    bitmapDrawable = new BitmapDrawable(this.context.getResources(), decoded);
                    bitmapDrawable.setTargetDensity(320);
                    // With rgb565, bounds are set to the intrinsic size and a leftover ARGB_8888
                    // bitmap is converted to RGB_565; the original is then recycled.
                    if (rgb565) {
                        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                        if (bitmapDrawable.getBitmap().getConfig() == Bitmap.Config.ARGB_8888) {
                            Bitmap converted = copyToRgb565(bitmapDrawable);
                            // The old bitmap is recycled only after its pixels have been drawn
                            // into the converted copy, and the new drawable gets its own bounds.
                            if (converted != null && converted != bitmapDrawable.getBitmap()) {
                                bitmapDrawable.getBitmap().recycle();
                                bitmapDrawable = new BitmapDrawable(this.context.getResources(), converted);
                                bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                            }
                        }
                    }
                    // Only with cache is the drawable cached, and close() will then recycle its
                    // bitmap.
                    if (cache) {
                        this.drawableCache.put(path, bitmapDrawable);
                    }
                    return bitmapDrawable;
                }
            }
        }
        return null;
    }

    /**
     * Closes the given stream or descriptor, ignoring null and any IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Strips the folder and only the last extension: res/icons/phone.9.png gives phone.9, and a
     * name with no slash or dot comes back unchanged.
     */
    private String baseName(String path) {
        int slash = path.lastIndexOf("/");
        if (slash >= 0) {
            path = path.substring(slash + 1);
        }
        int dot = path.lastIndexOf(".");
        return dot >= 0 ? path.substring(0, dot) : path;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public String getStringResource(String name) {
        return "";
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public int getIntResource(String name) {
        return 0;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public String getCurrentPackage() {
        return this.currentPackage;
    }

    @Override // com.prinedex.theme.sskin.ThemeSource
    public int getVersion() {
        return 0;
    }

    /**
     * Returns the package context created by open, or null when no theme is open.
     */
    public Context getContext() {
        return this.themeContext;
    }
}
