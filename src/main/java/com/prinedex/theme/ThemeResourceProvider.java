/*
 * Reads themes from installed packages whose activities answer the theme intent action, using each
 * package's XML and drawable resources through a package context. apply clears the old state,
 * creates that context and parses the theme's themeinfo XML; the wallpaper, bitmap and resource
 * lookups then go through it and return false, null or nothing while it is null. The context, the
 * current theme and the preview names are shared state that reset clears. loadThemeInfos needs the
 * host stored by an earlier successful apply with a non-null host. Wallpapers are set through
 * WallpaperManager.
 */
package com.prinedex.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;

import com.android.internal.util.XmlUtils;
import com.prinedex.slauncher.AppsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeResourceProvider extends ThemeProvider {
    private static final String LOG_TAG = "SnowTheme";
    private static final boolean DEBUG = false;

    /**
     * Intent action that marks an activity as a theme; the file-name constants below are looked up
     * as resource names inside the theme package, where getIdentifier returns 0 for a missing one.
     */
    public static final String ACTION_THEME = "com.dlto.atom.launcher.THEME";
    public static final String THEME_INFO_XML = "themeinfo";
    public static final String APP_MAP_XML = "appmap";
    public static final String WIDGET_PREFIX = "widget_";
    public static final String LIVE_BACK_XML = "liveback";
    public static final String WALLPAPER_XML = "wallpaper";
    public static final String WALLPAPER_IMAGE = "img_wallpaper";
    public static final String ALL_APPS_BACKGROUND = "allappsbg";
    
    /**
     * Element names read from the themeinfo XML; the group after it names the elements, attributes
     * and align tokens of the appmap and wallpaper XML.
     */
    public static final String THEME_INFO_TAG = "themeInfo";
    public static final String VERSION_NAME_TAG = "versionName";
    public static final String VERSION_CODE_TAG = "versionCode";
    public static final String THEME_NAME_TAG = "themeName";
    public static final String THEME_DESCRIPTION_TAG = "themeDescription";
    public static final String THEME_POINT_COLOR_TAG = "themePointColor";
    public static final String THEME_TYPE_TAG = "themeType";
    public static final String THEME_PREVIEW_TAG = "themePreview";
    public static final String THEME_ALL_APPS_OPACITY_TAG = "themeAllAppsOpacity";
    public static final String THEME_PAGE_DIVIDER_OPACITY_TAG = "themePageDividerOpacity";
    public static final String THEME_SHORTCUT_STYLE_TAG = "themeShortcutStyle";
    public static final String THEME_APP_ICON_BG_STYLE_TAG = "themeAppIconBgStyle";

    public static final String IMG_TAG = "img";
    public static final String APP_MAP_TAG = "appmap";
    public static final String ITEM_TAG = "item";
    public static final String CLASS_ATTR = "class";
    public static final String NAME_ATTR = "name";
    public static final String WALLPAPER_TAG = "wallpaper";
    public static final String ALIGN_LAND_ATTR = "align-land";
    public static final String GRAVITY_TOP = "top";
    public static final String VALUE_CENTER = "center";
    public static final String VALUE_BOTTOM = "bottom";
    
    /**
     * Set by apply and cleared by reset; themeContext is the theme package's context and gates the
     * theme's resource lookups.
     */
    private ThemeManager themeHost;
    private ThemeInfo currentTheme;
    private Context themeContext;

    /**
     * Drawable names taken from themePreview attributes in document order; resolveName maps
     * preview, preview2 and preview3 to the first three of them.
     */
    private ArrayList previewNames = new ArrayList();
    /**
     * Scratch map from class name to drawable name, cleared and refilled each time
     * collectWallpapers runs with bit 1 or 2 set.
     */
    private HashMap appMap = new HashMap();
    private int flags = 0;
    
    @Override
    public boolean apply(ThemeManager host, ThemeInfo target) {
        boolean applied = false;
        // Resetting first keeps state from the previous theme, including its appended preview
        // names, from mixing with the new one.
        reset();

        if(target != null) {
            try {
                themeContext = host.getContext().createPackageContext(target.id, 0);
                // Fills the target's fields and appends its preview names; a missing themeinfo
                // resource leaves the target unchanged.
                readThemeInfo(themeContext, target);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return applied;
            }
        }
        
        this.themeHost = host;
        this.currentTheme = target;
        if(host != null) // empty theme is allowed
            applied = true;
        
        return applied;
    }
    
    @Override
    public void reset() {
        this.themeHost = null;
        this.currentTheme = null;
        this.themeContext = null;
        previewNames.clear();
    }

    @Override
    public boolean hasWallpaperFlags(int flags) {
        return themeContext != null && (hasFlag(flags, 2)
                || hasFlag(flags, 1)
                || hasFlag(flags, 4));
    }
    
    @Override
    public boolean applyWallpaper() {
        boolean applied = false;

        if (themeContext != null) {
            int resId = themeContext.getResources()
                .getIdentifier(WALLPAPER_IMAGE, "drawable", themeContext.getPackageName());
            // With no img_wallpaper drawable, a theme that ThemeManager.isMultiWallpaper accepts
            // falls back to the first item name in its wallpaper XML; otherwise false is returned.
            if(resId <= 0) {
                if(currentTheme != null && ThemeManager.isMultiWallpaper(currentTheme)) {
                    ArrayList wallpaperNames = new ArrayList();
                    readWallpaperNames(themeContext, wallpaperNames);
                    if(wallpaperNames.size() > 0)
                        resId = themeContext.getResources().getIdentifier((String)wallpaperNames.get(0), "drawable", themeContext.getPackageName());
                }

                if(resId <= 0)
                    return applied;
            }
    
            if(resId > 0) {
                Bitmap bm = null;
                WallpaperManager manager = (WallpaperManager) themeContext.getSystemService(Context.WALLPAPER_SERVICE);
                int dst = themeContext.getResources().getDisplayMetrics().densityDpi;
                boolean done = false;
                // Below 320 dpi the drawable is decoded here and set as a Bitmap; at 320 and
                // above, or when decoding runs out of memory or setBitmap throws, the resource id
                // is handed to setResource instead.
                if(dst < 320) {
                    try {
                        bm = BitmapFactory.decodeResource(themeContext.getResources(), resId);
                        manager.setBitmap(bm);
                        // The decoded copy is released as soon as setBitmap has returned.
                        bm.recycle();
                        applied = true;
                        done = true;
                    } catch (OutOfMemoryError e) {
                       e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(!done) {
                    try {
                        manager.setResource(resId);
                        applied = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return applied;
    }

    @Override
    public boolean isUsable() {
        boolean usable = false;
        
        return usable;
    }

    @Override
    public int getMode(int flags) {
        return 1;
    }

    @Override
    public Bitmap getBitmap(int dst, String name, int width, int height) {
        Bitmap bitmap = null;

        if(themeContext != null) {
            name = resolveName(name); // resolve preview and wallpaper
            if(name == null)
                return bitmap;
            int resId = themeContext.getResources().getIdentifier(name, "drawable", themeContext.getPackageName());
            if(resId > 0) {
                if(width > 0 && height > 0) {
                    InputStream is = null;
                    try {
                        is = themeContext.getResources().openRawResource(resId);
                    } catch (Resources.NotFoundException e) {
                        Log.e(LOG_TAG, "getBitmap name=" + name + " resid=" + resId);
                        e.printStackTrace();
                    }
                    if(is != null) {
                        if(width > 0 && height > 0) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // The first pass reads only the image size into options; an outWidth
                            // or outHeight of -1 means the stream could not be decoded, so the
                            // stream is closed and null returned.
                            BitmapFactory.decodeStream(is, null, options);
                            if(options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return bitmap;
                            }
                            // The sample size comes from AppsUtil using the real size and the
                            // requested width and height; the second pass then decodes the pixels.
                            options.inSampleSize = AppsUtil.calculateSampleSize(options, width, height);
                            options.inJustDecodeBounds = false;
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The first pass consumed the stream, so the resource is opened again
                            // before the real decode.
                            try {
                                is = themeContext.getResources().openRawResource(resId);
                            } catch (Resources.NotFoundException e) {
                                Log.e(LOG_TAG, "getBitmap: step2 name=" + name + " resid=" + resId);
                                e.printStackTrace();
                                is = null;
                            }
                            if(is == null) {
                                Log.e(LOG_TAG, "getBitmap: step2 : InputStream is a null=" + name);
                                return bitmap;
                            }
                            
                            bitmap = AppsUtil.decodeStreamWithDensity(dst, is, options);
                        } else {
                            bitmap = AppsUtil.decodeStreamWithDensity(dst, is, null);
                        }
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a target size the drawable is decoded at full size, and a garbage
                    // collection is requested after an OutOfMemoryError; a second failure leaves
                    // the result null.
                    boolean oom = false;
                    try {
                        bitmap = BitmapFactory.decodeResource(themeContext.getResources(), resId);
                    } catch (OutOfMemoryError e) {
                        oom = true;
                        e.printStackTrace();
                        System.gc();
                    }
                    // retry once after an out of memory error
                    if(oom && bitmap == null) {
                        try {
                            bitmap = BitmapFactory.decodeResource(themeContext.getResources(), resId);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                        }
                    }
                }
            }
        }
        
        return bitmap;
    }

    @Override
    public void loadThemeInfos(ArrayList themeInfos) {
        PackageManager pm = themeHost.getContext().getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(ACTION_THEME), 0);
        ResolveInfo info = null;
        Context context = null;
        ThemeInfo themeInfo = null;

        if(apps.size() == 0)
            return;

        for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
            info = (ResolveInfo) iterator.next();
            try {
                context = themeHost.getContext().createPackageContext(info.activityInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                context = null;
            }

            if(context != null) {
                themeInfo = new ThemeInfo();
                // This also appends the package's preview names to this provider's shared
                // previewNames list.
                readThemeInfo(context, themeInfo);
                // Type is 4, id is the package name and packageName holds the APK path from
                // sourceDir; downloadCount is 1 when the package has a liveback XML and 0
                // otherwise, and timestamp is the APK file's last-modified time, or 0 if it can't
                // be read.
                themeInfo.type = 4;
                themeInfo.id = info.activityInfo.packageName;
                themeInfo.packageName = info.activityInfo.applicationInfo.sourceDir;
                themeInfo.downloadCount = hasLiveBack(context) ? 1 : 0;
                java.io.File apk = new java.io.File(themeInfo.packageName);
                themeInfo.timestamp = apk.lastModified();
                themeInfos.add(themeInfo);
            }
        }
    }

    @Override
    public void collectWallpapers(ArrayList wallpapers, int flags) {
        if(themeContext != null) {
            if(hasFlag(flags, 64)) {
                for(String path : (ArrayList<String>)previewNames)
                    wallpapers.add(path);
            }
    
            if(hasFlag(flags, 2)
                    || hasFlag(flags, 1)) {
                // The map is cleared first so that entries from an earlier theme or call don't
                // carry over.
                appMap.clear();
                fillAppMap(appMap);
                Collection paths = appMap.values();
                Context context = themeContext;
                for(String source : (Collection<String>)paths) {
                    if(wallpapers.contains(source)) // skips duplicate path
                        continue;
                    // Names with no matching drawable in the theme package are left out.
                    int resId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                    if(resId > 0)
                        wallpapers.add(source);
                }
            }

            if(hasFlag(flags, 16)) {
                // Checks uniqueKey directly, which readThemeInfo fills from the themeType element.
                if(currentTheme != null && currentTheme.uniqueKey != null
                        && currentTheme.uniqueKey.equals("MultiWallpaper"))
                    readWallpaperNames(themeContext, wallpapers);
            }
        }
    }

    @Override
    public boolean hasBitmap(String name) {
        boolean exist = false;
        if(themeContext != null) {
            name = resolveName(name); // resolve preview and wallpaper
            if(name == null)
                return exist;
            if(themeContext.getResources().getIdentifier(name, "drawable", themeContext.getPackageName()) > 0)
                exist = true;
        }
        
        return exist;
    }

    /**
     * A theme counts as having a live background when its package has an XML resource named
     * liveback.
     */
    private boolean hasLiveBack(Context context) {
        return context.getResources().getIdentifier(LIVE_BACK_XML, "xml", context.getPackageName()) > 0;
    }

    /**
     * Parses the package's themeinfo XML into info one element at a time, leaving fields unchanged
     * for missing elements. Any parse, IO or runtime error is logged and stops parsing while
     * keeping the fields set so far, and the parser is closed in every case.
     */
    private void readThemeInfo(Context context, ThemeInfo info) {
        int resId = context.getResources().getIdentifier(THEME_INFO_XML, "xml", context.getPackageName());
        if(resId <= 0) {
            return;
        }
    
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            XmlUtils.beginDocument(parser, THEME_INFO_TAG);

            final int innerDepth = parser.getDepth();
            int type;
            // Loops until the root's end tag at its own depth or the end of the document; nested
            // elements are visited too, since any START_TAG with a known name is handled.
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > innerDepth)
                    && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG)
                    continue;
    
                String name = parser.getName();
                // Text elements are read by stepping once with next(): an END_TAG there means an
                // empty element and the field is left alone. versionName goes to iconPath and
                // versionCode to wallpaperPath.
                if (VERSION_NAME_TAG.equals(name)) {
                    if(parser.next() != XmlPullParser.END_TAG)
                        info.iconPath = parser.getText();
                } else if (VERSION_CODE_TAG.equals(name)) {
                    if(parser.next() != XmlPullParser.END_TAG)
                        info.wallpaperPath = parser.getText();
                } else if (THEME_NAME_TAG.equals(name)) {
                    String temp = null;
                    // themeName lowercases to themename, the string resource looked up first; a
                    // found resource wins over the element text, whose text event the loop then
                    // skips.
                    String key = THEME_NAME_TAG.toLowerCase(); // resource naming rule
                    resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                    if(resId > 0) {
                        temp = context.getString(resId);
                    }
                    if(temp == null && parser.next() != XmlPullParser.END_TAG) {
                        temp = parser.getText();
                    }
                    info.title = temp;
                } else if (THEME_DESCRIPTION_TAG.equals(name)) {
                    String temp = null;
                    // The description goes to signature by the same rule, using the
                    // themedescription string resource first.
                    String key = THEME_DESCRIPTION_TAG.toLowerCase(); // resource naming rule
                    resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                    if(resId > 0) {
                        temp = context.getString(resId);
                    }
                    if(temp == null && parser.next() != XmlPullParser.END_TAG) {
                        temp = parser.getText();
                    }
                    info.signature = temp;
                } else if (THEME_POINT_COLOR_TAG.equals(name)) {
                    // The point color becomes an ARGB int in rating: # signs are removed, 3 hex
                    // digits expand with full alpha (#F80 becomes FFFF8800), 6 digits get FF
                    // prepended, and 8 digits are taken as they are.
                    if(parser.next() != XmlPullParser.END_TAG) {
                        String temp = parser.getText();
                        if(temp != null) {
                            temp = temp.replace("#", "");
                            
                            switch(temp.length()) {
                            case 3:
                                String red = "" + temp.charAt(0);
                                String green = "" + temp.charAt(1);
                                String blue = "" + temp.charAt(2);
                                temp = "FF" + red + red + green + green + blue + blue;
                                break;
                            case 6:
                                temp = "FF" + temp;
                                break;
                            case 8:
                                break;
                            default:
                                Log.w(LOG_TAG, "parseThemeInfo:pointcolor none, color=" + temp);
                                // This continue leaves the switch and resumes the outer parser
                                // loop, so an unsupported length leaves rating unchanged.
                                continue;
                            }
                            
                            try {
                                // Parsing as a long keeps FFxxxxxx in range, and the int cast then
                                // yields the signed ARGB value: FFFF8800 gives -30720. Non-hex
                                // text keeps the old rating.
                                info.rating = (int)Long.parseLong(temp, 16);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (THEME_TYPE_TAG.equals(name)) {
                    // The themeType text is stored in uniqueKey, which collectWallpapers compares
                    // with MultiWallpaper.
                    if(parser.next() != XmlPullParser.END_TAG)
                        info.uniqueKey = parser.getText();
                } else if (THEME_PREVIEW_TAG.equals(name)) {
                    // Every attribute value becomes a preview name in attribute order, whatever
                    // the attribute is called. Values are appended to the list.
                    final int N = parser.getAttributeCount();
                    for (int i=0; i<N; i++) {
                        previewNames.add(parser.getAttributeValue(i));
                    }
                } else if(THEME_ALL_APPS_OPACITY_TAG.equals(name)) {
                    if(parser.next() != XmlPullParser.END_TAG) {
                        String temp = parser.getText();
                        if(temp != null) {
                            // A non-numeric value throws NumberFormatException, a
                            // RuntimeException, so the catch below ends the whole parse and the
                            // elements after it are not read.
                            info.sortOrder = Integer.parseInt(temp);
                        }
                    }
                } else if(THEME_PAGE_DIVIDER_OPACITY_TAG.equals(name)) {
                    if(parser.next() != XmlPullParser.END_TAG) {
                        String temp = parser.getText();
                        if(temp != null) {
                            // Same parsing and failure rule as the opacity above, stored in
                            // priority.
                            info.priority = Integer.parseInt(temp);
                        }
                    }
                } else if(THEME_SHORTCUT_STYLE_TAG.equals(name)) {
                    if(parser.next() != XmlPullParser.END_TAG) {
                        String temp = parser.getText();
                        // Only the text 1 sets bit value 2 of revision; bits are OR-ed in, so bits
                        // set earlier stay.
                        if(temp != null && temp.equals("1")) {
                            info.revision |= 2;
                        }
                    }
                } else if(THEME_APP_ICON_BG_STYLE_TAG.equals(name)) {
                    if(parser.next() != XmlPullParser.END_TAG) {
                        String temp = parser.getText();
                        if(temp != null) {
                            // Text 1 sets revision bit value 1, text 2 sets the same bit and also
                            // sets density to 0.7, and any other text changes nothing.
                            if(temp.equals("1"))
                                info.revision |= 1;
                            if(temp.equals("2")) {
                                info.revision |= 1;
                                info.density = 0.7f;
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.w(LOG_TAG, "Got exception parsing themeinfo.", e);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Got exception parsing themeinfo.", e);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Got exception parsing themeinfo.", e);
        } finally {
            if(parser != null)
                parser.close();
        }
    }

    /**
     * Maps requested names onto theme resource names: preview, preview2 and preview3 go to the
     * first three preview names, or to null when there are fewer; home_wallpaper goes to
     * img_wallpaper, apps_wallpaper to allappsbg, and any other name to itself. For example
     * preview2 with a single preview name gives null.
     */
    private String resolveName(String name) {
        String resolved = null;
        if(name.equals("preview")) {
            if(previewNames.size() > 0)
                resolved = (String)previewNames.get(0);
        } else if(name.equals("preview2")) {
            if(previewNames.size() > 1)
                resolved = (String)previewNames.get(1);
        } else if(name.equals("preview3")) {
            if(previewNames.size() > 2)
                resolved = (String)previewNames.get(2);
        } else {
            resolved = name.equals("home_wallpaper") ? ThemeResourceProvider.WALLPAPER_IMAGE
                    : name.equals("apps_wallpaper") ? ThemeResourceProvider.ALL_APPS_BACKGROUND : name;
        }
        return resolved;
    }
    
    /**
     * True when any bit of flag is set in flagSet; for example hasFlag(65, 64) is true and
     * hasFlag(65, 2) is false.
     */
    private boolean hasFlag(int flagSet, int flag) {
        return (flagSet & flag) != 0;
    }
    
    /**
     * Adds the current theme's app map entries to data and does nothing without a theme context;
     * entries already in data stay unless their key repeats.
     */
    public void fillAppMap(HashMap data) {
        if(themeContext != null)
            readAppMap(themeContext, data);
    }

    /**
     * Parses the appmap XML: each item element with both class and name attributes maps the class
     * to the drawable name. Items missing either attribute are skipped, and a repeated class keeps
     * the last name.
     */
    private void readAppMap(Context context, HashMap data) {
        if(context == null)
            return;
        
        int resId = context.getResources().getIdentifier(APP_MAP_XML, "xml", context.getPackageName());
        if(resId <= 0) {
            return;
        }
    
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            XmlUtils.beginDocument(parser, APP_MAP_TAG);

            final int innerDepth = parser.getDepth();
            int type;
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > innerDepth)
                    && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG)
                    continue;
    
                String name = parser.getName();
                if (ITEM_TAG.equals(name)) {
                    final int N = parser.getAttributeCount();
                    String className = null;
                    String path = null;
                    for (int i = 0; i < N; i++) {
                        if (CLASS_ATTR.equals(parser.getAttributeName(i))) {
                            className = parser.getAttributeValue(i);
                        } else if (NAME_ATTR.equals(parser.getAttributeName(i))) {
                            path = parser.getAttributeValue(i);
                        }
                    }
                    if(className != null && path != null) {
                        data.put(className, path);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.w(LOG_TAG, "Got exception parsing themeinfo.", e);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Got exception parsing themeinfo.", e);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Got exception parsing themeinfo.", e);
        } finally {
            if(parser != null)
                parser.close();
        }
    }

    /**
     * Fills wallpaper from the current theme's wallpaper XML and does nothing without a theme
     * context.
     */
    public void loadWallpaperInfo(WallpaperState wallpaper) {
        if(themeContext != null)
            readWallpaperInfo(themeContext, wallpaper);
    }

    /**
     * Reads only the attributes of the root wallpaper element, not its items; it returns without
     * change when either argument is null or the XML is missing.
     */
    private void readWallpaperInfo(Context context, WallpaperState wallpaperInfo) {
        if(context == null || wallpaperInfo == null)
            return;

        int resId = context.getResources().getIdentifier(WALLPAPER_XML, "xml", context.getPackageName());
        if(resId > 0) {
            // Mode 2 and enabled are set as soon as the resource exists, before parsing, so they
            // hold even if parsing then fails.
            wallpaperInfo.mode = 2;
            wallpaperInfo.enabled = true;
            XmlResourceParser parser = null;
            try {
                parser = context.getResources().getXml(resId);
                XmlUtils.beginDocument(parser, WALLPAPER_TAG);

                final int N = parser.getAttributeCount();
                for (int i = 0; i < N; i++) {
                    if (ALIGN_LAND_ATTR.equals(parser.getAttributeName(i))) {
                        String alignPrefs = parser.getAttributeValue(i);
                        if (alignPrefs != null) {
                            int alignFlag = 0;
                            // align-land is split on |; only the first two tokens count, unknown
                            // ones are ignored, and top, center and bottom match regardless of
                            // case. For example top|center gives Gravity.TOP | Gravity.CENTER, 48
                            // | 17 = 49, stored in both gravity and value.
                            String[] tokens = alignPrefs.split("\\|");
                            final int LENGTH = 2;
                            for (int j = 0; j < LENGTH && j < tokens.length; j++) {
                                String token = tokens[j];
                                if (GRAVITY_TOP.equalsIgnoreCase(token)) {
                                    alignFlag |= Gravity.TOP;
                                } else if (VALUE_CENTER.equalsIgnoreCase(token)) {
                                    alignFlag |= Gravity.CENTER;
                                } else if (VALUE_BOTTOM.equalsIgnoreCase(token)) {
                                    alignFlag |= Gravity.BOTTOM;
                                }
                            }
                            wallpaperInfo.gravity = alignFlag;
                            wallpaperInfo.value = alignFlag;
                        }
                    }
                }
            } catch (XmlPullParserException e) {
                Log.w(LOG_TAG, "Got exception parsing wallpaperInfo.", e);
            } catch (IOException e) {
                Log.w(LOG_TAG, "Got exception parsing wallpaperInfo.", e);
            } catch (RuntimeException e) {
                Log.w(LOG_TAG, "Got exception parsing wallpaperInfo.", e);
            } finally {
                if(parser != null)
                    parser.close();
            }
        }
    }
    
    /**
     * Appends the name attribute of each item in the wallpaper XML to data in document order,
     * skipping items without a name and making no duplicate check. A parse error stops reading and
     * keeps what was already appended.
     */
    private void readWallpaperNames(Context context, ArrayList data) {
        if(context == null)
            return;
        int resId = context.getResources().getIdentifier(WALLPAPER_XML, "xml", context.getPackageName());
        if(resId <= 0)
            return;

        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            XmlUtils.beginDocument(parser, WALLPAPER_TAG);
            
            final int innerDepth = parser.getDepth();
            int type;
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > innerDepth)
                    && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG)
                    continue;

                String name = parser.getName();
                if (ITEM_TAG.equals(name)) {
                    final int N = parser.getAttributeCount();
                    String path = null;
                    for (int i = 0; i < N; i++) {
                        if (NAME_ATTR.equals(parser.getAttributeName(i))) {
                            path = parser.getAttributeValue(i);
                        }
                    }
                    if(path != null) {
                        data.add(path);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.w(LOG_TAG, "Got exception parsing wallpaper.", e);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Got exception parsing wallpaper.", e);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "Got exception parsing wallpaper.", e);
        } finally {
            if(parser != null)
                parser.close();
        }
    }
}
