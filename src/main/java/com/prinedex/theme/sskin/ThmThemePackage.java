/*
 * Loads launcher themes packed as ".thm" archives and serves their images, colors, text and raw
 * files to a ThemeManager. Static methods find and check packages in an internal files directory,
 * an external themes directory or an external icon pack directory, and read each package's
 * theme_info.xml into a ThemePackageInfo. open() keeps one archive open, builds a table from
 * resource keys to entry names with buildThemeInfo() and reads text colors with readColorMap().
 * The lookup methods depend on that state and return null, or throw, once close() has cleared it.
 * Drawables decoded with caching stay in drawableCache, keyed by entry name, until the next open()
 * or close().
 */
package com.prinedex.theme.sskin;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThmThemePackage extends ThemeSource {
    public static final String SNOW_TAG = "[SNOW]";

    private static final String TAG = "ThemeService";
    private static final boolean DEBUG = false;
    private static final boolean TRACE = false;

    private static final String THEME_EXT = ".thm";
    private static final String THEME_INFO_FILE = "theme_info.xml";
    private static final String[] IMAGE_EXTENSIONS =
                                        new String[] {".png", ".9.png", ".jpg", ".xml"};

    /**
     * Archive of the open theme; null whenever no theme is open, and every lookup method checks it
     * first.
     */
    private SSkinArchive zipFile;
    /**
     * Key-to-entry table built by buildThemeInfo() on open, plus the wallpaper entry name in label
     * and the number of system icon backs in count.
     */
    private ThemeStateHolder themeInfo;
    /**
     * Color values keyed by the paths in ThemeResources.mainMenuTextColorPaths; null when the
     * theme has no colors.xml or none of those colors parsed.
     */
    private HashMap colorIds;

    /**
     * These paths are static but are assigned only in the constructor, so until an instance exists
     * the static methods build paths starting with "null", and each new instance assigns them
     * again.
     */
    private static String internalThemeDir;
    private static String externalThemeDir;
    private static String previewDir;
    private static String iconPackDir;
    private static String iconPackPreviewDir;

    private ThemeManager themeSource;
    private String themeName = "";
    private boolean external;

    /**
     * Decoded drawables keyed by archive entry name; open() and close() clear it, and close() also
     * recycles the bitmaps of cached entries that are not nine-patches.
     */
    public HashMap drawableCache = new HashMap();
    private Context context;

    /**
     * Sets all five theme directories from the context and the external storage root; the internal
     * directory falls back to a fixed path when getFilesDir() throws a NullPointerException.
     */
    public ThmThemePackage(Context context) {
        this.context = context;
        try {
            internalThemeDir = context.getFilesDir().getAbsolutePath();
        } catch (NullPointerException e) {
            Log.d(TAG, "NullPointerException...");
            internalThemeDir = "/data/data/net.sskin.butterfly.launcher/files";
        }
        externalThemeDir = Environment.getExternalStorageDirectory()
                + "/themelauncher/themes";
        previewDir = Environment.getExternalStorageDirectory()
                + "/themelauncher/previews";
        iconPackDir = Environment.getExternalStorageDirectory()
                + "/themelauncher/iconpack";
        iconPackPreviewDir = Environment.getExternalStorageDirectory()
                + "/themelauncher/iconpack_preview";
    }

    /**
     * Reads the package manifest without opening the archive for lookups; on success only
     * themeName changes, and invalid arguments close any theme that is open.
     */
    @Override
    public ThemePackageInfo getPackageInfo(String themeName,
            boolean themeInternal, ThemeManager tm) {
        if (tm == null || themeName == null || themeName.length() == 0) {
            close();
        } else {
            ThemePackageInfo tpi = resolveThemePackage(
                    themeName, themeInternal, tm);
            if (tpi != null) {
                this.themeName = themeName;
                return tpi;
            }
        }
        return null;
    }

    /**
     * Opens the archive only after resolveThemePackage() has accepted the package, so a file
     * without a readable theme_info.xml or the ".thm" suffix is never kept open. A rejected
     * package returns false and leaves any previously open theme in place.
     */
    @Override
    public boolean open(String themeName, boolean themeInternal,
            ThemeManager tm) {
        if (tm == null || themeName == null || themeName.length() == 0) {
            Log.d(TAG, "tm : " + tm + " themeName : "
                    + themeName + (themeName != null ? themeName.length() : 0));
            close();
            return false;
        }

        Log.d(TAG, "openTheme(" + themeName +
                ", " + themeInternal + ", " + tm + ")");
        ThemePackageInfo tpi = resolveThemePackage(
                themeName, themeInternal, tm);
        if (tpi == null) {
            Log.d(TAG, "tpi : " + tpi);
            return false;
        }

        themeSource = tm;

        this.themeName = themeName;

        // Same path choice as resolveThemePackage(): an external name missing from the themes
        // directory is taken from the icon pack directory.
        String filePath = (themeInternal ? internalThemeDir : externalThemeDir)
                + File.separator + themeName;
        if (!themeInternal && !new File(filePath).exists()) {
            filePath = iconPackDir + File.separator + themeName;
        }
        try {
            // The previous archive and cached drawables are dropped first. A failed open calls
            // close(), so the object ends up closed either way.
            if (zipFile != null) {
                closeQuietly(zipFile);
                zipFile = null;
            }
            drawableCache.clear();
            // Opened with the ThemeManager's device seed, the same arguments readThemePackage()
            // used to accept the file.
            zipFile = new SSkinArchive(new File(filePath), 1, themeSource.getDeviceSeed());
            Log.d(TAG, "zip file ok");
        } catch (IOException ioe) {
            Log.d(TAG, "zip file open failed. filePath : " + filePath);
            close();
            return false;
        }
        // The entry table is built once here, so getDrawable(), loadDrawable() and
        // getRawResource() resolve keys with a map lookup instead of scanning the archive.
        themeInfo = buildThemeInfo(zipFile.entries());

        // colorIds stays null when the theme has no usable colors, and getIntResource() reports
        // that by throwing.
        this.colorIds = readColorMap(zipFile);

        return true;
    }

    /**
     * Same lookup as resolveThemePackage(), with the location chosen from the current storage
     * state instead of by the caller.
     */
    public static ThemePackageInfo findThemePackage(String themeName, ThemeManager tm) {
        // Internal theme for external storage absent state
        return resolveThemePackage(themeName, !isStorageMounted(), tm);
    }

    /**
     * Returns null for empty names and for names that are not a single file name, so a name such
     * as "../x.thm" never reaches the file system. Internal names are read only from the internal
     * directory. External names try the themes directory first, then the icon pack directory when
     * no file of that name exists there.
     */
    public static ThemePackageInfo resolveThemePackage(String themeName,
            boolean internal, ThemeManager tm) {
        if (themeName == null || themeName.length() == 0
                || !isPlainFileName(themeName)) {
            return null;
        }

        if (internal) {
            ThemePackageInfo tpi = readThemePackage(themeName,
                    internalThemeDir + File.separator + themeName,
                    tm);
            if (tpi != null) {
                return tpi;
            }
        } else {
            // Check alternative icon pack when theme is absent
            String realPath = externalThemeDir + File.separator + themeName;
            if (!new File(realPath).exists()) {
                realPath = iconPackDir + File.separator + themeName;
            }

            return readThemePackage(themeName, realPath, tm);
        }

        return null;
    }

    /**
     * This method just implements zip processing.
     * All theme manifest interpretation is delegated to ThemePackageInfo.parseXml().
     */
    private static ThemePackageInfo readThemePackage(String themeName,
            String filePath, ThemeManager tm) {
        File zipFilePath = new File(filePath);
        // Missing, non-regular or unreadable files, and names without the ".thm" suffix, yield
        // null before the archive is opened.
        if (!zipFilePath.exists() || !zipFilePath.isFile() || !zipFilePath.canRead()) {
            return null;
        }

        if (!filePath.endsWith(THEME_EXT)) {
            return null;
        }

        // The archive is closed in the outer finally on every path, including the return from
        // inside the read loop.
        SSkinArchive file = null;
        try {
            try {
                file = new SSkinArchive(zipFilePath, 1, tm.getDeviceSeed());

                SSkinEntry infoEntry = file.getEntry(THEME_INFO_FILE);

                if (infoEntry != null) {
                    InputStream is = new BufferedInputStream(file.getInputStream(infoEntry),
                            1024);
                    InputStreamReader reader = new InputStreamReader(is, "utf-8");
                    try {
                        // The whole manifest is read into memory in 1024-character chunks, decoded
                        // as UTF-8, and parsed together with the file's modification time.
                        StringBuilder sb = new StringBuilder();
                        char[] buf = new char[1024];
                        int read = -1;
                        do {
                            read = reader.read(buf);
                            if (read == -1) {
                                break;
                            }
                            sb.append(buf, 0, read);
                        } while (true);

                        return ThemePackageInfo.parseXml(themeName, sb.toString(),
                                zipFilePath.lastModified());
                    } catch (IOException ie) {
                        Log.d(TAG, ie.getMessage());
                    } finally {
                        closeQuietly(reader);
                        closeQuietly(is);
                    }
                } else {
                    Log.w(TAG, THEME_INFO_FILE + " not found");
                }
            } catch (IllegalStateException ie) {
                ie.printStackTrace();
            }
        } catch (IOException e) {
            Log.d(TAG, "error:" + e.getMessage(), e);
        } finally {
            if (file != null) {
                closeQuietly(file);
            }
        }

        // Reached when the manifest entry is missing, or when opening or reading the archive
        // failed.
        return null;
    }

    /**
     * Reads res/values/colors.xml as UTF-8 into one string and hands it to parseColorXml().
     * Returns null when the entry is absent, when reading fails or when no color parsed.
     */
    private HashMap readColorMap(SSkinArchive file) {
        SSkinEntry colorEntry = null;
        try {
            colorEntry = file.getEntry("res/values/colors.xml");
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        }
        if (colorEntry != null) {
            HashMap colorIdList = null;
            InputStreamReader reader = null;
            BufferedInputStream is = null;
            try {
                is = new BufferedInputStream(file.getInputStream(colorEntry), (256 * 1024));
                reader = new InputStreamReader(is, "utf-8");
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[(256 * 1024)];
                int read = -1;
                do {
                    read = reader.read(buf);
                    if (read == -1) {
                        break;
                    }
                    sb.append(buf, 0, read);
                } while (true);

                colorIdList = parseColorXml(sb.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                Log.d(TAG, "OutOfMemoryError!!");
                // An OutOfMemoryError while reading ends the whole process instead of returning.
                Process.killProcess(Process.myPid());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
            return colorIdList;
        }
        return null;
    }

    private HashMap parseColorXml(String xml) {
        // Comments are stripped first so that a commented-out color element cannot match the
        // patterns below.
        String colorXml = Pattern.compile("<!--(.+?)-->", 40).matcher(xml).replaceAll("");
        HashMap colorIdList = new HashMap();

        // Only the keys in ThemeResources.mainMenuTextColorPaths are looked up. The map stores the
        // full key, so for "color/foo" the XML is searched for name "foo" and the value is stored
        // under "color/foo".
        for (String key : ThemeResources.mainMenuTextColorPaths) {
            String colorName = key.startsWith("color/") ?
                                    key.substring("color/".length()) : key;
            // The first <color> element with exactly that name attribute is used; its text must be
            // a value Color.parseColor() accepts, such as "#FF0000", or the key is left out.
            Pattern p = Pattern.compile(
                    "<color name=\\\"___NAME_HERE___\\\">(.*?)</color>".replace(
                            "___NAME_HERE___", colorName));
            Matcher m = p.matcher(colorXml);
            if (m.find()) {
                String colorValue = m.group(1);
                try {
                    int colorId = Color.parseColor(colorValue);
                    colorIdList.put(key, colorId);
                } catch (IllegalArgumentException iae) {
                    // Ignore this
                }
            }
        }

        // An empty result becomes null, which makes getIntResource() throw for every key.
        return colorIdList.size() > 0 ? colorIdList : null;
    }

    /**
     * Returns the entry's file name without a ".9.png" or ".png" suffix and with the prefix length
     * cut from its front, or null when the path does not contain the prefix. For
     * "res/drawable/sskin_appicon_com_foo.png" and prefix "sskin_appicon_", the name is
     * "sskin_appicon_com_foo" and the result is "com_foo". Other suffixes such as ".jpg" stay on
     * the name.
     */
    private String extractIconName(String path, String prefix) {
        if (path.contains(prefix)) {
            String name = path.substring(path.lastIndexOf("/") + 1);
            if (name.length() > 0) {
                int i = name.indexOf(".9.png");
                if (i > 0) {
                    name = name.substring(0, i);
                } else {
                    i = name.indexOf(".png");
                    if (i > 0) {
                        name = name.substring(0, i);
                    }
                }
            }
            return name.substring(prefix.length());
        }

        return null;
    }

    /**
     * Builds the table that maps resource keys to archive entry names.
     */
    private ThemeStateHolder buildThemeInfo(Enumeration allEntries) {
        ThemeStateHolder ti = new ThemeStateHolder();
        ArrayList allKeys = new ArrayList();
        String firstResBack = null;

        String skipBack1 = "net_sskin_thememanager";
        String skipBack2 = "net.sskin.thememanager";

        // Each entry is tested against three name prefixes. App icons map to "<name>_icon" and
        // skip the other checks. App backs map to "<name>_back". System icon backs get consecutive
        // keys "system_iconback_0", "system_iconback_1" and so on, and count holds how many there
        // are.
        while (allEntries.hasMoreElements()) {
            SSkinEntry zipEnt = (SSkinEntry) allEntries.nextElement();
            allKeys.add(zipEnt.getName());

            String name;
            name = extractIconName(zipEnt.getName(), "sskin_appicon_");
            if (name != null) {
                ti.entries.put(name + "_icon", zipEnt.getName());
                continue;
            }

            name = extractIconName(zipEnt.getName(), "sskin_appback_");
            if (name != null) {
                ti.entries.put(name + "_back", zipEnt.getName());

                // Skip the theme manager's own icon back.
                if (firstResBack == null &&
                        !name.contains(skipBack1) && !name.contains(skipBack2)) {
                    firstResBack = zipEnt.getName();
                }
            }

            name = extractIconName(zipEnt.getName(), "system_iconback_");
            if (name != null) {
                ti.entries.put(
                        "system_iconback_" + ti.count, zipEnt.getName());
                ti.count++;
            }
        }

        // Use the first app icon back when there is no default back
        if (firstResBack != null && ti.count < 1) {
            // For example, a theme with app backs but no system back gets "system_iconback_0"
            // pointing at the first app back that qualifies, so getDefaultDrawable() and the
            // fallback in getActivityIcons() still have a back to return.
            ti.entries.put(
                    "system_iconback_" + ti.count, firstResBack);
            ti.count++;
        }

        String[] splitted = splitPath("drawable/img_wallpaper");

        // label holds the wallpaper entry name, or "" when the theme has none, in which case
        // reset() does nothing.
        ti.label = findResourceEntry(allKeys, splitted);

        // Each known drawable key and shortcut key is matched against all entry names. Keys with
        // no match stay out of the table, so lookups for them return null unless the key itself is
        // a "metainfo/" entry name.
        for (String key : ThemeResources.allDrawablePaths) {
            splitted = splitPath(key);

            String typeKey = findResourceEntry(allKeys, splitted);
            if (typeKey.length() > 0) {
                ti.entries.put(key, typeKey);
            }
        }

        for (String key : ThemeResources.shortcutIconPaths) {
            splitted = splitPath(key);

            String typeKey = findResourceEntry(allKeys, splitted);
            if (typeKey.length() > 0) {
                ti.entries.put(key, typeKey);
            }
        }

        return ti;
    }

    /**
     * Splits a resource key such as "drawable/img_wallpaper" into type and name; callers also pass
     * full entry names, which split into three parts.
     */
    private String[] splitPath(String path) {
        String[] splitted = path.split("/");
        assert (splitted.length == 2);
        return splitted;
    }

    private String findResourceEntry(List allKeys, String[] splittedID) {
        int i;
        for (Iterator it = allKeys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            String[] splitted = splitPath(key);
            if (splitted.length == 3) {
                if (splitted[0].equals("res")) {
                    if (splitted[1].startsWith(splittedID[0]) &&
                            splitted[2].startsWith(splittedID[1])) {
                        for (i = 0; i < IMAGE_EXTENSIONS.length; i++) {
                            String candidate = splittedID[1] + IMAGE_EXTENSIONS[i];
                            if (splitted[2].equals(candidate)) {
                                return key;
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Redraws an ARGB_8888 bitmap into a new RGB_565 bitmap of the same size, with dithering and
     * filtering; returns null for any other bitmap format.
     */
    private static Bitmap toRgb565(BitmapDrawable bitmapDrawable) {
        Bitmap bitmap = null;

        if (bitmapDrawable.getBitmap().getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = Bitmap.createBitmap(bitmapDrawable.getBitmap().getWidth(),
                                            bitmapDrawable.getBitmap().getHeight(),
                                            Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getBitmap().getWidth(),
                                        bitmapDrawable.getBitmap().getHeight());
            bitmapDrawable.setDither(true);
            bitmapDrawable.setFilterBitmap(true);
            bitmapDrawable.draw(canvas);

            canvas.setBitmap(null);
        }

        return bitmap;
    }

    /**
     * Decodes one archive entry into a drawable; when cache is true it reads and fills
     * drawableCache by entry name. Only names ending in ".png" or ".jpg" are decoded, which
     * includes ".9.png", so ".xml" entries give null. With scale, the image is treated as 240 dpi
     * and scaled to the device density, so a 96-pixel icon becomes 64 pixels on a 160 dpi device.
     * Without scale, no density rescaling is requested.
     */
    private Drawable decodeDrawable(InputStream dasStream, String dasEntry,
            boolean cache, boolean scale, boolean rgb565) {
        Drawable drawable = null;

        if (!dasEntry.endsWith(".png") && !dasEntry.endsWith(".jpg")) {
            return null;
        }

        // A cache hit returns before the stream is read; the caller still closes the stream.
        if (cache && this.drawableCache.containsKey(dasEntry)) {
            return (Drawable) this.drawableCache.get(dasEntry);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (scale) {
            opts.inDensity = 240;
            opts.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
        } else {
            opts.inDensity = DisplayMetrics.DENSITY_DEVICE;
        }

        try {
            // Nine-patches are decoded with the context's resources, and any exception there
            // returns null without caching.
            if (dasEntry.endsWith(".9.png")) {
                try {
                    drawable = Drawable.createFromResourceStream(
                            this.context.getResources(), null, dasStream, dasEntry, opts);
                } catch (Exception e) {
                    return drawable;
                }
            } else {
                drawable = Drawable.createFromResourceStream(null, null, dasStream,
                        dasEntry, opts);
            }
            // getPadding() on a null result throws a NullPointerException, which is caught below
            // and leaves drawable null.
            drawable.getPadding(new Rect());
        } catch (OutOfMemoryError e) {
            Log.d(TAG, "OutOfMemoryError!!");
            // An OutOfMemoryError while decoding ends the process.
            Process.killProcess(Process.myPid());
        } catch (NullPointerException e) {
            Log.d(TAG, "NullPointerException!!");
        }

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).setTargetDensity(this.context.getResources()
                        .getDisplayMetrics());
            }
            if (cache) {
                // With rgb565 set, a cached ARGB_8888 bitmap is replaced by an RGB_565 copy and
                // the original bitmap is recycled, so only the converted drawable is stored and
                // returned.
                if (rgb565 && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    if (bitmapDrawable.getBitmap().getConfig() == Bitmap.Config.ARGB_8888) {
                        Bitmap bm = toRgb565(bitmapDrawable);
                        if (bm != null && bm != bitmapDrawable.getBitmap()) {
                            bitmapDrawable.getBitmap().recycle();
                            drawable = new BitmapDrawable(this.context.getResources(), bm);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                        }
                    }
                }
                this.drawableCache.put(dasEntry, drawable);
            }
        }

        return drawable;
    }

    /**
     * Exposes an entry as a read-only file descriptor. The key is mapped through the entry table,
     * with raw "metainfo/" entry names as a fallback, and the ThemeManager is first asked for an
     * existing temp file given the entry name and size. Only when it has none is the entry
     * extracted through writeTempImage(). Returns null when no theme is open, the key is unknown
     * or writing fails, and also when the descriptor cannot be opened.
     */
    @Override
    public FileDescriptorHandle getRawResource(String identifier) {
        FileDescriptorHandle rawHandle = null;

        if (zipFile == null || themeInfo == null) {
            return null;
        }

        String candidate = (String) this.themeInfo.entries.get(identifier);
        if (candidate != null && candidate.length() != 0) {
        } else {
            if (!identifier.startsWith("metainfo/")) {
                return null;
            }
            if (zipFile.getEntry(identifier) != null) {
                candidate = identifier;
            } else {
                return null;
            }
        }
        SSkinEntry dasEntry = zipFile.getEntry(candidate);

        File imageFile = themeSource.findCachedTempFile(candidate, dasEntry.getSize());
        if (imageFile != null) {
            try {
                ParcelFileDescriptor tempHandle = ParcelFileDescriptor.open(imageFile,
                        ParcelFileDescriptor.MODE_READ_ONLY |
                        ParcelFileDescriptor.MODE_WORLD_READABLE);
                rawHandle = new FileDescriptorHandle(tempHandle);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return rawHandle;
        }

        InputStream dasStream = null;
        BufferedInputStream bis = null;
        try {
            dasStream = zipFile.getInputStream(dasEntry);
            bis = new BufferedInputStream(dasStream, 256 * 1024);

            imageFile = themeSource.writeTempImage(bis, candidate);
            if (imageFile == null) {
                return null;
            }

            ParcelFileDescriptor tempHandle = ParcelFileDescriptor.open(imageFile,
                    ParcelFileDescriptor.MODE_READ_ONLY |
                    ParcelFileDescriptor.MODE_WORLD_READABLE);
            rawHandle = new FileDescriptorHandle(tempHandle);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (bis != null) {
                closeQuietly(bis);
            }
            if (dasStream != null) {
                closeQuietly(dasStream);
            }
        }

        return rawHandle;
    }

    /**
     * Copies the current package's file from the external themes directory into the internal
     * directory in 1 MiB chunks. It then gives the copy the source's modification time, so
     * needsBackup() sees equal length and time and returns false next time. On a copy error the
     * partial internal file is deleted and the exception is rethrown. Returns at once when
     * isExternal() is true.
     */
    private void backupThemeFile() throws IOException {
        if (isExternal()) {
            return;
        }

        File origin = new File(internalThemeDir + File.separator + getCurrentPackage());
        File backup = new File(externalThemeDir + File.separator + getCurrentPackage());

        FileOutputStream fos = null;
        FileInputStream fis = null;
        BufferedOutputStream bof = null;
        BufferedInputStream bif = null;
        boolean failed = false;

        try {
            int buffSize   = 1024 * 1024;
            byte[] buffer = new byte[buffSize];

            fos = new FileOutputStream(origin);
            fis = new FileInputStream(backup);

            bof = new BufferedOutputStream(fos,buffSize);
            bif = new BufferedInputStream(fis, buffSize);

            int num = -1;
            while ((num = bif.read(buffer, 0, buffSize)) != -1) {
                bof.write(buffer, 0, num);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            throw e;

        } finally {
            if (bif != null) {
                closeQuietly(bif);
            }

            if (bof != null) {
                closeQuietly(bof);
            }

            if (fis != null) {
                closeQuietly(fis);
            }

            if (fos != null) {
                closeQuietly(fos);
            }

            // Drop the partial copy
            if (failed) {
                origin.delete();
            }
        }
        origin.setLastModified(backup.lastModified());
    }

    /**
     * Closes the target and drops any IOException from close().
     */
    private static void closeQuietly(Closeable target) {
        try {
            target.close();
        } catch (IOException ioe) {
            // Ignore this
        }
    }

    /**
     * True only for a bare file name other than "." and "..". "ocean.thm" passes, while
     * "a/ocean.thm" fails because getName() returns only "ocean.thm".
     */
    private static boolean isPlainFileName(String name) {
        return !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    /**
     * Decides whether the internal copy must be refreshed from the external one. Returns false
     * when the name is empty or not plain, or when no external file exists. Returns true when the
     * internal file is missing or differs from the external one in type, length or modification
     * time.
     */
    public static boolean needsBackup(String themePackageName) {
        Log.d(TAG, "needToBackupTheme() themePackageName : " + themePackageName);

        boolean result = false;
        if (themePackageName == null || "".equals(themePackageName)) {
            Log.d(TAG, " : " + themePackageName);

            return false;
        }
        if (!isPlainFileName(themePackageName)) {
            return false;
        }
        File backup = new File(externalThemeDir + File.separator + themePackageName);
        File origin = new File(internalThemeDir + File.separator + themePackageName);

        if (!backup.exists()) {
            Log.d(TAG, " : " + backup.exists());

            result = false;
        } else if (!origin.exists()) {
            result = true;
        } else if (backup.isFile() && origin.isFile() &&
                backup.length()        == origin.length() &&
                backup.lastModified() == origin.lastModified()) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Free bytes on the file system holding path, computed as available blocks times block size in
     * long arithmetic so large volumes do not overflow an int.
     */
    @SuppressWarnings("deprecation")
    static long availableBytes(String path) {
        StatFs stat = new StatFs(path);
        return ((long)stat.getAvailableBlocks()) * ((long)stat.getBlockSize());
    }

    /**
     * Copies the current package into internal storage when needsBackup() asks for it, and returns
     * a status. The status is 0 when no copy was needed or the copy succeeded, 2 when too little
     * space would remain, and 3 when the copy failed. For example, with 50 MiB free and a 45 MiB
     * package only 5 MiB would remain, so the result is 2.
     */
    @Override
    public int getVersion() {
        if (needsBackup(getCurrentPackage())) {
            // At least 10 MiB must stay free after the copy
            boolean isValidLimit = (10485760L <=
                    (availableBytes(Environment.getDataDirectory().toString()) -
                            (new File(externalThemeDir + File.separator +
                                    getCurrentPackage()).length())));
            if (!isValidLimit) {
                return 2;
            }

            try {
                backupThemeFile();
            } catch (IOException ioe) {
                return 3;
            }
        }

        return 0;
    }

    public boolean isExternal() {
        return external;
    }

    public String getThemeFilePath() {
        return isExternal() ? (internalThemeDir + File.separator + getCurrentPackage())
                              : (externalThemeDir + File.separator + getCurrentPackage());
    }

    /**
     * Sets the theme's img_wallpaper entry as the system wallpaper, center-cropped to the ratio of
     * twice the screen width to the screen height. Does nothing without an open theme or a
     * wallpaper entry.
     */
    @Override
    public void reset() {
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        if (this.zipFile != null && this.themeInfo != null
                && this.themeInfo.label.length() > 0) {
            InputStream is = null;
            Bitmap bm = null;
            Bitmap newBm = null;
            try {
                SSkinEntry entry = zipFile.getEntry(themeInfo.label);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(displaymetrics);

                float viewWidth = displaymetrics.widthPixels * 2;
                float viewHeight = displaymetrics.heightPixels;
                final float viewRatio = viewWidth / viewHeight;

                is = zipFile.getInputStream(entry);
                bm = BitmapFactory.decodeStream(is);

                // A failed decode leaves bm null, and the resulting NullPointerException is caught
                // below, so no wallpaper is set.
                float bitmapWidth = bm.getWidth();
                float bitmapHeight = bm.getHeight();
                final float bitmapRatio = bitmapWidth / bitmapHeight;

                // For a 720x1280 screen the ratio is 1440/1280 = 1.125. A 2000x1000 image is
                // wider, so a strip 1440*1000/1280 = 1125 wide is kept, starting at x 437. A
                // 1000x1000 image is taller, so a strip 1280*1000/1440 = 888 high is kept,
                // starting at y 56. An exact ratio match uses the image as decoded.
                if (bitmapRatio != viewRatio) {
                    if (bitmapRatio > viewRatio) {
                        int bitmapNewWidth = (int) (viewWidth * bitmapHeight / viewHeight);
                        newBm = Bitmap.createBitmap(bm,
                                (int) ((bitmapWidth - bitmapNewWidth) / 2f), 0,
                                bitmapNewWidth, (int) bitmapHeight);
                    } else {
                        int bitmapNewHeight = (int) (viewHeight * bitmapWidth / viewWidth);
                        newBm = Bitmap.createBitmap(
                                bm, 0, (int) ((bitmapHeight - bitmapNewHeight) / 2f),
                                (int) bitmapWidth, bitmapNewHeight);
                    }
                }

                if (newBm != null) {
                    wpm.setBitmap(newBm);
                } else if (bm != null) {
                    wpm.setBitmap(bm);
                }

                // Both bitmaps are recycled after setBitmap() returns.
                if (bm != null) {
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                }
                if (newBm != null){
                    if (!newBm.isRecycled()) {
                        newBm.recycle();
                    }
                }
                Log.d(TAG, "WallpaperService.setStream() complete");
            } catch (IOException e) {
                Log.w(TAG, "WallpaperService.setStream() failed");
                e.printStackTrace();
            } catch (NullPointerException npe) {
                Log.w(TAG, "WallpaperService.setStream() failed");
                npe.printStackTrace();
            } finally {
                if (is != null) {
                    closeQuietly(is);
                }
            }
        }
    }

    @Override
    public boolean isOpen() {
        return zipFile != null;
    }

    /**
     * Releases the archive and forgets the theme name, color map, entry table and ThemeManager, so
     * afterwards every lookup returns null or throws.
     */
    @Override
    public void close() {
        Log.d(TAG, "ThmThemePackage : close()");
        if (zipFile != null) {
            closeQuietly(zipFile);
            zipFile = null;
        }
        themeName = "";
        if (colorIds != null) {
            colorIds.clear();
        }
        colorIds = null;
        if (themeInfo != null) {
            themeInfo.entries.clear();
        }
        themeInfo = null;
        themeSource = null;
        external = false;

        // Cached bitmaps other than nine-patches are recycled before the cache is emptied; every
        // other cached value is cast to BitmapDrawable.
        for (Iterator it = drawableCache.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            if (key.endsWith(".9.png")) {
                continue;
            }
            Drawable drawable = (Drawable) drawableCache.get(key);
            if (drawable != null) {
                if (((BitmapDrawable) drawable).getBitmap() != null &&
                        !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            }
        }
        drawableCache.clear();
    }

    /**
     * Maps a zero-based index to a shortcut icon key by replacing the prefix's last character, so
     * 0 gives "drawable/shortcut_icon_1" and 4 gives "drawable/shortcut_icon_5".
     */
    @Override
    public Drawable getDrawableById(int resourceId) {
        String prefix = "drawable/shortcut_icon_1";
        String typeKey = prefix.substring(0, prefix.length() - 1) + (resourceId + 1);
        return getDrawable(typeKey, true);
    }

    /**
     * Returns {icon, back} for an activity by matching its lower-cased class name against
     * "<prefix>_icon" and "<prefix>_back" keys, longest prefix first. For "com.foo.Bar" it tries
     * "com_foo_bar_icon", "com_foo_bar_back", "com_foo_icon", then "com_foo_back"; the first
     * segment alone is never tried. When no back is found, a system back is picked by name length
     * modulo count, so length 11 with 3 backs picks "system_iconback_2". Returns null when neither
     * drawable was found.
     */
    @Override
    public Drawable[] getActivityIcons(ComponentName ci) {
        if (themeInfo != null) {
            Drawable[] drawables = new Drawable[2];

            String className = ci.getClassName();
            className = className.toLowerCase();

            String[] splitStr = className.split("[.]");
            int levelMax = splitStr.length - 1;

            for (int level = levelMax; level > 0; --level) {
                String iconName = "";
                for (int i = 0; i <= level; i++) {
                    iconName += splitStr[i] + "_";
                }

                String fullIconName = iconName + "icon";
                if (themeInfo.entries.containsKey(fullIconName)) {
                    drawables[0] = getDrawable(fullIconName, true);

                    fullIconName = iconName + "back";
                    drawables[1] = getDrawable(fullIconName, true);
                    if (drawables[1] == null && themeInfo.count > 0) {
                        drawables[1] = getDrawable("system_iconback_" +
                                (className.length() % themeInfo.count), true);
                    }
                    break;
                }

                fullIconName = iconName + "back";
                if (themeInfo.entries.containsKey(fullIconName)) {
                    // A back entry without an icon ends the search with only the back slot set.
                    drawables[0] = null;
                    drawables[1] = getDrawable(fullIconName, true);
                    break;
                }
            }

            if (drawables[1] == null && themeInfo.count > 0) {
                drawables[1] = getDrawable("system_iconback_" +
                        (className.length() % themeInfo.count), true);
            }

            if (drawables[0] == null && drawables[1] == null) {
                return null;
            }
            return drawables;
        }

        return null;
    }

    /**
     * Returns a system icon back: the only one when count is 1, otherwise one picked at random, so
     * repeated calls may return different backs.
     */
    @Override
    public Drawable getDefaultDrawable() {
        if (themeInfo != null && themeInfo.count >= 1) {
            if (themeInfo.count == 1) {
                return getDrawable("system_iconback_" + 0, true);
            }
            int iconIndex = new Random().nextInt(themeInfo.count);
            return getDrawable("system_iconback_" + iconIndex, true);
        }

        return null;
    }

    /**
     * Looks up typeKey in the entry table, falling back to the raw entry name only for keys
     * starting with "metainfo/", and decodes the entry with 240 dpi scaling. The stream is closed
     * here after decoding, and also on cache hits.
     */
    @Override
    public Drawable getDrawable(String typeKey, boolean cache) {
        if (zipFile == null || themeInfo == null) {
            return null;
        }

        String candidate = (String) this.themeInfo.entries.get(typeKey);
        if (candidate != null && candidate.length() != 0) {
        } else {
            if (!typeKey.startsWith("metainfo/")) {
                return null;
            }
            if (zipFile.getEntry(typeKey) != null) {
                candidate = typeKey;
            } else {
                return null;
            }
        }
        SSkinEntry entry = zipFile.getEntry(candidate);

        InputStream is = null;
        try {
            is = zipFile.getInputStream(entry);
            if (is == null) {
                return null;
            }
            return decodeDrawable(is, candidate, cache, true, false);
        } catch (IOException e) {
            Log.d(TAG, "error:" + e.getMessage(), e);
        } finally {
            if (is != null) {
                closeQuietly(is);
            }
        }

        return null;
    }

    /**
     * Same lookup as getDrawable(); the caller chooses caching and RGB_565 conversion.
     */
    @Override
    public Drawable loadDrawable(String typeKey, boolean cache, boolean rgb565) {
        if (zipFile == null || themeInfo == null) {
            return null;
        }

        String candidate = (String) this.themeInfo.entries.get(typeKey);
        if (candidate != null && candidate.length() != 0) {
        } else {
            if (!typeKey.startsWith("metainfo/")) {
                return null;
            }
            if (zipFile.getEntry(typeKey) != null) {
                candidate = typeKey;
            } else {
                return null;
            }
        }
        SSkinEntry entry = zipFile.getEntry(candidate);

        InputStream is = null;
        try {
            is = zipFile.getInputStream(entry);
            if (is == null) {
                return null;
            }
            // Unlike getDrawable, this path does not rescale from 240 dpi and may convert cached
            // bitmaps to RGB_565.
            return decodeDrawable(is, candidate, cache, false, rgb565);
        } catch (IOException e) {
            Log.d(TAG, "error:" + e.getMessage(), e);
        } finally {
            if (is != null) {
                closeQuietly(is);
            }
        }

        return null;
    }

    /**
     * Strips the directory and the last extension, so "res/drawable/a.9.png" becomes "a.9".
     */
    private String getBaseName(String str) {
        int pos = str.lastIndexOf("/");
        if (pos >= 0) {
            str = str.substring(pos + 1);
        }

        pos = str.lastIndexOf(".");
        if (pos >= 0) {
            str = str.substring(0, pos);
        }

        return str;
    }

    /**
     * Reads an entry by its exact archive name as UTF-8 text. Returns null when no theme is open
     * or the entry is missing, and "" when the stream is null or reading fails.
     */
    @Override
    public String getStringResource(String identifier) {
        if (zipFile != null) {
            SSkinEntry entry = zipFile.getEntry(identifier);
            if (entry != null) {
                InputStream is = null;
                try {
                    is = zipFile.getInputStream(entry);
                    if (is != null) {
                        StringWriter sw = new StringWriter();
                        char[] buf = new char[1024];

                        Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        do {
                            int ch = reader.read(buf);
                            if (ch == -1) {
                                break;
                            }
                            sw.write(buf, 0, ch);
                            continue;
                        } while (true);
                        return sw.toString();
                    }
                    return "";
                } catch (IOException e) {
                    Log.d(TAG, "error:" + e.getMessage(), e);
                } finally {
                    if (is != null) {
                        closeQuietly(is);
                    }
                }
                return "";
            }
        }
        return null;
    }

    /**
     * Returns a color parsed from colors.xml; throws Resources.NotFoundException when the key is
     * absent or the theme had no parsed colors.
     */
    @Override
    public int getIntResource(String identifier) {
        if (colorIds == null || !colorIds.containsKey(identifier)) {
            throw new Resources.NotFoundException();
        }

        return ((Integer) colorIds.get(identifier)).intValue();
    }

    /**
     * Name last set by open() or getPackageInfo(); "" after close().
     */
    @Override
    public String getCurrentPackage() {
        return themeName;
    }

    /**
     * Deletes a package file from the internal or external location, with the same icon pack
     * fallback as open(). Returns the delete result, or true when there is nothing to delete;
     * names that are not bare file names return false.
     */
    public boolean deleteTheme(String themePackageName, boolean internal) {
        if (themePackageName != null && !isPlainFileName(themePackageName)) {
            return false;
        }
        File removeable = new File(
                (internal ? internalThemeDir : externalThemeDir) +
                File.separator + themePackageName);
        if (!internal && !removeable.exists()) {
            removeable = new File(iconPackDir + File.separator + themePackageName);
        }

        if (removeable.exists() && themePackageName != null &&
                themePackageName.length() != 0) {
            boolean result = removeable.delete();

            if (internal) {
                return result;
            }

            // Delete the preview files associated with the theme.
            String candidate = themePackageName.substring(0,
                    themePackageName.lastIndexOf(THEME_EXT));
            // For "ocean.thm" the previews live in previewDir/ocean; its files are deleted first
            // because File.delete() removes only empty directories.
            File previewDelFile = new File(previewDir + File.separator + candidate);
            if (previewDelFile.exists() && previewDelFile.isDirectory()) {
                String[] children = previewDelFile.list();
                for (String child : children) {
                    File eachFile = new File(
                            previewDelFile.getPath() + File.separator + child);
                    if (eachFile.exists() && eachFile.isFile()) {
                        eachFile.delete();
                    }
                }
                previewDelFile.delete();
            }

            return result;
        }

        return true;
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    /**
     * Lists the names of readable ".thm" files, skipping hidden ones. They come from the external
     * themes and icon pack directories when external storage is mounted, and otherwise from the
     * internal directory. Only names are returned, ordered by FileRecencyComparator, so a name
     * present in both external directories appears twice.
     */
    public static List listThemes() {
        ArrayList pkgList = new ArrayList();

        ArrayList fileList = new ArrayList();
        if (isStorageMounted()) {
            File dir = new File(externalThemeDir);
            if (dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                for (String fileName : children) {
                    File path = new File(externalThemeDir +
                            File.separator + fileName);
                    if (path.exists() && path.isFile() && path.canRead()) {
                        if (fileName.endsWith(THEME_EXT) && !fileName.startsWith(".")) {
                            fileList.add(path);
                        }
                    }
                }
            }

            dir = new File(iconPackDir);
            if (dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                for (String fileName : children) {
                    File path = new File(iconPackDir +
                            File.separator + fileName);
                    if (path.exists() && path.isFile() && path.canRead()) {
                        if (fileName.endsWith(THEME_EXT) && !fileName.startsWith(".")) {
                            fileList.add(path);
                        }
                    }
                }
            }
        } else {
            File dir = new File(internalThemeDir);
            if (dir.exists() && dir.isDirectory()) {
                String[] children = dir.list();
                for (String fileName : children) {
                    File path = new File(internalThemeDir +
                            File.separator + fileName);
                    if (path.exists() && path.isFile() && path.canRead()) {
                        if (fileName.endsWith(THEME_EXT) && !fileName.startsWith(".")) {
                            fileList.add(path);
                        }
                    }
                }
            }
        }

        File[] files = (File[]) fileList.toArray(new File[fileList.size()]);
        Arrays.sort(files, new FileRecencyComparator());

        for (File file : files) {
            String name = file.getName();
            pkgList.add(name);
        }

        return pkgList;
    }

    /**
     * Deletes every readable ".thm" file in the internal directory except the one named except; a
     * null except removes all of them. Files are collected first and deleted only after the whole
     * listing has been scanned.
     */
    public static void deleteOtherThemes(String except) {
        ArrayList fileList = new ArrayList();

        File dir = new File(internalThemeDir);
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            for (String fileName : children) {
                File path = new File(internalThemeDir +
                        File.separator + fileName);
                if (!fileName.equals(except) && path.exists() &&
                        path.isFile() && path.canRead()) {
                    if (fileName.endsWith(THEME_EXT) &&
                            !fileName.startsWith(".")) {
                        fileList.add(path);
                    }
                }
            }
        }

        for (Iterator it = fileList.iterator(); it.hasNext();) {
            File removable = (File) it.next();
            removable.delete();
        }
    }
}
