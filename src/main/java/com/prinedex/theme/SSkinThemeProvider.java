/*
 * Reads theme archive files through SSkinArchive, using a key built from the device's ANDROID_ID,
 * and copies their images into the host ThemeManager. apply must run first: it stores the host and
 * opens the archive that the image, wallpaper, size and lookup methods read, and reset closes the
 * archive and clears both fields. isEntryWanted chooses entries by bit flags, and classifyEntry
 * types them using the same bit values. App icon entries are matched to known apps by turning
 * their file names back into package or class names. loadThemeInfos scans two external storage
 * directories, reads each file's theme_info.xml with simple regular expressions, and filters the
 * results against installer packages; it also needs the host, because each archive key is read
 * through the host's context.
 */
package com.prinedex.theme;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.prinedex.slauncher.AppEntry;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.KnownAppRegistry;
import com.prinedex.slauncher.AppsUtil;
import com.prinedex.theme.sskin.SSkinArchive;
import com.prinedex.theme.sskin.SSkinEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSkinThemeProvider extends ThemeProvider {
/**
 * Prefix that marks app icon entries: isEntryWanted selects names with it under flag 2,
 * classifyEntry gives them type 2, and resolveAppIcon cuts it off before decoding the rest into a
 * package or class name.
 */
public static final String APPICON_PREFIX = "sskin_appicon_";
/**
 * Name of the archive entry that readThemeInfo parses for the version, title, parent package and
 * description.
 */
public static final String THEME_INFO_FILE = "theme_info.xml";
/**
 * Entry name for the apps menu background, which isUsable hands to host.saveWallpaper; the alias
 * "apps_wallpaper" maps to it.
 */
public static final String MAINMENU_BACKGROUND = "mainmenu_bg";
    /**
     * Its length plus one, for the slash, is cut from metainfo entry names in hasWallpaperFlags,
     * so "metainfo/x.png" is saved as "x".
     */
    public static final String METAINFO_DIR = "metainfo";

    private static final String LOG_TAG = "SSkinTheme";
    private static final boolean DEBUG = false;

    /**
     * Extension cut by installerPackageOf, and used in isCompatible to find where the component
     * name ends inside a theme id.
     */
    private static final String THEME_EXTENSION = ".thm";

    // sskin naming conventions
    public static final String WALLPAPER_IMAGE = "img_wallpaper";
    /**
     * These preview names are the targets of the "preview", "preview2" and "preview3" aliases in
     * hasBitmap and openEntryStream.
     */
    public static final String PREVIEW_IMAGE = "theme_preview";
    public static final String PREVIEW_THUMBNAIL = "theme_preview_thumbnail";
    public static final String PREVIEW_WORKSPACE = "theme_preview_workspace";
    public static final String PREVIEW_MENU = "theme_preview_menu";
    public static final String PAGE_INDICATOR_FOCUS_WORKSPACE = "pageindicator_focus_workspace";
    public static final String PAGE_INDICATOR_NORMAL_WORKSPACE = "pageindicator_normal_workspace";
    public static final String PAGE_INDICATOR_MORE_WORKSPACE = "pageindicator_more_workspace";
    public static final String ALLAPPS_ALL_NORMAL = "allapps_all_normal";
    public static final String ALLAPPS_HOME_NORMAL = "allapps_home_normal";
    /**
     * classifyEntry gives type 8 to entries starting with any of these prefixes, and isEntryWanted
     * selects them under flag 8, testing the full path before any directory is stripped.
     */
    public static final String[] META_PREFIXES = new String[] {
    };

    /**
     * all icons which contains this keywords will be considered as to be
     * external icons.
     */
    public static String[] ALLAPPS_KEYWORDS = new String[] {
            ALLAPPS_ALL_NORMAL,
    };

    /** icon file which contains following tokens is icons for application
     */
    public static String[] APPICON_KEYWORDS = new String[] {
    	"sskin_appicon_com_android_browser", "sskin_appicon_com_android_calendar", "sskin_appicon_com_android_contacts_dialtactscontactsentryactivity", "sskin_appicon_com_sec_android_app_dialertab_dialertabactivity",
    	"sskin_appicon_com_google_android_music", "sskin_appicon_com_android_settings_settings", "sskin_appicon_com_android_vending", "sskin_appicon_com_google_android_gallery3d",
    	"sskin_appicon_com_google_android_apps_genie_geniewidget", "sskin_appicon_com_google_android_gm", "sskin_appicon_com_android_email", "sskin_appicon_com_google_android_googlequicksearchbox",
    	"sskin_appicon_com_google_android_maps_driveabout_app_destinationactivity", "sskin_appicon_com_google_android_maps_mapsactivity", "sskin_appicon_com_google_android_maps_latitudeactivity", "sskin_appicon_com_google_android_maps_placesactivity",
    	"sskin_appicon_com_google_android_talk", "sskin_appicon_com_google_android_voicesearch", "sskin_appicon_com_google_android_youtube", "sskin_appicon_com_google_android_camera",
    	"sskin_appicon_com_android_calculator2", "sskin_appicon_com_android_deskclock", "sskin_appicon_com_android_mms", "sskin_appicon_com_sec_android_app_dmb",
    	"sskin_appicon_com_sec_android_app_videoplayer",
    };

    /**
     * Intent action whose activities mark an installer package as installed; loadThemeInfos drops
     * such packages from its list.
     */
    public static final String ACTION_INSTALLER_MAIN = "net.sskin.action.INSTALLER_MAIN";
    /**
     * Directory under external storage that loadThemeInfos scans for icon packs; files found here
     * get uniqueKey "IconPack".
     */
    public static final String ICON_PACK_DIR = "/themelauncher/iconpack";
    /**
     * Directory under external storage that loadThemeInfos scans for theme files.
     */
    public static final String THEMES_DIR = "/themelauncher/themes";
    /**
     * Prefix of installer package names: installerPackageOf and isCompatible build package names
     * from it, and loadThemeInfos keeps only installed packages that start with it.
     */
    private static final String INSTALLER_PACKAGE_PREFIX = "net.sskin.themeinstaller.";



    /**
     * archive which is on current the focus.
     */
    private SSkinArchive archive;

    /**
     * the host theme-manager.
     */
    private ThemeManager host;

    
    /**
     * theme info on current the focus.
     */
    private ThemeInfo themeInfo;

    /** 
     * @see ThemeProvider
     */
    @Override
    public boolean apply(ThemeManager host, ThemeInfo info) {
        // Closes any archive left open by an earlier apply before the field is replaced.
        reset();
        // host must be set before the archive is opened, because getKeyBytes reads ANDROID_ID
        // through host.getContext().
        this.host = host;
        this.themeInfo = info;
        if (info != null) {
            try {
                // The theme's packageName holds the absolute file path set by loadThemeInfos.
                // downloadCount becomes 1 when some entry's base name starts with "liveback.xml",
                // else 0, replacing any earlier value. If opening throws, archive stays null and
                // apply returns false.
                this.archive = new SSkinArchive(new File(info.packageName),
                        1, getKeyBytes());
                info.downloadCount = hasBitmap("liveback.xml") ? 1 : 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this.archive != null;
    }

    /**
     * @see ThemeProvider
     */
    @Override
    public void reset() {
        // Close errors are only printed; the field is still cleared, so later calls see no
        // archive.
        if (archive != null) {
            try {
                archive.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.archive = null;
        }
        // With host cleared, anything that reaches host.getContext(), such as loadThemeInfos or
        // getKeyBytes, needs another apply first.
        this.host = null;
        this.themeInfo = null;
    }

    /**
     * @see ThemeProvider
     */
    @Override
    public boolean hasWallpaperFlags(int flags) {
        if (archive == null) {
            return false;
        }
        ThemeManager tm = host;
        SSkinArchive arch = archive;
        Enumeration<SSkinEntry> enu = arch.entries();
        // targets maps a known app's component to the archive path of its icon entry.
        // tobeDeletedApps starts as every known app with a component and loses each app that
        // resolveAppIcon resolves directly, so applyAppIcons later handles only the rest.
        HashMap<ComponentName, String> targets = new HashMap<ComponentName, String>();
        ArrayList<AppEntry> tobeDeletedApps = new ArrayList<AppEntry>();
        for (AppEntry app : KnownAppRegistry.getKnownApps()) {
            if (app.component != null) {
                tobeDeletedApps.add(app);
            }
        }
        int densityDpi = tm.getContext().getResources().getDisplayMetrics().densityDpi;
        boolean ret = true;
        while (enu.hasMoreElements()) {
            SSkinEntry entry = enu.nextElement();
            String target = entry.getName();
            // process entry's data only...
            if (entry.getSize() <= 0 || !isEntryWanted(target, flags)) {
                continue;
            }

            // The type is 8, 2, 4 or 0 and is passed on to saveImageStreamScaled together with the
            // saved name.
            int type = classifyEntry(target);
            if (type == 8) {
                // metainfo entries are named relative to the metainfo directory
                target = stripImageExtension(target.substring(METAINFO_DIR.length() + 1));
            } else {
                // For every other type the directory is split off: "icons/sskin_appicon_x.png"
                // gives dir "icons/" and target "sskin_appicon_x.png", and dir is kept only so
                // resolveAppIcon can rebuild full entry paths.
                int idx = target.lastIndexOf('/');
                String dir;
                if (idx >= 0) {
                    dir = target.substring(0, idx + 1);
                    target = target.substring(idx + 1);
                } else {
                    dir = "";
                }

                // ALLAPPS_KEYWORDS and ThemeManager.homeToAppsButtonIds are matched by index, so both
                // arrays must stay in the same order. The resource entry name of the matching id
                // becomes the saved name, with any trailing "_state" removed.
                if (type == 4) {
                    int keywordIndex = -1;
                    for (int i = 0; i < ALLAPPS_KEYWORDS.length; i++) {
                        if (target.contains(ALLAPPS_KEYWORDS[i])) {
                            keywordIndex = i;
                            break;
                        }
                    }
                    if (keywordIndex != -1) {
                        target = host.getContext().getResources()
                                .getResourceEntryName(ThemeManager.homeToAppsButtonIds[keywordIndex]);
                        if (target.endsWith("_state")) {
                            target = target.substring(0, target.lastIndexOf("_state"));
                        }
                    } else {
                        target = null;
                    }
                } else if (type == 2) {
                    // Returns the icon file name of the resolved launcher activity, or null when
                    // nothing resolves, in which case the entry is skipped below.
                    target = resolveAppIcon(dir, target, targets, tobeDeletedApps);
                }
            }

            // Type 0 entries reach this point with their bare file name, extension included.
            if (target == null) {
                continue;
            }

            // An entry whose stream cannot be opened is skipped without changing ret.
            InputStream inst = null;
            try {
                inst = arch.getInputStream(entry);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inst == null) {
                continue;
            }

            Bitmap bitmap = null;
            if (bitmap == null) {
                // A 240 dpi screen is passed as 0 and any other density as itself, e.g. 320 stays
                // 320; names that still hold a dot, such as a type 0 file "bg.png", also go as 0.
                int density = densityDpi != 240 ? densityDpi : 0;
                // names with an extension are saved without scaling
                if (target.contains(".")) {
                    density = 0;
                }
                ret = tm.saveImageStreamScaled(target, inst, type, density);
            } else {
                ret = tm.saveBitmap(target, bitmap, type);
                bitmap.recycle();
            }

            try {
                inst.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The first failed save ends the loop and makes the method return false; later entries
            // are not saved, but applyAppIcons still runs.
            if (!ret) {
                break;
            }
        }
        // Runs only after every entry has been seen, since only then does tobeDeletedApps hold
        // just the apps that were not resolved directly.
        applyAppIcons(arch, targets, tobeDeletedApps);
        // Also true when no entry was selected at all.
        return ret;
    }

    /**
     * @see ThemeProvider
     */
    @Override
    public boolean applyWallpaper() {
        if (archive == null) {
            return false;
        }
        WallpaperManager wallpaperManager = (WallpaperManager)
                host.getContext().getSystemService(Context.WALLPAPER_SERVICE);
        // openEntryStream returns the first entry whose name contains "img_wallpaper".
        InputStream inst = openEntryStream(WALLPAPER_IMAGE);
        if (inst != null) {
            boolean ret;
            try {
                wallpaperManager.setStream(inst);
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
            try {
                inst.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ret;
        }
        // A theme with no wallpaper entry counts as applied, and the current wallpaper is left
        // untouched.
        return true;
    }
    
    /**
     * @see ThemeProvider
     */
    @Override
    public boolean isUsable() {
        if (archive == null) {
            return false;
        } else {
        	InputStream inst = openEntryStream(MAINMENU_BACKGROUND);
        	if (inst != null) {
            	// The result of host.saveWallpaper becomes the return value; a theme without a
            	// menu background entry returns true.
            	boolean ret = host.saveWallpaper(inst); 
            	try {
            		inst.close();
            	} catch (IOException e) {
            		e.printStackTrace();
            	}
            	return ret;
        	} else {
        		return true;
        	}
        }
    }

    @Override
    public int getMode(int flags) {
        // Total byte size of the entries that hasWallpaperFlags would process for the same flags,
        // using the same size and isEntryWanted tests; 0 without an archive.
        int size = 0;
        if (archive != null) {
            Enumeration<SSkinEntry> enu = archive.entries();
            while (enu.hasMoreElements()) {
                SSkinEntry entry = enu.nextElement();
                String target = entry.getName();
                // process entry's data only...
                if (entry.getSize() > 0 && isEntryWanted(target, flags)) {
                    size += entry.getSize();
                }
            }
        }
        return size;
    }

    @Override
    public void collectWallpapers(ArrayList<String> filepaths, int flags) {
        // Adds full entry names, directories included, in archive order, under the same test as
        // getMode.
        if (archive != null) {
            Enumeration<SSkinEntry> enu = archive.entries();
            while (enu.hasMoreElements()) {
                SSkinEntry entry = enu.nextElement();
                String target = entry.getName();
                // process entry's data only...
                if (entry.getSize() > 0 && isEntryWanted(target, flags)) {
                    filepaths.add(target);
                }
            }
        }
    }

    @Override
    public Bitmap getBitmap(int id, String path, int outWidth, int outHeight) {
        Bitmap bitmap = null;
        if (archive != null) {
            // path may be an alias such as "preview" or "home_wallpaper", which openEntryStream
            // resolves.
            InputStream in = openEntryStream(path);
            if (in != null) {
                if (outWidth > 0 && outHeight > 0){
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first pass reads only the image bounds and consumes the stream, so the
                    // stream is closed and the entry reopened for the real decode.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, opts);

                    // Bail if we couldn't decode the image bounds
                    if (opts.mCancel || opts.outWidth == -1
                        || opts.outHeight == -1
                    ) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }

                    // The sample size is computed from the decoded bounds and the requested width
                    // and height.
                    opts.inSampleSize = AppsUtil.calculateSampleSize(opts,
                            outWidth, outHeight);
                    opts.inJustDecodeBounds = false;

                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    in = openEntryStream(path);
                    if (in == null) {
                    	Log.e(LOG_TAG, "getBitmap: step2 : InputStream is a null="+path);
                    	return bitmap;
                    }
                    bitmap = AppsUtil.decodeStreamWithDensity(id, in, opts);
                } else {
                	// With no positive target size, the image is decoded in one pass without
                	// options.
                	bitmap = AppsUtil.decodeStreamWithDensity(id, 
                			in, null /* decoding options */);
                }

                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * @see ThemeProvider
     */
    @Override
    public void loadThemeInfos(ArrayList<ThemeInfo> outNameList) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                THEMES_DIR);
        File[] themes = dir.exists() ? dir.listFiles() : null;

        // load icon pack from the sdcard
        dir = new File(Environment.getExternalStorageDirectory(), ICON_PACK_DIR);
        File[] iconpacks = dir.exists() ? dir.listFiles() : null;

        // Nothing is added when neither directory exists or can be listed.
        if (themes != null || iconpacks != null) { 
            // get all uninstalled sskin package names.
            List<String> uninstalleds = new ArrayList<String>();
            // Reads the context through host, so apply must have run.
            Context ctx = host.getContext();
            PackageManager pm = ctx.getPackageManager();
            // The list starts with every installed package carrying the installer prefix; the loop
            // below removes each one that has an ACTION_INSTALLER_MAIN activity, leaving the list
            // that isCompatible checks.
            List<PackageInfo> pkgs = pm.getInstalledPackages(0);
            for (PackageInfo pkg : pkgs) {
                if (pkg.packageName.startsWith(INSTALLER_PACKAGE_PREFIX)) {
                    uninstalleds.add(pkg.packageName);
                }
            }

            // exclude installed themes.
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(ACTION_INSTALLER_MAIN), 0);
            for (ResolveInfo a : activities) {
                if (a.activityInfo.packageName.startsWith(INSTALLER_PACKAGE_PREFIX)) {
                    uninstalleds.remove(a.activityInfo.packageName);
                }
            }

            // return theme names
            if (themes != null) {
                for (File t : themes) {
                    if (t.isFile()) {
                        // readThemeInfo returns default values when the archive or its
                        // theme_info.xml cannot be read, so unreadable files are still listed
                        // unless isCompatible rejects them.
                        ThemeInfo info = readThemeInfo(t);
                        info.packageName = t.getAbsolutePath();
                        // id is the bare file name, e.g. "aa.thm".
                        info.id = fileNameOf(info.packageName);
                        if (isCompatible(info, uninstalleds)) {
                            // Theme files and icon packs both get TYPE_ICON_PACK; only the
                            // uniqueKey set below tells icon packs apart.
                            info.type = ThemeManager.TYPE_ICON_PACK;
                            info.timestamp = t.lastModified();
                            outNameList.add(info);
                        }
                    }
                }
            }

            // return the icon pack names
            if (iconpacks != null) {
                for (File t : iconpacks) {
                    if (t.isFile()) {
                        ThemeInfo info = readThemeInfo(t);
                        info.packageName = t.getAbsolutePath();
                        info.id = fileNameOf(info.packageName);
                        if (isCompatible(info, uninstalleds)) {
                            info.type = ThemeManager.TYPE_ICON_PACK;
                            info.timestamp = t.lastModified();
                            info.uniqueKey = "IconPack";
                            outNameList.add(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * @see ThemeProvider
     */
    @Override
    public boolean hasBitmap(String name) {
        if (archive == null) {
            return false;
        }

        // These are the same aliases as in openEntryStream, except that "preview" maps to the
        // thumbnail name without a trailing dot.
        if(name.equals("preview")) {
            name = PREVIEW_THUMBNAIL;
        } else if(name.equals("preview2")) {
            name = PREVIEW_WORKSPACE;
        } else if(name.equals("preview3")) {
            name = PREVIEW_MENU;
        } else if(name.equals("home_wallpaper")) {
            name = WALLPAPER_IMAGE;
        } else if(name.equals("apps_wallpaper")) {
            name = MAINMENU_BACKGROUND;
        }

        Enumeration<SSkinEntry> enu = archive.entries();

        while (enu.hasMoreElements()) {
            SSkinEntry entry = enu.nextElement();
            String target = entry.getName();
            // Matching is by prefix on the base name, so "theme_preview_thumbnail" matches
            // "previews/theme_preview_thumbnail.png" and also any longer name starting with it.
            String base = baseName(target);
            if (base.startsWith(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * reads theme-info from the <code>theme_info.xml</code> file. if the file
     * doesn't exists, return default values.
     */
    private ThemeInfo readThemeInfo(File theme) {
        // info keeps its default field values wherever the XML supplies nothing.
        ThemeInfo info = new ThemeInfo();
        SSkinArchive arch = null;
        // 
        // open archive
        //
        try {
            // Opened with the same arguments and device key as apply.
            arch = new SSkinArchive(theme, 1, getKeyBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }

        //
        // read theme-info.
        //
        if (arch != null) {
            String xml = null;
            SSkinEntry e = arch.getEntry(THEME_INFO_FILE);
            if (e != null) {
                InputStream in = null;
                InputStreamReader reader = null;
                try {
                    in = new BufferedInputStream(arch.getInputStream(e), 1024);
                    reader = new InputStreamReader(in, "utf-8");
                    StringBuilder builder = new StringBuilder();
                    int read = 0;
                    char[] buf = new char[1024];
                    // Reads decoded characters in 1024-char chunks until read returns -1, then
                    // parses the whole text at once.
                    while ((read = reader.read(buf)) > 0) {
                        builder.append(buf, 0, read);
                    }
                    xml = builder.toString();

                    // theme-version | theme-name | theme-description
                    parseThemeXml(info, xml);
                } catch (IOException ise) {
                    ise.printStackTrace();
                } finally {
                    try {
                        if (in != null)
                            in.close();
                        if (reader != null)
                            reader.close();
                    } catch (IOException iso) {
                        iso.printStackTrace();
                    }
                }
            }

            try {
                // The archive is closed whether or not theme_info.xml was read.
                arch.close();
            } catch (IOException io) {
               io.printStackTrace();
            }
        }

        return info;
    }

    private void parseThemeXml(ThemeInfo info, String xml) {
        // The locale string is cut to its first two characters, e.g. "en_US" gives "en", so the
        // name pattern becomes <theme-name_en>.
        String locale = Locale.getDefault().toString().substring(0,2);
        // Each pattern takes its first non-greedy match, and "." does not cross line breaks, so a
        // value split over several lines is not found.
        Pattern p = Pattern.compile("<versionName>(.+?)</versionName>");
        Pattern name = Pattern.compile("<theme-name_"+locale+">(.+?)</theme-name_"+locale+">");
        Pattern name_default = Pattern.compile("<theme-name>(.+?)</theme-name>");
        Pattern desc = Pattern.compile("<theme-description_"+locale+">(.+?)</theme-description_"+locale+">");
        Pattern desc_default = Pattern.compile("<theme-description>(.+?)</theme-description>");
        Pattern desc_en = Pattern.compile("<theme-description_en>(.+?)</theme-description_en>");
        Pattern parentpkg = Pattern.compile("<parentPkgName>(.+?)</parentPkgName>");

        Matcher matcher;

        matcher = p.matcher(xml);
        if(matcher.find()) {
            // versionName goes to iconPath; isCompatible later tests that value for the "2."
            // prefix.
            info.iconPath = (matcher.group(1));
        }

        // The localized name wins over the plain theme-name.
        matcher = name.matcher(xml);
        if(matcher.find()) {
            info.title = (matcher.group(1));
        } else {
            matcher = name_default.matcher(xml);
            if(matcher.find()) {
                info.title = (matcher.group(1));
            }
        }

        matcher = parentpkg.matcher(xml);
        if(matcher.find()) {
            // parentPkgName goes to sourcePath, which isCompatible uses to build the parent
            // installer package.
            info.sourcePath = (matcher.group(1));
        }

        // The description goes to signature: localized first, then plain, then English.
        matcher = desc.matcher(xml);
        if(matcher.find()) {
            info.signature = (matcher.group(1));
        } else {
            matcher = desc_default.matcher(xml);
            if(matcher.find()) {
                info.signature = (matcher.group(1));
            } else {
                matcher = desc_en.matcher(xml);
                if(matcher.find()) {
                    info.signature = (matcher.group(1));
                }
            }
        }

        // Set even when no tag matched; apply later replaces the value according to the liveback
        // entry.
        info.downloadCount = 1;
    }

    /**
     * True when any bit of flag is set in mode.
     */
    private boolean hasFlag(int mode, int flag) {
        return (mode & flag) != 0;
    }

    /**
     * checks whether the entry is selected by the given flags.
     */
    private boolean isEntryWanted(String entry, int flags) {
        // process metainfo 
        if (hasFlag(flags, 8)) {
            for (String meta : META_PREFIXES) {
                if (entry.startsWith(meta))
                    return true;
            }
        }

        int idx = entry.lastIndexOf("/");
        if (idx >= 0) {
            entry = entry.substring(idx + 1);
        }

        // after removing the path-directory, check if the file is generic or not.
        if (hasFlag(flags, 2)) {
            if (entry.startsWith(APPICON_PREFIX)) {
                return true;
            }
        } else if (hasFlag(flags, 1)) {
            for (String icon : APPICON_KEYWORDS) {
                if (entry.contains(icon)) {
                    return true;
                }
            }
        }

        // table main
        if (hasFlag(flags, 4)) {
            for (String table : ALLAPPS_KEYWORDS) {
                if (entry.contains(table)) {
                    return true;
                }
            }
        }

        // previews?
        if (hasFlag(flags, 64)) {
            // The prefix "theme_preview" covers the thumbnail, workspace and menu previews.
            if (entry.startsWith("theme_preview")) {
                return true;
            }
        }

        return false;
    }

    /**
     * returns which type the entry is?
     */
    private int classifyEntry(String entry) {
        // process metainfo 
        for (String meta : META_PREFIXES) {
            if (entry.startsWith(meta))
                return 8;
        }

        int idx = entry.lastIndexOf("/");
        if (idx >= 0) {
            entry = entry.substring(idx + 1);
        }

        // after removing the path-directory, check if the file is application or not.
        if (entry.startsWith(APPICON_PREFIX)) {
            return 2;
        }

        for (String icon : ALLAPPS_KEYWORDS) {
            if (entry.contains(icon)) {
                return 4;
            }
        }

        // we have a general classification, all others will go to 
        // "the others".
        return 0;
    }

    // remove images extension.
    private String stripImageExtension(String entry) {
        // Only ".png" and ".jpg" are removed: "a.png" gives "a", while "a.webp" stays as it is;
        // idx > 0 keeps a name that merely starts with a dot, such as ".png".
        int idx = entry.lastIndexOf('.');
        if (idx > 0) {
            String ext = entry.substring(idx);
            if (ext.equals(".png") ||
                ext.equals(".jpg")) {
                entry = entry.substring(0, idx);
            }
        }
        return entry;
    }

    /**
     * returns the entry name without directory and image extension.
     */
    private String baseName(String entry) {
        // "dir/sub/x.jpg" becomes "x".
        int idx = entry.lastIndexOf('/');
        if (idx >= 0) {
            entry = entry.substring(idx + 1);
        }
        return stripImageExtension(entry);
    }

    private InputStream openEntryStream(String path) {
    	if (archive == null) {
        	return null;
        }

    	// note that preview image is used twice..
    	if(path.equals("preview")) {
    		// The trailing dot requires an extension right after the thumbnail name, so a longer
    		// name that only starts with it does not match.
    		path = PREVIEW_THUMBNAIL+".";
    	} else if(path.equals("preview2")) {
    		path = PREVIEW_WORKSPACE;
    	} else if(path.equals("preview3")) {
    		path = PREVIEW_MENU;
    	} else if(path.equals("home_wallpaper")) {
    		path = WALLPAPER_IMAGE;
    	} else if(path.equals("apps_wallpaper")) {
    		path = MAINMENU_BACKGROUND;
    	}

        InputStream inst = null;
        Enumeration<SSkinEntry> enu = archive.entries();
        while (enu.hasMoreElements()) {
            SSkinEntry entry = enu.nextElement();
            String target = entry.getName();
            // The first entry in archive order whose name contains path wins, so a short path can
            // match a longer name; open errors leave the result null.
            if (target.equals(path) || target.contains(path)) {
                try {
                    inst = archive.getInputStream(entry);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
        return inst;
    }

    private byte[] getKeyBytes() {
        // The key is the bytes of ANDROID_ID in the platform default charset, with a fixed string
        // used when no id is returned.
        String deviceId = Settings.Secure
                .getString(host.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if(deviceId == null) {
        	deviceId = "themelauncher"; // with default key
        }
        return deviceId.getBytes();
    }

    /*
     * path = /mnt/emmc/themes/aa.thm return value : aa.thm
     */
    private String fileNameOf(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    private String installerPackageOf(String theme) {
        // "aa.thm" gives INSTALLER_PACKAGE_PREFIX + "aa"; a name without ".thm" is appended whole.
        int extIndex = theme.lastIndexOf(THEME_EXTENSION);
        if (extIndex != -1) {
            theme = theme.substring(0, extIndex);
        }
        return INSTALLER_PACKAGE_PREFIX + theme;
    }

    private boolean isCompatible(ThemeInfo info, List<String> uninstalleds) {
        // Only themes whose versionName starts with "2." are checked; every other theme is
        // accepted.
        if (info.iconPath != null && info.iconPath.startsWith("2.")) {
            // With a parent, e.g. sourcePath "base" and id "aa.thm", the theme passes only when
            // INSTALLER_PACKAGE_PREFIX + "base" is in the list and its component of that name plus
            // ".aa" is disabled.
            if (info.sourcePath != null && info.sourcePath.length() > 1) {
                // the theme which has parent package.
                String parentPkgName = INSTALLER_PACKAGE_PREFIX + info.sourcePath;
                if (uninstalleds.contains(parentPkgName)) {
                    PackageManager pm = host.getContext().getPackageManager();
                    String componentFileName = info.id.substring(0, info.id.indexOf(THEME_EXTENSION));
                    return pm.getComponentEnabledSetting(
                            new ComponentName(parentPkgName,
                                    parentPkgName + "." + componentFileName)) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }
                return false;
            }
            // Without a parent, the theme passes when its own installer package, built by
            // installerPackageOf, is in the list.
            return uninstalleds.contains(installerPackageOf(info.id));
        }
        return true;
    }
    
    /**
     * this method will compare package name of home application 
     * with filename in theme set to be processed.
     * 
     *  note that this class only handles application name that has a pattern 
     *  like
     *      com_android_settings_settings (ie, com.android.settings.Settings)
     */
    private String resolveAppIcon(String dir, String name, HashMap<ComponentName, String> targets,
            ArrayList<AppEntry> tobeDeletedApps) {
        // remove beginnings and decode fixed character
        String source = name.substring(APPICON_PREFIX.length());
        // For example, "sskin_appicon_com_android_email.png" gives "com.android.email", which is
        // compared against each known app's lowercased package name and then its lowercased class
        // name.
        source = stripImageExtension(source).replace('_', '.');
        ComponentName componentName = null;
        final AppEntry[] apps = KnownAppRegistry.getKnownApps();

        // Every known app is tested, so several may match: targets records each match, and
        // componentName keeps the last one that resolved.
        for (AppEntry app : apps) {
            if (app.packageName == null)
                continue;
            
            // On a package match, the launcher query uses the explicit class when one is known and
            // the package otherwise, and the first result gives the component.
            if (source.equals(app.packageName.toLowerCase())) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                if(app.className != null) {
                    intent.setClassName(app.packageName, app.className);
                } else {
                    intent.setPackage(source);
                }
                List<ResolveInfo> ris = host.getContext().getPackageManager().queryIntentActivities(intent, 0);
                if(ris != null && ris.size() > 0) {
                    ResolveInfo ri = ris.get(0);
                    componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    // mark the application as to be eliminated.
                    tobeDeletedApps.remove(app);
                }
                // targets records the entry path even when no activity resolved, so applyAppIcons
                // can retry for apps still in tobeDeletedApps.
                if (app.component != null) {
                    targets.put(app.component, dir + name);
                }
            } else {
                if(app.className == null) continue;
                // A class match needs a package as well, and the queried component itself becomes
                // the result.
                if (source.equals(app.className.toLowerCase())) {
                    if (app.packageName != null) {
                        Intent intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(new ComponentName(app.packageName, app.className));
                        List<ResolveInfo> ris = host.getContext().getPackageManager().queryIntentActivities(intent, 0);
                        if(ris != null && ris.size() > 0) {
                            componentName = intent.getComponent();
                            tobeDeletedApps.remove(app);
                        }
                    }
                    if (app.component != null) {
                        targets.put(app.component, dir + name);
                    }
                }
            }
        }

        // A null result makes hasWallpaperFlags skip the entry; otherwise the icon is saved under
        // the activity's icon file name.
        return (componentName == null) ? null : ColorFilterProvider.toIconFileName(componentName);
    }

    // applies the collected icons to the known apps that were not matched directly.
    private void applyAppIcons(SSkinArchive archive, HashMap<ComponentName, String> targets,
            ArrayList<AppEntry> tobeDeletedApps) {
        // There is nothing to do when no icon entry matched any known app.
        if (targets.size() == 0)
            return;
        // Only apps still in tobeDeletedApps are tried: those whose icon entry was found but whose
        // launcher activity did not resolve in resolveAppIcon.
        for (AppEntry e : tobeDeletedApps) {
            if (e.packageName == null || 
                e.component == null)
                continue;

            // The stored value is the full entry path, dir plus name, so getEntry can look it up
            // directly.
            String entryName = targets.get(e.component);
            if(entryName == null) {
            	continue;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            if(e.className != null) {
            	intent.setClassName(e.packageName, e.className);
            } else {
            	intent.setPackage(e.packageName);
            }
            
            ThemeManager  tm = host;
            List<ResolveInfo> ris = tm.getContext().getPackageManager().queryIntentActivities(intent, 0);

            // An app whose activity still does not resolve is skipped.
            if(ris != null && ris.size() > 0) {
                ResolveInfo ri = ris.get(0);
                ComponentName componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                SSkinEntry sentry = archive.getEntry(entryName);
                if (sentry != null) {
                    InputStream inst = null;
                    try {
                        inst = archive.getInputStream(sentry);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    if(inst != null) {
                        // Same density rule as hasWallpaperFlags, with 240 dpi passed as 0; the
                        // icon is saved as type 2 and the result of the save is ignored.
                        int densityDpi = host.getContext().getResources().getDisplayMetrics().densityDpi;
                        if(densityDpi == 240) densityDpi = 0;
                        tm.saveImageStreamScaled(ColorFilterProvider.toIconFileName(componentName),
                                inst, 2, densityDpi);
                        try {
                            inst.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
