/*
 * Theme provider for themes shipped as separately installed apps, found through the themePackage
 * intent action. apply() clears earlier state, opens a package context for the theme's id, and
 * parses four XML assets from it into preview names, wallpaper names, a component-to-drawable map,
 * an icon background name and a density. The other methods read that parsed state and
 * themeContext, so they are meaningful only after apply; while themeContext is null they return
 * false or null, or add nothing. Saving goes through the host ThemeManager, whose reference is
 * also set only by apply.
 */
package com.prinedex.theme;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.internal.util.XmlUtils;
import com.prinedex.slauncher.AppEntry;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.KnownAppRegistry;
import com.prinedex.slauncher.AppsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeLoader extends ThemeProvider {
    // Intent action of app theme packages
    public static final String themePackage = "com.gau.go.launcherex.theme";
    
    // The XML config files in an app theme APK
    public static final String drawableFile = "drawable.xml";
    public static final String appFilterFile = "appfilter.xml";        // apps & icons mapping table
    public static final String themeCfgFile = "themecfg.xml";          // preview images list
    public static final String deskFile = "desk.xml";                  // home wallpaper
    public static final String appFuncThemeFile = "app_func_theme.xml";// apps wallpaper

    private static final String logTag = "GoTheme";
    private static final boolean debug = false;
    
    /**
     * Set by apply and cleared by reset. It supplies the app context and the saveBitmap and
     * saveWallpaper calls, and loadThemeInfos needs it set.
     */
    private ThemeManager host;
    /**
     * Read by getMode for the APK path stored in packageName.
     */
    private ThemeInfo themeInfo;
    /**
     * Stays null before apply, after reset, or when the theme package is not installed; each
     * resource method tests it first.
     */
    private Context themeContext;
    
    /**
     * Keys are ComponentName objects from appfilter.xml and values are drawable names in the theme
     * package; a component listed twice keeps its last drawable.
     */
    private HashMap componentIcons = new HashMap();
    /**
     * Holds the attribute values of the first preview tag in themecfg.xml, in document order;
     * resolveName maps preview, preview2 and preview3 to indexes 0, 1 and 2.
     */
    private ArrayList previewNames = new ArrayList();
    private String homeWallpaper;
    private String appsWallpaper;
    /**
     * Taken from the img1 attribute of the last iconback tag in appfilter.xml.
     */
    private String iconBackground;
    
    @Override
    public boolean apply(ThemeManager host, ThemeInfo themeInfo) {
        // Resets first because the readers append to previewNames and componentIcons; without
        // this, a second apply would mix the entries of two themes.
        reset();
        this.host = host;
        this.themeInfo = themeInfo;
        if (themeInfo != null) {
            try {
                // On NameNotFoundException themeContext stays null, each reader returns at once,
                // and apply still reports true with empty state.
                themeContext = this.host.getContext().createPackageContext(
                    themeInfo.id, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            // read XML files
            readThemeCfgXml(themeInfo);
            readDeskXml(themeInfo);
            readAppFuncXml(themeInfo);
            readAppFilterXml(themeInfo);
            
            // Sets the lowest revision bit and leaves the other bits as they were.
            themeInfo.revision |= 1;
        }
        return true;    
    }
    
    @Override
    public void reset() {
        host = null;
        themeInfo = null;
        themeContext = null;
        componentIcons.clear();
        previewNames.clear();
        homeWallpaper = null;
        appsWallpaper = null;
        iconBackground = null;
    }

    @Override
    public boolean hasWallpaperFlags(int mask) {
        boolean saved = false;
        if (themeContext != null) {
            // Either bit 2 or bit 1 saves the mapped app icons, and saved starts from the result
            // of applyAppIcons.
            if (hasFlag(mask, 2)
                || hasFlag(mask, 1)) {
                saved = applyAppIcons();                
            }
            if (hasFlag(mask, 4)) {
                String name = null;
                // Looks up the drawable d_home in the theme; when it is absent, nothing is saved
                // for this step.
                Bitmap bmp = loadBitmap(themeContext, "d_home");
                if (bmp != null) {
                    // The file name is the host resource entry name of the first
                    // homeToAppsButtonIds id with a trailing _state removed, so an entry named
                    // apps_button_state is saved as apps_button.
                    name = host.getContext().getResources().getResourceEntryName(
                        ThemeManager.homeToAppsButtonIds[0]);
                    if (name.endsWith("_state")) {
                        name = name.substring(0, name.lastIndexOf("_state"));
                    }
                    // OR-ing keeps saved true once any earlier save succeeded.
                    saved |= host.saveBitmap(name, bmp, 4);
                }
                // A missing or blank iconback name skips the background save.
                if (iconBackground != null && iconBackground.trim().length() > 0) {
                    bmp = loadBitmap(themeContext, iconBackground);
                    if (bmp != null) {
                        saved |= host.saveBitmap("appicon_background",
                            bmp, 4);
                    }
                }                
            }
        }
        return saved;
    }
    
    /**
     * The id is looked up in the given context's resources, but the drawable is always loaded from
     * themeContext; every caller passes themeContext, so both agree. Returns null when
     * getIdentifier finds nothing (0) or the load fails.
     */
    private Drawable loadDrawable(Context context, String name) {
        Drawable result = null;
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "drawable", context.getPackageName());
        if (resId > 0) {
            try {
                result = themeContext.getResources().getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    private Bitmap loadBitmap(Context context, String name) {
        // Only BitmapDrawable results yield a bitmap; other drawable kinds give null.
        Drawable drawable = loadDrawable(context, name);
        return drawable == null || !(drawable instanceof BitmapDrawable)
            ? null : ((BitmapDrawable)drawable).getBitmap();
    }

    /**
     * Saves theme icons for installed launcher activities in two passes: first those mapped in
     * appfilter.xml, then those in KnownAppRegistry. The return value reflects only the first
     * pass: it is false when nothing was saved there or when a save there failed.
     */
    private boolean applyAppIcons() {
        ThemeManager host = this.host;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = host.getContext().getPackageManager().queryIntentActivities(
            mainIntent, 0);
        
        boolean saved = false;
        
        // Change native apps' icons
        for (ResolveInfo app : apps) {
            // Getting the app's name & icon name
            ComponentName appName = new ComponentName(
                app.activityInfo.packageName, app.activityInfo.name);
            // The lookup uses ComponentName equality, so package and class must both match the
            // appfilter entry; unmapped activities are skipped.
            String iconName = (String) componentIcons.get(appName);
            if (iconName == null) {
                // No icon mapped for this app
                continue;
            }

            // Getting drawable icon from app theme apk file
            int resId = themeContext.getResources().getIdentifier(
                iconName, "drawable", themeContext.getPackageName());
            // getIdentifier returns 0 when the mapped drawable is not in the theme.
            if (resId == 0) {
                continue;
            }
            
            Drawable icon = themeContext.getResources().getDrawable(resId);
            if (icon instanceof BitmapDrawable) {

                // saving
                Bitmap bmp = ((BitmapDrawable)icon).getBitmap();
                // The file name is derived from the component by ColorFilterProvider, so each
                // activity gets its own icon file.
                String fileName = ColorFilterProvider.toIconFileName(appName);
                saved = host.saveBitmap(fileName, bmp, 2);
                // The first failed save ends this pass, and saved then stays false.
                if (!saved) {
                    break;
                }
            }
        } // for

        // Change icons of the known apps
        for (AppEntry appEntry : KnownAppRegistry.getKnownApps()) {
            // Known apps need both a package and an icon name.
            if (appEntry.packageName == null || appEntry.iconName == null) {
                continue;
            }

            Intent knownAppIntent = new Intent(Intent.ACTION_MAIN, null);
            knownAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // With a class name the query targets that exact activity; otherwise it matches any
            // launcher activity of the package, and the first resolved one gets the icon.
            if (appEntry.className != null) {
                knownAppIntent.setClassName(appEntry.packageName, appEntry.className);
            } else {
                knownAppIntent.setPackage(appEntry.packageName);
            }            
            List<ResolveInfo> resolves = host.getContext().getPackageManager().queryIntentActivities(
                knownAppIntent, 0);
            if (resolves == null || resolves.size() <= 0) {
                continue;
            }

            ResolveInfo app = resolves.get(0);
            // Registry icon names are converted with toResourceName before the lookup.
            int resId = themeContext.getResources().getIdentifier(
                    toResourceName(appEntry.iconName), "drawable", themeContext.getPackageName());
            if (resId == 0) {
                continue;
            }

            Drawable appIcon = themeContext.getResources().getDrawable(resId);
            if (!(appIcon instanceof BitmapDrawable)) {
                continue;
            }
            Bitmap bmp = ((BitmapDrawable)appIcon).getBitmap();
            // The result of this save is not folded into saved.
            host.saveBitmap(ColorFilterProvider.toIconFileName(new ComponentName(
                app.activityInfo.packageName, app.activityInfo.name)), bmp, 2);
        }
        
        return saved;        
    }
    
    /**
     * Maps a registry icon name to a theme drawable name: _contact and _setting get fixed plural
     * names, and any other name loses its first character, so _phone becomes phone.
     */
    private String toResourceName(String name) {
        if (name.equals("_contact")) {
            return "contacts";
        } else if (name.equals("_setting")) {
            return "settings";
        } else {
            return name.substring(1);
        }
    }
    
    @Override
    public boolean applyWallpaper() {
        // Sets the system wallpaper from the raw resource named in desk.xml; the result is true
        // only when WallpaperManager.setStream returned without an IOException.
        boolean result = false;
        if (themeContext != null && homeWallpaper != null) {
            int resId = themeContext.getResources().getIdentifier(
                homeWallpaper, "drawable", themeContext.getPackageName());
            if (resId > 0) {
                WallpaperManager wm = (WallpaperManager) host.getContext().getSystemService(
                    Context.WALLPAPER_SERVICE);
                InputStream is = null;
                try {
                    is = themeContext.getResources().openRawResource(resId);
                } catch (Resources.NotFoundException e) {
                    Log.e(logTag, "applyWallpaper resid=" + resId);
                    e.printStackTrace();
                }
                if (is != null) {
                    try {
                        wm.setStream(is);
                        result = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    try {
                        // The stream is closed whether or not setStream succeeded.
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }                    
                }
            }
        }
        return result;
    }
    
    // Saves the apps wallpaper of the theme
    @Override
    public boolean isUsable() {
        // Returns the result of host.saveWallpaper for the raw stream of the resource named in
        // app_func_theme.xml; returns false when that name is absent or no drawable has it.
        boolean result= false;
        if (themeContext != null && appsWallpaper != null) {
            int resId = themeContext.getResources().getIdentifier(
                appsWallpaper, "drawable", themeContext.getPackageName());
            if (resId > 0) {
                InputStream is = null;
                try {
                    is = themeContext.getResources().openRawResource(resId);
                } catch (Resources.NotFoundException e) {
                    Log.e(logTag, "applyAllAppsBg resid=" + resId);
                    e.printStackTrace();
                }
                if (is != null) {
                    result = host.saveWallpaper(is);
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
    
    @Override
    public int getMode(int fid) {
        // Returns the byte size of the file whose path loadThemeInfos put in packageName, cut to
        // an int; File.length gives 0 for a missing file. fid is not used, and themeInfo must have
        // been set by apply.
        File file = new File(themeInfo.packageName);
        return (int)file.length();
    }
    
    @Override
    public Bitmap getBitmap(int density, String resName, int reqWidth, int reqHeight) {
        // Decodes a theme drawable resource after mapping alias names through resolveName.
        Bitmap result = null;
        if (themeContext != null) {
            String name = resolveName(resName);
            if (name != null) {
                int resid = themeContext.getResources().getIdentifier(
                    name, "drawable", themeContext.getPackageName());
                if (resid > 0) {
                    InputStream is = null;
                    try {
                        is = themeContext.getResources().openRawResource(resid);
                    } catch (Resources.NotFoundException e) {
                        Log.e(logTag, "getBitmap name=" + name + " resid=" + resid);
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        Log.e(logTag, "getBitmap name=" + name + " resid=" + resid);
                        e.printStackTrace();
                    }
                    if (is != null) {
                        // With a positive requested size the bitmap is decoded twice. A
                        // bounds-only pass lets AppsUtil choose inSampleSize, then a real decode
                        // runs on a reopened stream because the first pass consumed the original
                        // one. Otherwise the bitmap decodes at full size with null options.
                        if (reqWidth > 0 && reqHeight > 0) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(is, null, options);
                            // An outWidth or outHeight of -1 means the header could not be
                            // decoded, so null is returned after the stream is closed.
                            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                            options.inSampleSize = AppsUtil.calculateSampleSize(
                                options, reqWidth, reqHeight);
                            options.inJustDecodeBounds = false;
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            
                            // decode stream once again for bitmap
                            try {
                                is = themeContext.getResources().openRawResource(resid);
                            } catch (Resources.NotFoundException e) {
                                Log.e(logTag, "getBitmap: step2 name=" + name + " resid=" + resid);
                                e.printStackTrace();
                            }
                            if (is == null) {
                                Log.e(logTag, "getBitmap: step2 : InputStream is a null=" + name);
                                return null;
                            }
                            // density is passed to AppsUtil together with the sampled options.
                            result = AppsUtil.decodeStreamWithDensity(density, is, options);
                        } else {
                            result = AppsUtil.decodeStreamWithDensity(density, is, null);
                        }
                        
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }            
            }
        }
        return result;
    }

    /**
     * Appends one ThemeInfo for each activity that handles the themePackage action, and returns at
     * once when there are none; host must already be set by apply.
     */
    @Override
    public void loadThemeInfos(ArrayList themeInfos) {
        PackageManager pm = host.getContext().getPackageManager();
        Intent mainIntent = new Intent(themePackage);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        if (apps.size() == 0) {
            return;
        }
        
        for (ResolveInfo app : apps) {
            // Falls back to the package name when no label loads.
            CharSequence title = app.activityInfo.loadLabel(pm);
            if (title == null) {
                title = app.activityInfo.packageName;
            }
            
            String sourceDir = app.activityInfo.applicationInfo.sourceDir;
            File fp = new File(sourceDir);
            ThemeInfo themeInfo = new ThemeInfo();
            if (themeInfo.title == null) {
                themeInfo.title = title.toString();
            }
            // packageName holds the APK path, which getMode reads, while id holds the package
            // name, which apply passes to createPackageContext.
            themeInfo.packageName = app.activityInfo.applicationInfo.sourceDir;
            themeInfo.type = 3;
            // The APK file's modification time serves as the timestamp.
            themeInfo.timestamp = fp.lastModified();
            themeInfo.id = app.activityInfo.packageName;
            themeInfos.add(themeInfo);
        }
    }

    /**
     * Adds resource names to the caller's list. Bit 64 adds every preview name as it is, and bit 2
     * or 1 adds each mapped icon name that exists in the theme and is not already listed, so two
     * components mapped to ic_mail add it once.
     */
    @Override
    public void collectWallpapers(ArrayList iconResNames, int mask) {
        if (themeContext == null) {
            return;
        }
        
        if (hasFlag(mask, 64)) {
            for (String name : (ArrayList<String>) previewNames) {
                iconResNames.add(name);
            }
        }
        
        if (hasFlag(mask, 2)
            || hasFlag(mask, 1)) {
            for (Object obj : componentIcons.values()) {
                String value = (String) obj;
                if (iconResNames.contains(value)) {
                    // Ignore duplicated resource name
                    continue;
                }
                int resid = themeContext.getResources().getIdentifier(
                        value, "drawable", themeContext.getPackageName());
                if (resid > 0) {
                    iconResNames.add(value);
                }
            }            
        }
    }
    
    @Override
    public boolean hasBitmap(String resName) {
        // Uses the same name resolution as getBitmap but only checks that a drawable id exists,
        // without decoding it.
        boolean result = false;
        if (themeContext != null) {
            String name = resolveName(resName);
            if (name != null) {
                int resid = themeContext.getResources().getIdentifier(
                    name, "drawable", themeContext.getPackageName());
                if (resid > 0) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Preview aliases return null when too few previews were listed, so with two names preview3
     * gives null. Wallpaper aliases may also be null, and any other name passes through unchanged.
     */
    private String resolveName(String name) {
        String result = null;
        
        // Original name parsing
        if (name.equals("preview")) {
            if (previewNames.size() > 0) {
                result = (String) previewNames.get(0);
            }
        } else if (name.equals("preview2")) {
            if (previewNames.size() > 1) {
                result = (String) previewNames.get(1);
            }
        } else if (name.equals("preview3")) {
            if (previewNames.size() > 2) {
                result = (String) previewNames.get(2);
            }            
        } else if (name.equals("home_wallpaper")) {
            result = homeWallpaper;
        } else if (name.equals("apps_wallpaper")) {
            result = appsWallpaper;
        } else {
        	 result = name;
        }
        return result;
    }
    
    /**
     * Reads only the Wallpaper attribute of the root element of desk.xml in the theme's assets. A
     * missing file, or a root other than Desk, is caught and leaves homeWallpaper null.
     */
    private void readDeskXml(ThemeInfo themeInfo) {
        if (themeContext == null) {
            return;
        }
        
        InputStream is = null;
        try {
            is = themeContext.getAssets().open(deskFile);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);
            XmlUtils.beginDocument(xpp, "Desk");
            homeWallpaper = xpp.getAttributeValue(null, "Wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Stores the image attribute of the first Wallpaper element found inside the root Theme
     * element of app_func_theme.xml.
     */
    private void readAppFuncXml(ThemeInfo themeInfo) {
        if (themeContext == null) {
            return;
        }
        
        InputStream is = null;
        try {
            is = themeContext.getAssets().open(appFuncThemeFile);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            XmlUtils.beginDocument(parser, "Theme");
            
            String tag;
            int event;
            int depth = parser.getDepth();
            while (true) {
                event = parser.next();
                // The loop ends at the root's end tag, seen as an END_TAG at a depth not greater
                // than the root's, or at the end of the document; elements at any depth inside the
                // root are visited.
                if (!((event != XmlPullParser.END_TAG || parser.getDepth() > depth)
                     && event != XmlPullParser.END_DOCUMENT))
                    break;

                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                
                tag = parser.getName();
                if (tag.equals("Wallpaper")) {
                    appsWallpaper = parser.getAttributeValue(null, "image");
                    // only the first Wallpaper tag is used
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Collects the values of every attribute of the first preview element under the root theme
     * element, whatever the attribute names are.
     */
    private void readThemeCfgXml(ThemeInfo themeInfo) {
        if (themeContext == null) {
            return;
        }
        
        InputStream is = null;
        try {
            is = themeContext.getAssets().open(themeCfgFile);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);
            XmlUtils.beginDocument(xpp, "theme");
           
            String tag;
            int event;
            int depth = xpp.getDepth();
            while (true) {
                event = xpp.next();
                if (!((event != XmlPullParser.END_TAG || xpp.getDepth() > depth)
                     && event != XmlPullParser.END_DOCUMENT))
                    break;

                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                tag = xpp.getName();
                if (tag.equals("preview")) {
                    int count = xpp.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        // For <preview a="p1" b="p2"/>, previewNames becomes p1, p2, and
                        // resolveName("preview2") returns p2.
                        previewNames.add(xpp.getAttributeValue(i));
                    }
                    // only the first preview tag is used
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Fills componentIcons, iconBackground and themeInfo.density from appfilter.xml, which needs a
     * resources root.
     */
    private void readAppFilterXml(ThemeInfo themeInfo) {
        if (themeContext == null) {
            return;
        }
        
        InputStream is = null;
        try {
            // Read the appfilter.xml file
            is = themeContext.getAssets().open(appFilterFile);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, null);
            XmlUtils.beginDocument(xpp, "resources");

            int event;
            int depth = xpp.getDepth();
            while (true) {
                event = xpp.next();
                if (!((event != XmlPullParser.END_TAG || xpp.getDepth() > depth)
                     && event != XmlPullParser.END_DOCUMENT))
                    break;
                
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                
                // Errors inside one entry are caught here, so a bad entry is skipped and parsing
                // continues.
                try {
                    String tag = xpp.getName();
                    if (tag == null) {
                        continue;	
                    } else if (tag.equals("item") && xpp.getAttributeCount() >= 2) {
                        String compName = xpp.getAttributeValue(null, "component");
                        String drawname = xpp.getAttributeValue(null, "drawable");
                        if (compName != null && drawname != null) {
                            // strip the "ComponentInfo{...}" wrapper
                            compName = compName.trim().replace("ComponentInfo{", "");
                            compName = compName.replace("}", "");
                            // find the first position of the char '/'
                            int pos = compName.indexOf("/");
                            // Requires a slash that is neither the first nor the last character,
                            // so both the package part and the class part are non-empty.
                            if (pos > 0 && pos != compName.length() - 1) {
                                componentIcons.put(ComponentName.unflattenFromString(compName), drawname);
                            }
                        }
                    } else if (tag.equals("iconback")) {
                        iconBackground = xpp.getAttributeValue(null, "img1");
                    } else if (tag.equals("scale")) {
                        String scale = xpp.getAttributeValue(null, "factor");
                        if (scale != null && scale.trim().length() > 0) {
                            // A factor that is not a number throws NumberFormatException, which
                            // the per-entry catch handles, and density is left unchanged.
                            themeInfo.density = Float.valueOf(scale.trim());
                        }
                    }
                } catch (Exception e) {
                    // skip a malformed entry
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }    

    /**
     * True when any bit of flag is set in type, so a multi-bit flag matches on a single bit.
     */
    private boolean hasFlag(int type, int flag) {
        return (type & flag) != 0;
    }    
}
