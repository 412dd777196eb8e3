/*
 * Serves the built-in themes from resources bundled in the launcher's own package. apply matches
 * the theme key against ThemeManager.defaultThemeNames, builds the matching ThemeDefaults and
 * keeps it, together with the host and theme, as state shared by the other methods. Once reset
 * clears that state, or after apply finds no match, those methods do nothing or return null or
 * false. Image requests pass through resolveResourceName, which turns logical names such as
 * preview or home_wallpaper into real drawable resource names before the lookup. collectWallpapers
 * and fillAppMap both read the XML app map named by the current defaults.
 */
package com.prinedex.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.internal.util.XmlUtils;
import com.prinedex.slauncher.AppsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultThemeProvider extends ThemeProvider {

    private static final String TAG = "DefaultTheme";

    private static final boolean DEBUG = false;

    /**
     * Supplies the Context for every resource lookup; null before apply and after reset.
     */
    private ThemeManager themeHost;

    private ThemeInfo themeInfo;
    
    /**
     * Resource ids of the applied built-in theme; null when apply found no matching key, which
     * turns most methods into no-ops.
     */
    private ThemeDefaults resources;

    /**
     * Reused between calls; collectWallpapers clears it and refills it from the app map XML each
     * time it needs it.
     */
    private HashMap appMap = new HashMap();

    @Override
    public boolean apply(ThemeManager themeHost, ThemeInfo themeInfo) {
        // Clears the previous theme first, so a failed match leaves no stale defaults behind.
        reset();
        
        this.themeHost = themeHost;
        this.themeInfo = themeInfo;

        ThemeDefaults res = null;

        if (themeInfo != null && themeInfo.uniqueKey != null) {
            // Only the first three default names are matched, and the array index plus one selects
            // the ThemeDefaults variant; for example, defaultThemeNames[1] gives ThemeDefaults(2).
            // Any other key leaves res null, and apply returns false.
            if (themeInfo.uniqueKey.equals(ThemeManager.defaultThemeNames[0])) {
                res = new ThemeDefaults(1);
            } else if (themeInfo.uniqueKey.equals(ThemeManager.defaultThemeNames[1])) {
                res = new ThemeDefaults(2);
            } else if (themeInfo.uniqueKey.equals(ThemeManager.defaultThemeNames[2])) {
                res = new ThemeDefaults(3);
            }
            if (res != null) {
                // The fields are reused here: rating carries the theme's text color, downloadCount
                // is 1 when an icon resource exists and 0 otherwise, and title stays null when no
                // name resource is set.
                themeInfo.rating = res.textColor;
                themeInfo.downloadCount = (res.iconRes > 0) ? 1 : 0;
                String name = (res.themeNameRes > 0) ? 
                   themeHost.getContext().getResources().getString(res.themeNameRes) : null;
                themeInfo.title = name;
            }
        }

        this.resources = res;

        return res != null;
    }

    @Override
    public void reset() {
        themeHost = null;
        themeInfo = null;
        resources = null;
    }

    @Override
    public boolean hasWallpaperFlags(int flags) {
        // True only when a theme is applied and flags has bit 1, 2 or 4 set; for example, flags 8
        // gives false and flags 5 gives true.
        return resources != null && (hasFlag(flags, 2)
                || hasFlag(flags, 1)
                || hasFlag(flags, 4));
    }

    @Override
    public boolean applyWallpaper() {
        boolean wallpaperSet = false;
        if (resources != null) {
            int wallpaperRes = resources.wallpaperRes;
            if (wallpaperRes > 0) {
                WallpaperManager wm = (WallpaperManager)themeHost.getContext().getSystemService(Context.WALLPAPER_SERVICE);
        
                // Below xhigh density the resource is decoded to a Bitmap and passed to setBitmap.
                // At xhigh or above, or when decoding runs out of memory or setBitmap throws
                // IOException, wallpaperSet stays false and the code falls back to setResource
                // with the same id.
                int density = themeHost.getContext().getResources().getDisplayMetrics().densityDpi;
                if (density < DisplayMetrics.DENSITY_XHIGH) {
                    try {
                        Bitmap bitmap = 
                            BitmapFactory.decodeResource(themeHost.getContext().getResources(), wallpaperRes);
                        wm.setBitmap(bitmap);
                        bitmap.recycle();
                        wallpaperSet = true;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
    
                if (wallpaperSet == false) {
                    try {
                        wm.setResource(wallpaperRes);
                        wallpaperSet = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return wallpaperSet;
    }

    @Override
    public boolean isUsable() {
       return false;
    }

    @Override
    public int getMode(int mode) {
        return 1;
    }

    @Override
    public Bitmap getBitmap(int reqWidth, String name, int w, int h) {
        Bitmap bitmap = null;

        // Without a host there is no Context for resolving resources, so null is returned.
        if (themeHost == null) {
            return bitmap;
        }
        
        Context context = themeHost.getContext();

        // A null result means the theme has no such image, for example apps_wallpaper, or preview2
        // when only one preview id exists.
        String actualName = resolveResourceName(name);
        if (actualName == null) {
            return bitmap;
        }

        // getIdentifier returns 0 when no drawable of that name exists in the launcher package.
        int resId = context.getResources().getIdentifier(actualName, "drawable", context.getPackageName());
        if (resId <= 0) {
            return bitmap;
        }
        
        // If either size is zero or less, this path is taken, so a call with w=100 and h=0 still
        // ignores the requested width.
        if (w <= 0 || h <= 0) {
            // render the drawable at its intrinsic size
            Drawable drawable = context.getResources().getDrawable(resId);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            canvas.setBitmap(null);
            
            return bitmap;
        }
    
        InputStream is = null;
        // A raw stream is opened for the sized decode; a NotFoundException is logged and ends in a
        // null result.
        try {
            is = context.getResources().openRawResource(resId);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "getBitmap name="+actualName+" resid="+resId);
            e.printStackTrace();
        }

        if (is == null) {
            return bitmap;
        }

        if (w > 0 && h > 0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first pass reads only the dimensions. A cancelled decode or an outWidth or
            // outHeight of -1 means the data could not be decoded, so the stream is closed and
            // null returned.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opt);
            if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
            
            // The downsample factor is derived from the real size and the requested w and h before
            // the second, full decode.
            opt.inSampleSize = AppsUtil.calculateSampleSize(opt, w, h);
            opt.inJustDecodeBounds = false;

            // The bounds pass has consumed the stream, so it is closed and the resource is opened
            // again for the real decode.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            try {
                is = context.getResources().openRawResource(resId);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "getBitmap: step2 name="+actualName+" resid="+resId);
                e.printStackTrace();
                is = null;
            }
            if (is == null) {
                Log.e(TAG, "getBitmap: step2 : InputStream is a null="+actualName);
                return bitmap;
            }
            
            // Decodes with the computed options; reqWidth is passed through to
            // AppsUtil.decodeStreamWithDensity unchanged.
            bitmap = AppsUtil.decodeStreamWithDensity(reqWidth, is, opt);
        }
        else {
            bitmap = AppsUtil.decodeStreamWithDensity(reqWidth, is, null);
        }

        // Closes the stream from the second open, whatever the decode returned.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void loadThemeInfos(ArrayList themeList) {
        // Adds one ThemeInfo for each default theme name, each with type -1, and builds
        // ThemeDefaults(i + 1) only to read its title, color and icon flag.
        for (int i = 0; i < ThemeManager.defaultThemeNames.length; i++) {
            ThemeInfo info = new ThemeInfo();
            info.type = -1;
            info.uniqueKey = ThemeManager.defaultThemeNames[i];
            
            // themes are listed by descending timestamp
            if (i == 0) {
                // With these values a descending sort puts defaultThemeNames[2] (timestamp 2)
                // first, then [0] (1), then [1] (0); any index beyond 2 also gets 2.
                info.timestamp = 1L;
            }
            else if (i == 1) {
                info.timestamp = 0L;
            }
            else {
                info.timestamp = 2L;
            }
            ThemeDefaults res = new ThemeDefaults(i + 1);
            if (res.themeNameRes > 0) {
                info.title = themeHost.getContext().getResources().getString(res.themeNameRes);
            }

            // The same field reuse as in apply: rating holds the text color and downloadCount the
            // icon flag.
            info.rating = res.textColor;
            info.downloadCount = (res.iconRes > 0) ? 1 : 0;

            themeList.add(info);
        }
    }

    @Override
    public void collectWallpapers(ArrayList wallpaperList, int flags) {
        if (resources != null) {
            // Bit 64 adds the resource name of each preview id, in the package:type/entry form
            // that getResourceName returns.
            if (hasFlag(flags, 64) && resources.wallpaperResIds != null) {
                for (int resId : resources.wallpaperResIds) {
                    String name = themeHost.getContext().getResources().getResourceName(resId);
                    if (name != null) {
                        wallpaperList.add(name);
                    }
                }
            }

            // Bit 1 or bit 2 adds the image names from the app map. A name is added only when it
            // is not already in the list and exists as a drawable, so a name repeated across map
            // entries appears once.
            if (hasFlag(flags, 2) || hasFlag(flags, 1)) {
                appMap.clear();

                fillAppMap(appMap);

                Collection names = appMap.values();
                Context context = themeHost.getContext();
                Iterator it = names.iterator();
                while (it.hasNext()) {
                    String name = (String)it.next();
                    if (!wallpaperList.contains(name) && context.getResources().getIdentifier(name, "drawable", context.getPackageName()) > 0) {
                        wallpaperList.add(name);
                    }
                }
            }
        }
    }

    @Override
    public boolean hasBitmap(String name) {
        // True only when the resolved name exists as a drawable in the launcher package; false
        // without a host or when the name resolves to null.
        boolean hasIt = false;
        if (themeHost != null) {
            Context context = themeHost.getContext();
            String actualName = resolveResourceName(name);
            if (actualName != null) {
                hasIt = context.getResources().getIdentifier(actualName, "drawable", 
                        context.getPackageName()) > 0 ? true : false;
            }
        }
        return hasIt;
    }
    
    /**
     * True when any bit of check is set in flags.
     */
    private boolean hasFlag(int flags, int check) {
        return (flags & check) != 0;
    }

    /**
     * Fills the caller's map; does nothing before apply or after reset.
     */
    public void fillAppMap(HashMap appMap) {
        if (themeHost != null) {
            readAppMap(themeHost.getContext(), appMap);
        }
    }

    /**
     * Parses the appmap XML of the current defaults; each item element gives its class attribute
     * as the key and its name attribute as the value.
     */
    private void readAppMap(Context context, HashMap appMap) {
        if (context != null && resources != null) {
            int xml = resources.appMapRes;
            if (xml > 0) {
                XmlResourceParser parser = null;
                try {
                    parser = context.getResources().getXml(xml);
                    // beginDocument places the parser on the appmap root. The root's depth bounds
                    // the loop, so it stops at the root's end tag or at the end of the document,
                    // and nested end tags do not end it.
                    XmlUtils.beginDocument(parser, "appmap");
                    final int depth = parser.getDepth();
                    int type;
                    while (((type = parser.next()) != XmlPullParser.END_TAG ||
                            parser.getDepth() > depth)
                            && type != XmlPullParser.END_DOCUMENT) {
                        if (type == XmlPullParser.START_TAG) {
                            if ("item".equals(parser.getName())) {
                                String key = null;
                                String value = null;
                                int attributeCount = parser.getAttributeCount();
                                for (int i = 0; i < attributeCount; i++) {
                                    if ("class".equals(parser.getAttributeName(i))) {
                                        key = parser.getAttributeValue(i);
                                    }
                                    else if ("name".equals(parser.getAttributeName(i))) {
                                        value = parser.getAttributeValue(i);
                                    }
                                }
                                // Items missing either attribute are skipped; a repeated class
                                // replaces the earlier value, because HashMap.put overwrites.
                                if (key != null && value != null) {
                                    appMap.put(key, value);
                                }
                            }
                        }
                    }
                }
                catch (XmlPullParserException e) {
                    // Parse failures are only logged; entries read before the error stay in the
                    // map.
                    Log.w(TAG, "Got exception parsing themeinfo.", e);
                }
                catch (IOException e) {
                    Log.w(TAG, "Got exception parsing themeinfo.", e);
                }
                catch (RuntimeException e) {
                    Log.w(TAG, "Got exception parsing themeinfo.", e);
                }
                finally {
                    // Closes the parser on every path, including after an exception.
                    if (parser != null) {
                        parser.close();
                    }
                }
            }
        }
    }

    /**
     * Maps logical image names to full resource names for the applied theme, and returns the name
     * unchanged when no theme is applied. resId starts at -1, so a name that matches no case comes
     * back unchanged. A matched case that yields 0 returns null, and a positive id is replaced by
     * its resource name.
     */
    private String resolveResourceName(String name) {
        int resId = -1;

        if (resources == null) {
            return name;
        }

        // preview, preview2 and preview3 index wallpaperResIds at 0, 1 and 2; for example,
        // preview3 with only two ids gives resId 0 and therefore null.
        if (name.equals("preview")) {
            resId = previewCount() > 0 ? resources.wallpaperResIds[0] : 0;
        }
        else if (name.equals("preview2")) {
            resId = previewCount() > 1 ? resources.wallpaperResIds[1] : 0;
        }
        else if (name.equals("preview3")) {
            resId = previewCount() > 2 ? resources.wallpaperResIds[2] : 0;
        }
        else if (name.equals("home_wallpaper")) {
            resId = resources.wallpaperRes;
        }
        else if (name.equals("apps_wallpaper")) {
            // apps_wallpaper is not provided
            resId = 0;
        }
        else if (name.equals("appicon_background")) {
            // Maps appicon_background to the theme's app icon background resource; a value of 0
            // there makes the result null.
            resId = resources.appIconBackboardRes;
        }
        if (resId > 0) {
            name = themeHost.getContext().getResources().getResourceName(resId);
        }
        else if (resId == 0) {
            name = null;
        }

        return name;
    }

    /**
     * Counts the preview ids, giving 0 when the array is absent, so the preview cases never index
     * a null array.
     */
    private int previewCount() {
        return resources.wallpaperResIds != null ? resources.wallpaperResIds.length : 0;
    }
}
