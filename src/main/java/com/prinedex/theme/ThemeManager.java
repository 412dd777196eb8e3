/*
 * Tracks which theme and which icon pack are applied to the launcher, saves those choices in
 * shared preferences, and extracts theme resources into files under the app's files directory.
 * Each operation gets a fresh ThemeProvider for the theme's type from createThemeHandler, calls
 * apply to open it, does its lookup or extraction, then calls reset. Applying a theme or icon pack
 * points themeDir at a temp-named directory; saveImageStream and saveBitmap write into themeDir,
 * and on success that directory replaces /custom_res/theme or /custom_res/iconpack before the
 * choice is saved. The constructor restores saved state before it builds the WallpaperRotation,
 * and applyCurrentTheme then opens the separate sskin ThemeManager over the current theme.
 */
package com.prinedex.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.theme.sskin.ThemeSource;
import com.prinedex.theme.sskin.liveback.LivebackManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThemeManager {
    private static final String LOG_TAG = "ThemeManager";
    private static final boolean loggable = false;
    public static final boolean enabled = true;
    
    /**
     * Compared case-insensitively with ThemeInfo.uniqueKey in isMultiWallpaper, which switches
     * getHomeWallpaper and getWallpaperBitmap onto their multi-wallpaper paths.
     */
    public static final String multiWallpaperName = "MultiWallpaper";
    public static final String iconPackName = "IconPack";
    
    /**
     * createThemeHandler picks the provider by these values, and TYPE_ZERO and TYPE_ONE share
     * ZipThemeLoader. TYPE_EXTRA has no provider and is the exclusive upper bound in isValidTheme.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_ICON_PACK = 2;
    public static final int TYPE_WIDGET = 3;
    public static final int TYPE_LIVE = 4;
    public static final int TYPE_EXTRA = 5;
    
    /**
     * These are bit masks combined with |. applyThemeInternal keeps only the icons, images and
     * home bits of the caller's flags for extraction, plus FLAG_HOME_WALLPAPER if the wallpaper
     * applies. FLAG_PREVIEW, FLAG_APP_LIST and others also serve as selectors passed to
     * collectWallpapers.
     */
    public static final int FLAG_PREVIEW = 0x1;
    public static final int FLAG_APPLICATION_ICONS = 0x2;
    public static final int FLAG_IMAGES = 0x4;
    public static final int FLAG_APPLICATION_HOME = 0x8;
    public static final int FLAG_RESOURCES = 0xe; // application icons + images + home
    public static final int FLAG_HOME_WALLPAPER = 0x10;
    public static final int FLAG_ICON_PACK_EXTRA = 0x20;
    public static final int FLAG_APP_LIST = 0x40;
    public static final int FLAG_EXTRA = 0x80;
    /**
     * Sets all low 16 bits, so every flag above is included.
     */
    public static final int FLAG_ALL = 0xffff;
    
    public static int[] homeToAppsButtonIds = { R.drawable.home_home2apps_button };
    public static String[] homeToAppsButtonNames = { "home_home2apps_button" };
    
    public static String[] defaultThemeNames = { "default1", "default2", iconPackName };
    public static final String widgetXmlName = "widget.xml";
    
    /**
     * saveWallpaperSettings replaces this instance after saving, so later calls use an object
     * built after the new preferences were written.
     */
    private WallpaperRotation wallpaper;
    /**
     * Null when no theme is applied. applyThemeInternal, reloadCurrentTheme and loadSavedThemes
     * set it, and clearTheme nulls it.
     */
    private ThemeInfo currentTheme;
    private ThemeInfo currentIconPack;
    /**
     * Read from preferences only in loadSavedThemes. setPointColor and reloadCurrentTheme write
     * just the preference, so getPointColor returns the value read when this object was built.
     */
    private int pointColor;
    private final Context context;
    private ColorFilterProvider settings;
    /**
     * Null until the first apply call. Each applyThemeInternal or applyIconPackInternal call sets
     * a new temp-named directory, and saveImageStreamScaled and saveBitmap resolve their paths
     * against it.
     */
    private File themeDir;
    
    /**
     * Set by applyCurrentTheme and closed and nulled by releaseSkin.
     */
    private com.prinedex.theme.sskin.ThemeManager skin;
    
    /**
     * Restores the theme, icon pack and point color from preferences before the WallpaperRotation
     * is created with this manager.
     */
    public ThemeManager(Context context, ColorFilterProvider settings) {
        this.context = context;
        this.settings = settings;
        loadSavedThemes();
        wallpaper = new WallpaperRotation(this);
    }
    
    public Context getContext() {
        return context;
    }
    
    /**
     * Always releases the previous skin without clearing temp files first. A new skin is opened
     * only when a theme is current and its downloadCount is nonzero, the same test as
     * hasCurrentTheme. A non-null livebackManager is then told about the newly opened store.
     */
    public void applyCurrentTheme(LivebackManager livebackManager) {
        releaseSkin(false);
        
        if (currentTheme != null && currentTheme.downloadCount != 0) {
            // Default and live themes are opened in edit mode; the zip, icon pack and widget types
            // are not.
            boolean isEditMode = currentTheme.type == TYPE_DEFAULT || currentTheme.type == TYPE_LIVE;
            skin = new com.prinedex.theme.sskin.ThemeManager(getContext(), isEditMode);
            ThemeSource source = skin.getThemeStore();
            
            // The store name depends on the type. TYPE_DEFAULT uses this app's package name,
            // TYPE_LIVE uses the theme id, and the other types use the base file name derived from
            // packageName, which holds a file path for them.
            String theme = isEditMode
            	? (currentTheme.type == TYPE_DEFAULT ? context.getPackageName() : currentTheme.id )
            	: ColorFilterProvider.fileBaseName(currentTheme.packageName);
            
            source.open(theme, false, skin);
            
            if (livebackManager != null) {
                livebackManager.onThemeChanged(source);
            }
        }
    }
    
    /**
     * Uses the same condition that applyCurrentTheme uses to decide whether to open a skin.
     */
    public boolean hasCurrentTheme() {
        return currentTheme != null && currentTheme.downloadCount != 0;
    }
    
    /**
     * applyThemeInternal passes true after a successful apply so temp files are cleared too;
     * applyCurrentTheme passes false. Does nothing when no skin is open.
     */
    public void releaseSkin(boolean temp) {
        if (skin != null) {
            if (temp) {
                skin.clearTempFiles();
            }
            skin.closeStore();
            skin = null;
        }
    }
    
    /**
     * type must be in -1..4. Any type above TYPE_DEFAULT also needs a non-null packageName.
     * Examples: type -1 with null packageName gives true; type 2 with null packageName gives
     * false; type 5 gives false.
     */
    public boolean isValidTheme(ThemeInfo themeInfo) {
        return themeInfo != null 
            && themeInfo.type >= TYPE_DEFAULT 
            && themeInfo.type < TYPE_EXTRA
            && (themeInfo.type <= TYPE_DEFAULT || themeInfo.packageName != null);
    }
    
    /**
     * versionCode is compared with the screen densityDpi, and 0 matches any screen. Example:
     * versionCode 480 matches a 480 dpi display and fails on a 320 dpi one. A null themeInfo also
     * counts as a match.
     */
    public boolean isDensityMatch(ThemeInfo themeInfo) {
        return themeInfo == null || themeInfo.versionCode == 0 || themeInfo.versionCode == context.getResources().getDisplayMetrics().densityDpi;
    }
    
    /**
     * All four public wrappers pass backup true, so extraction always goes through the rename
     * branch of replaceDirectory. They differ only in flags and in livebackEnabled, which is just
     * stored in preferences.
     */
    public boolean applyTheme(ThemeInfo themeInfo) {
        return applyThemeInternal(themeInfo, FLAG_ALL, true, true);
    }
    
    public boolean applyThemeWithFlags(ThemeInfo themeInfo, int flags) {
         return applyThemeInternal(themeInfo, flags, true, true);
    }
    
    /**
     * Passes FLAG_ALL and backup true; only livebackEnabled differs from applyTheme.
     */
    public boolean applyThemeKeepFiles(ThemeInfo themeInfo, boolean livebackEnabled) {
        return applyThemeInternal(themeInfo, FLAG_ALL, livebackEnabled, true);
    }
    
    public boolean applyThemeWithFlagsAndLiveback(ThemeInfo themeInfo, int flags, boolean livebackEnabled) {
        return applyThemeInternal(themeInfo, flags, livebackEnabled, true);
   }
    
    /**
     * A null themeInfo means "no theme": it clears the theme and reports success. Any other
     * invalid info fails without changing state. On failure currentTheme and preferences stay as
     * they were. The provider is always reset before returning once apply has succeeded.
     */
    private boolean applyThemeInternal(ThemeInfo themeInfo, int flags, boolean livebackEnabled, boolean backup) {
        if (!isValidTheme(themeInfo)) {
            if (themeInfo == null) {
                clearTheme();
                return true;
            }
            Log.e(LOG_TAG, "failed apply theme, because invalid themeInfo");
            return false;
        }
        
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            Log.e(LOG_TAG, "applyTheme:theme is a null");
            return false;
        }
        
        if (!theme.apply(this, themeInfo)) {
            Log.e(LOG_TAG, "applyTheme:failed open theme");
            return false;
        }
        
        // Extraction goes to a temp-named directory so the live /custom_res/theme stays intact
        // until replaceDirectory swaps it in.
        themeDir = new File(context.getFilesDir(), ColorFilterProvider.createTempName("/custom_res/theme"));
        // Only the three resource bits carry over. Example: FLAG_ALL gives 0xe, while
        // FLAG_HOME_WALLPAPER alone gives 0.
        int resultFlags = 0;
        if (hasFlag(flags, FLAG_APPLICATION_ICONS)) {
            resultFlags |= FLAG_APPLICATION_ICONS;
        }
        if (hasFlag(flags, FLAG_IMAGES)) {
            resultFlags |= FLAG_IMAGES;
        }
        if (hasFlag(flags, FLAG_APPLICATION_HOME)) {
            resultFlags |= FLAG_APPLICATION_HOME;
        }
        
        // mode is used as a size in bytes: hasFreeSpace adds it to a 7 MB margin and compares the
        // total with the available bytes.
        int mode = theme.getMode(resultFlags);
        
        boolean hasSpace = hasFreeSpace(mode);
        if (!hasSpace) {
            Log.e(LOG_TAG, "applyTheme:no space local memory");
        }
        
        // If the swap fails, live and default themes still keep their flags, but the other types
        // drop to 0 and can only succeed through the home wallpaper step below.
        if (hasSpace && theme.hasWallpaperFlags(resultFlags)) {
            File oldDir = new File(context.getFilesDir(), "/custom_res/theme");
            if (!replaceDirectory(themeDir, oldDir, backup) 
                    && themeInfo.type != TYPE_LIVE
                    && themeInfo.type != TYPE_DEFAULT) {
                resultFlags = 0;
            }
        } else {
            // No space, or no matching resources, leaves nothing extracted.
            resultFlags = 0;
        }
        
        // The home wallpaper is applied independently of extraction, so it can be the only thing
        // that makes the apply succeed.
        if (hasFlag(flags, FLAG_HOME_WALLPAPER)) {
            if (theme.applyWallpaper()) {
                resultFlags |= FLAG_HOME_WALLPAPER;
            }
        }

        // The provider is reset before the result check so it is closed on both the failure and
        // success paths.
        theme.reset();
        
        // Example: no free space and FLAG_HOME_WALLPAPER not requested gives 0 here, so the call
        // returns false and nothing is saved.
        if (resultFlags == 0) {
            return false;
        }
        
        // Clears the old rotation preferences, records and saves the theme, then drops the skin
        // and its temp files so the next applyCurrentTheme reopens from the new theme.
        wallpaper.clearPreferences();
        currentTheme = themeInfo;
        saveAppliedTheme(themeInfo, flags, livebackEnabled);
        releaseSkin(true);
        return true;
    }
    
    public boolean applyIconPack(ThemeInfo themeInfo) {
        return applyIconPackInternal(themeInfo, true);
    }
    
    /**
     * Follows the same sequence as applyThemeInternal but always asks for icons and images.
     * Success is marked only by FLAG_APPLICATION_ICONS, there is no wallpaper step, and the result
     * is saved under the "iconpack" key.
     */
    public boolean applyIconPackInternal(ThemeInfo themeInfo, boolean backup) {
        if (!isValidTheme(themeInfo)) {
            if (themeInfo == null) {
                clearIconPack();
                return true;
            }
            Log.e(LOG_TAG, "failed apply iconpack, because invalid themeInfo");
            return false;
        }
        
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            Log.e(LOG_TAG, "applyIconPack:theme is a null");
            return false;
        }
        
        if (!theme.apply(this, themeInfo)) {
            Log.e(LOG_TAG, "applyIconPack:failed open theme");
            return false;
        }
        
        themeDir = new File(context.getFilesDir(), ColorFilterProvider.createTempName("/custom_res/iconpack"));
        int flags = 0;
        int mode = theme.getMode(FLAG_APPLICATION_ICONS | FLAG_IMAGES);
        boolean hasSpace = hasFreeSpace(mode);
        if (!hasSpace) {
            Log.e(LOG_TAG, "applyIconPack:no space local memory");
        }
        if (hasSpace && theme.hasWallpaperFlags(FLAG_APPLICATION_ICONS | FLAG_IMAGES)) {
            File oldDir = new File(context.getFilesDir(), "/custom_res/iconpack");
            // Live and default types count as applied even when the directory swap fails.
            if (replaceDirectory(themeDir, oldDir, backup)
                    || themeInfo.type == TYPE_LIVE
                    || themeInfo.type == TYPE_DEFAULT) {
                flags |= FLAG_APPLICATION_ICONS;
            }
        }
        theme.reset();
        if (flags == 0) {
            return false;
        }
        currentIconPack = themeInfo;
        saveIconPack(themeInfo);
        return true;
    }
    
    /**
     * Returns true whether or not preferences were available to write, and leaves the pointColor
     * field unchanged.
     */
    public boolean setPointColor(int color) {
        savePointColor(color);
        return true;
    }
    
    public ThemeInfo getCurrentTheme() {
        return currentTheme;
    }
    
    public ThemeInfo getCurrentIconPack() {
        return currentIconPack;
    }
    
    public int getPointColor() {
        return pointColor;
    }
    
    /**
     * Removes the saved theme keys, the extracted theme directory, the applist_background copy
     * written by saveWallpaper and the wallpaper rotation preferences. An open skin is left as it
     * is.
     */
    public void clearTheme() {
        currentTheme = null;
        clearThemePrefs();
        clearDirectory(new File(context.getFilesDir(), "/custom_res/theme"));
        deleteAppListBackground();
        wallpaper.clearPreferences();
    }

    public void clearIconPack() {
        currentIconPack = null;
        clearIconPackPrefs();
        clearDirectory(new File(context.getFilesDir(), "/custom_res/iconpack"));
    }
    
    /**
     * Treats packageName as a file path, and returns false when no such file exists.
     */
    public boolean deleteTheme(ThemeInfo themeInfo) {
        File file = new File(themeInfo.packageName);
        return file.exists() ? file.delete() : false;
    }
    
    public boolean saveImageStream(String resId, InputStream is, int componentFlag) {
        return saveImageStreamScaled(resId, is, componentFlag, 0);
    }
    
    /**
     * Fails when the stream is null or componentFlag has none of the icons, images or home bits. A
     * nonzero scale decodes the stream into a bitmap and re-encodes it through saveBitmap; a zero
     * scale copies the raw bytes. resolveImagePath tests flags with ==, so a combined flag such as
     * 0x6 passes here but is saved without a folder prefix.
     */
    public boolean saveImageStreamScaled(String resId, InputStream is, int componentFlag, int scale) {
        if (is == null || (componentFlag & FLAG_RESOURCES) == 0) {
            return false;
        }
        
        if (scale != 0) {
            try {
                Bitmap bitmap = AppsUtil.decodeStreamWithDensity(240, is, null);
                if (bitmap != null) {
                    boolean result = saveBitmap(resId, bitmap, componentFlag);
                    // The bitmap was decoded here, so it is recycled once saved.
                    bitmap.recycle();
                    return result;
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding fails only this image, which returns false.
                System.gc();
                e.printStackTrace();
            }
            return false;
        }
        
        String path = resolveImagePath(resId, componentFlag);
        File dest = new File(themeDir, path);
        // Home resources keep a parent folder, for example widget/c/d, so nested directories may
        // be needed.
        dest.getParentFile().mkdirs();
        return AppsUtil.copyStreamToFile(is, dest);
    }
    
    public boolean saveBitmap(String resId, Bitmap bitmap, int componentFlag) {
        if (bitmap == null || (componentFlag & FLAG_RESOURCES) == 0) {
            return false;
        }
        
        String path = resolveImagePath(resId, componentFlag);
        File dest = new File(themeDir, path);
        dest.getParentFile().mkdirs();
        return AppsUtil.saveBitmap(bitmap, dest);
    }
    
    /**
     * Writes straight into the live theme directory rather than themeDir, then copies that file to
     * applist_background, which clearTheme deletes. Returns false if the first copy fails, the
     * saved file can't be reopened, or the second copy fails.
     */
    public boolean saveWallpaper(InputStream is) {
        File dest = new File(context.getFilesDir(), "/custom_res/theme/images/apps_wallpaper");
        dest.getParentFile().mkdirs();
        boolean result = AppsUtil.copyStreamToFile(is, dest);
        
        if (result) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(dest);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The second copy reads from the saved file because the caller's stream has already
            // been consumed.
            if (inputStream != null) {
                result = AppsUtil.copyStreamToFile(inputStream, new File(context.getFilesDir(), "applist_background"));
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Opens the provider with a null theme so it only lists; found entries are appended to the
     * caller's list, not replacing it.
     */
    public void fillList(int type, ArrayList themeInfo) {
        ThemeProvider theme = createThemeHandler(type);
        if (theme != null) {
            theme.apply(this, null);
            theme.loadThemeInfos(themeInfo);
            theme.reset();
        }
    }
    
    /**
     * The order of the calls sets the list order: default, live, zip, icon pack, then widget
     * themes.
     */
    public ArrayList listThemes() {
        ArrayList themeInfo = new ArrayList();
        
        fillList(TYPE_DEFAULT, themeInfo);
        fillList(TYPE_LIVE, themeInfo);
        fillList(TYPE_ZERO, themeInfo);
        fillList(TYPE_ICON_PACK, themeInfo);
        fillList(TYPE_WIDGET, themeInfo);
        return themeInfo;
    }
    
    /**
     * versionCode is passed to the provider together with the key; the default width and height
     * are the caller's.
     */
    public Bitmap getAppsWallpaper(ThemeInfo themeInfo, int width, int height) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        theme.apply(this, themeInfo);
        Bitmap result = theme.getBitmap(themeInfo.versionCode, "apps_wallpaper", width, height);
        theme.reset();
        return result;
    }
    
    /**
     * Matching ignores case, so "multiwallpaper" and "MULTIWALLPAPER" both match; a null uniqueKey
     * never does.
     */
    public static boolean isMultiWallpaper(ThemeInfo themeInfo) {
        return themeInfo != null && themeInfo.uniqueKey != null
                && themeInfo.uniqueKey.toLowerCase().equals(ThemeManager.multiWallpaperName.toLowerCase());
    }
    
    /**
     * Falls back in stages. It tries the "home_wallpaper" key first. For a multi-wallpaper theme
     * it then tries the first wallpaper in use by the rotation, but only when this is the current
     * theme. Last it tries the first name the theme lists. getWallpaperNames opens a second
     * provider while this one is still applied.
     */
    public Bitmap getHomeWallpaper(ThemeInfo themeInfo, int width, int height) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        theme.apply(this, themeInfo);
        Bitmap result = theme.getBitmap(themeInfo.versionCode, "home_wallpaper", width, height);
        if (result == null && isMultiWallpaper(themeInfo)) {
            String[] names = getWallpaperNames(themeInfo);
            if (names != null && names.length > 0) {
                if (themeInfo.equals(currentTheme)) {
                    String[] usedWallpapers = wallpaper.getUsedWallpapers();
                    if (usedWallpapers != null && usedWallpapers.length > 0) {
                        result = theme.getBitmap(themeInfo.versionCode, usedWallpapers[0], width, height);
                    }
                }
                if (result == null) {
                    result = theme.getBitmap(themeInfo.versionCode, names[0], width, height);
                }
            }
        }
        theme.reset();
        return result;
    }
    
    /**
     * Single-key lookup; null is returned both for an unknown type and for a key the theme lacks.
     */
    public Bitmap getBitmap(ThemeInfo themeInfo, String name, int width, int height) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        theme.apply(this, themeInfo);
        Bitmap result = theme.getBitmap(themeInfo.versionCode, name, width, height);
        theme.reset();
        
        return result;
    }
    
    /**
     * For multi-wallpaper themes, next advances the rotation and otherwise the current image is
     * loaded. A theme with a single wallpaper, or a rotation that gives no image, falls back to
     * "home_wallpaper".
     */
    public Bitmap getWallpaperBitmap(ThemeInfo themeInfo, int width, int height, boolean next) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        theme.apply(this, themeInfo);
        
        Bitmap result = null;
        if (isMultiWallpaper(themeInfo)) {
            if (next) {
                result = wallpaper.loadNextBitmap(width, height);
            } else {
                result = wallpaper.loadCurrentBitmap(width, height);
            }
        }
        if (result == null) {
            result = theme.getBitmap(themeInfo.versionCode, "home_wallpaper", width, height);
        }
        theme.reset();
        return result;
    }
    
    /**
     * Tries "preview", then "preview2", then "preview3", and returns the first one found.
     */
    public Bitmap getPreview(ThemeInfo themeInfo, int width, int height) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        theme.apply(this, themeInfo);
        Bitmap result = theme.getBitmap(themeInfo.versionCode, "preview", width, height);
        if (result == null) {
            result = theme.getBitmap(themeInfo.versionCode, "preview2", width, height);
            if (result == null) {
                result = theme.getBitmap(themeInfo.versionCode, "preview3", width, height);
            }
        }
        theme.reset();
        return result;
    }
    
    /**
     * The key is chosen before apply, so an index outside 0..2 never opens this provider and
     * instead uses the getPreview chain. Example: idx 5 returns the first of the three previews
     * that exists.
     */
    public Bitmap getPreviewByIndex(ThemeInfo themeInfo, int idx, int width, int height) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        String key;
        if (idx == 0) {
            key = "preview";
        } else if (idx == 1) {
            key = "preview2";
        } else if (idx == 2) {
            key = "preview3";
        } else {
            return getPreview(themeInfo, width, height);
        }
        
        theme.apply(this, themeInfo);
        Bitmap result = theme.getBitmap(themeInfo.versionCode, key, width, height);
        theme.reset();
        return result;
    }
    
    public Bitmap getThemeBitmap(ThemeInfo themeInfo, String key, int width, int height) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        
        theme.apply(this, themeInfo);
        Bitmap result = theme.getBitmap(themeInfo.versionCode, key, width, height);
        theme.reset();
        return result;
    }
    
    /**
     * Returns an empty array, not null, when the theme lists nothing; null only means the type has
     * no provider.
     */
    public String[] getAppListNames(ThemeInfo themeInfo) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        ArrayList strings = new ArrayList();
        theme.apply(this, themeInfo);
        theme.collectWallpapers(strings, ThemeManager.FLAG_APP_LIST);
        theme.reset();
        return (String[])strings.toArray(new String[0]);
    }
    
    public String[] getWallpaperNames(ThemeInfo themeInfo) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        ArrayList strings = new ArrayList();
        theme.apply(this, themeInfo);
        theme.collectWallpapers(strings, ThemeManager.FLAG_HOME_WALLPAPER);
        theme.reset();
        return (String[])strings.toArray(new String[0]);
    }
    
    public String[] getCurrentWallpapers() {
        return wallpaper.getUsedWallpapers();
    }
    
    public int getWallpaperMode() {
        return wallpaper.getNextType();
    }
    
    public String getWallpaperId() {
        return wallpaper.getCurrentWallpaper();
    }
    
    /**
     * The rotation is rebuilt after saving so its state comes from the new preferences.
     */
    public void saveWallpaperSettings(int mode, String pattern, String[] wallpapers) {
        wallpaper.savePreferences(mode, pattern, wallpapers);
        wallpaper = new WallpaperRotation(this);
    }
    
    public WallpaperRotation getWallpaperManager() {
        return wallpaper;
    }
    
    /**
     * Asks the rotation for a fresh state on each call.
     */
    public int getWallpaperValue() {
        WallpaperState state = wallpaper.getWallpaperState();
        return state.value;
    }
    
    public boolean isWallpaperEnabled() {
        WallpaperState state = wallpaper.getWallpaperState();
        return state.enabled;
    }
    
    /**
     * With no theme, name is taken as a file path and decoded with density 0. Otherwise the theme
     * lookup uses -1 for both sizes.
     */
    public Bitmap getBitmapByName(ThemeInfo themeInfo, String name) {
        Bitmap bitmap = null;
        if (themeInfo == null) {
            bitmap = AppsUtil.decodeFileWithDensity(0, name, null);
        } else {
            ThemeProvider theme = createThemeHandler(themeInfo.type);
            if (theme != null) {
                theme.apply(this, themeInfo);
                bitmap = theme.getBitmap(themeInfo.versionCode, name, -1, -1);
                theme.reset();
            }
        }
        return bitmap;
    }
    
    /**
     * When bit 0 of revision is clear, the icon is drawn over the theme's "appicon_background" at
     * the origin onto a canvas sized to the background, and both source bitmaps are recycled.
     * Example: revision 2 gives the composite, revision 3 gives the bare icon. A missing
     * background also gives the bare icon.
     */
    public Bitmap getAppIconBitmap(ThemeInfo themeInfo, String name) {
        if (themeInfo == null) {
            return AppsUtil.decodeFileWithDensity(0, name, null);
        }
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        theme.apply(this, themeInfo);
        Bitmap bitmap = theme.getBitmap(themeInfo.versionCode, name, -1, -1);
        if (bitmap != null 
                && (themeInfo.revision & 1) == 0) {
            Bitmap background = theme.getBitmap(themeInfo.versionCode, "appicon_background", -1, -1);
            if (background != null) {
                Bitmap iconBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(iconBitmap);
                canvas.drawBitmap(background, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Detaches the canvas so the result bitmap is no longer bound to it.
                canvas.setBitmap(null);
                bitmap.recycle();
                background.recycle();
                bitmap = iconBitmap;
            }
        }
        theme.reset();
        
        return bitmap;
    }
    
    /**
     * The alpha depends on whether the theme has a background. The background is recycled once the
     * composite exists, so only the returned bitmap remains.
     */
    public Bitmap composeAppIcon(ThemeInfo themeInfo, Drawable original) {
        if (themeInfo == null) {
            return null;
        }
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return null;
        }
        theme.apply(this, themeInfo);
        Bitmap background = theme.getBitmap(themeInfo.versionCode, "appicon_background", -1, -1);
        float alpha = ColorFilterProvider.computeIconAlpha(themeInfo, background != null);
        Bitmap bitmap = AppsUtil.composeIconBitmap(original, context, background, alpha);
        if (background != null) {
            background.recycle();
        }
        theme.reset();
        
        return bitmap;
    }
    
    /**
     * With no theme, it lists the files directly in the extracted application_icons directory.
     * Icon packs are queried with the FLAG_PREVIEW selector and other types with
     * FLAG_APPLICATION_ICONS. An unknown type gives an empty list.
     */
    public ArrayList getIconFiles(ThemeInfo themeInfo) {
        ArrayList files = new ArrayList();
        
        if (themeInfo == null) {
            File dir = new File(context.getFilesDir(), "/custom_res/theme/application_icons");
            if (dir.exists()) {
                for (File file : dir.listFiles()) {
                    if (file.isFile()) {
                        files.add(file.getAbsolutePath());
                    }
                }
            }
        } else {
            ThemeProvider theme = createThemeHandler(themeInfo.type);
            if (theme == null) {
                return files;
            }
            theme.apply(this, themeInfo);
            if (themeInfo.type == ThemeManager.TYPE_ICON_PACK) {
                theme.collectWallpapers(files, ThemeManager.FLAG_PREVIEW);
            } else {
                theme.collectWallpapers(files, ThemeManager.FLAG_APPLICATION_ICONS);
            }
            theme.reset();
        }
        
        return files;
    }
    
    /**
     * Only default and live themes fill the map; for any other type the map is left untouched.
     */
    public void collectIcons(ThemeInfo themeInfo, HashMap map) {
        if (themeInfo.type == TYPE_DEFAULT) {
            DefaultThemeProvider provider = new DefaultThemeProvider();
            provider.apply(this, themeInfo);
            provider.fillAppMap(map);
            provider.reset();
        } else if (themeInfo.type == TYPE_LIVE) {
            ThemeResourceProvider provider = new ThemeResourceProvider();
            provider.apply(this, themeInfo);
            provider.fillAppMap(map);
            provider.reset();
        }
    }
    
    public boolean hasThemeImage(ThemeInfo themeInfo, String name) {
        ThemeProvider theme = createThemeHandler(themeInfo.type);
        if (theme == null) {
            return false;
        }
        boolean result;
        theme.apply(this, themeInfo);
        result = theme.hasBitmap(name);
        theme.reset();
        return result;
    }
    
    /**
     * Unlike getPreviewByIndex, an index outside 0..2 returns false instead of falling back.
     */
    public boolean hasPreview(ThemeInfo themeInfo, int idx) {
        String key;
        if (idx == 0) {
            key = "preview";
        } else if (idx == 1) {
            key = "preview2";
        } else if (idx == 2) {
            key = "preview3";
        } else {
            return false;
        }
        
        return hasThemeImage(themeInfo, key);
    }
    
    /**
     * Writes only the "theme" key, so reloadCurrentTheme keeps the existing liveback flag and
     * applied time.
     */
    private void saveCurrentTheme(ThemeInfo themeInfo) {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("theme", themeInfo.toSafeString());
            editor.commit();
        }
    }
    
    /**
     * commit writes synchronously, so the preferences are on disk before applyThemeInternal
     * returns.
     */
    private void saveAppliedTheme(ThemeInfo themeInfo, int flags, boolean livebackEnabled) {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("theme", themeInfo.toSafeString());
            editor.putBoolean("theme.liveback_on", livebackEnabled);
            editor.putLong("theme.applied_time", System.currentTimeMillis());
            editor.commit();
        }
    }
    
    /**
     * Reloads the provider's list and replaces currentTheme with a copy of the entry whose id
     * matches, also saving that entry's rating as the point color. If no entry matches, or the
     * type has no provider, nothing changes.
     */
    public void reloadCurrentTheme() {
        ThemeInfo theme = currentTheme;
        if (theme != null) {
            ThemeProvider themeProvider = createThemeHandler(theme.type);
            if (themeProvider != null) {
                themeProvider.apply(this, theme);
                ArrayList themeInfos = new ArrayList();
                themeProvider.loadThemeInfos(themeInfos);
                themeProvider.reset();
                Iterator iterator = themeInfos.iterator();
                while (iterator.hasNext()) {
                    ThemeInfo themeInfo = (ThemeInfo)iterator.next();
                    if (themeInfo.id != null && themeInfo.id.equals(theme.id)) {
                        ThemeInfo copy = new ThemeInfo(themeInfo);
                        saveCurrentTheme(copy);
                        savePointColor(copy.rating);
                        currentTheme = copy;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Saved entries that fail to parse or fail isValidTheme leave the field null. A missing point
     * color reads as 0. If the preferences are unavailable, the fields keep their Java defaults.
     */
    private void loadSavedThemes() {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            currentTheme = null;
            String string = preferences.getString("theme", (String)null);
            if (string != null) {
                ThemeInfo themeInfo = ThemeInfo.parse(string);
                if (isValidTheme(themeInfo)) {
                    currentTheme = themeInfo;
                }
            }
            currentIconPack = null;
            string = preferences.getString("iconpack", (String)null);
            if (string != null) {
                ThemeInfo themeInfo = ThemeInfo.parse(string);
                if (isValidTheme(themeInfo)) {
                    currentIconPack = themeInfo;
                }
            }
            pointColor = preferences.getInt("pointcolor", 0);
        }
    }
    
    /**
     * Also removes the liveback and applied-time keys written by saveAppliedTheme.
     */
    private void clearThemePrefs() {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("theme");
            editor.remove("theme.liveback_on");
            editor.remove("theme.applied_time");
            editor.commit();
        }
    }
    
    private void clearIconPackPrefs() {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("iconpack");
            editor.remove("iconpack.applied_time");
            editor.commit();
        }
    }
    
    private void saveIconPack(ThemeInfo themeInfo) {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("iconpack", themeInfo.toSafeString());
            editor.putLong("iconpack.applied_time", System.currentTimeMillis());
            editor.commit();
        }
    }
    
    private void savePointColor(int color) {
        SharedPreferences preferences = ColorFilterProvider.getResourcePrefs(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("pointcolor", color);
            editor.commit();
        }
    }
    
    /**
     * applist_background is the copy written by saveWallpaper.
     */
    private void deleteAppListBackground() {
        File file = new File(context.getFilesDir(), "applist_background");
        if (file.exists()) {
            file.delete();
        }
    }
    
    private boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }
    
    /**
     * With backup, the old directory is deleted and the new one renamed into its place, and the
     * rename result is returned. Without backup, the extracted files are moved to their non-temp
     * paths, the temp directory is removed, and true is returned.
     */
    private boolean replaceDirectory(File newDir, File oldDir, boolean backup) {
        if (backup) {
            deleteRecursively(oldDir);
            return newDir.renameTo(oldDir);
        }
        restoreTempFiles(newDir);
        deleteRecursively(newDir);
        return true;
    }
    
    /**
     * Each file moves to its path with "_temp/" replaced by "/"; any file already at that
     * destination is deleted first. Example: files/custom_res/theme_temp/images/a becomes
     * files/custom_res/theme/images/a.
     */
    private void restoreTempFiles(File file) {
        if (file == null || file.exists()) {
            if (file.isFile()) {
                String path = file.getPath();
                path = path.replace("_temp/", "/");
                File out = new File(path);
                if (out.exists()) {
                    out.delete();
                }
                file.renameTo(out);
            } else if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    restoreTempFiles(child);
                }
            }
        }
    }
    
    private void clearDirectory(File file) {
        deleteRecursively(file);
    }
    
    /**
     * Children are deleted before their directory because File.delete fails on a directory that is
     * not empty.
     */
    private void deleteRecursively(File file) {
        if (file == null || file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File child : files) {
                    deleteRecursively(child);
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }
    
    /**
     * Example for FLAG_APPLICATION_ICONS: "icons/com.app/Main.png" loses ".png", keeps only
     * "Main", and becomes "application_icons/Main". For FLAG_APPLICATION_HOME: "a/b/c/d.jpg"
     * becomes "widget/c/d"; a two-part "c/d" stays whole.
     */
    private String resolveImagePath(String res, int flags) {
        int idx = res.lastIndexOf('.');
        // idx > 0 leaves names that start with a dot unchanged, and only .png or .jpg in any case
        // is stripped.
        if (idx > 0) {
            String ext = res.substring(idx).toLowerCase();
            if (ext.equals(".png") || ext.equals(".jpg")) {
                res = res.substring(0, idx);
            }
        }
        
        if (flags == FLAG_APPLICATION_HOME) {
            String[] parts = res.split("/");
            int parentIdx = parts.length - 2;
            int childIdx = parts.length - 1;
            if (parts.length > 2) {
                res = parts[parentIdx] + "/" + parts[childIdx];
            }
        } else {
            idx = res.lastIndexOf('/');
            if (idx >= 0) {
                res = res.substring(idx + 1);
            }
        }
        
        if (flags == FLAG_APPLICATION_ICONS) {
            res = "application_icons" + "/" + res;
        } else if (flags == FLAG_IMAGES) {
            res = "images" + "/" + res;
        } else if (flags == FLAG_APPLICATION_HOME) {
            res = "widget" + "/" + res;
        }
        
        return res;
    }
    
    /**
     * A mode of 0 or less always counts as no space. Example: mode 1,000,000 needs more than
     * 7,340,032 + 1,000,000 = 8,340,032 available bytes.
     */
    private boolean hasFreeSpace(int mode) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // The block count is cast to long before multiplying, which keeps large partitions from
        // overflowing int.
        long avail = (long) fs.getAvailableBlocks() * fs.getBlockSize();
        // require 7MB of free space beyond the theme's own size
        return (mode > 0 && (7 * 1024 * 1024 + mode) < avail);
    }
    
    /**
     * Returns a new provider on every call, so callers never share state between lookups. Types
     * without a provider, including TYPE_EXTRA, give null.
     */
    ThemeProvider createThemeHandler(int type) {
        switch (type) {
            case TYPE_DEFAULT:
                return new DefaultThemeProvider();
            case TYPE_LIVE:
                return new ThemeResourceProvider();
            case TYPE_ZERO:
            case TYPE_ONE:
                return new ZipThemeLoader();
            case TYPE_ICON_PACK:
                return new SSkinThemeProvider();
            case TYPE_WIDGET:
                return new ThemeLoader();
        }
        return null;
    }

}
