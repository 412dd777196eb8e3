package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.android.internal.util.XmlUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Finds a widget's images and styles in a theme (skin) package by name, the way the built-in
 * widgets do: a widget has a theme id (its resource prefix, e.g. "quicksetting"), its styles are
 * listed in the xml "<id>_styles", and its images are "<style>_<id>_<name>" (or "<id>_<name>" for
 * widgets whose images are shared by all styles).
 */
public class ThemeResolver {
    private static final String TAG = "ThemeResolver";

    /** Theme key of the search bar, which has no built-in home widget type. */
    public static final int TYPE_SEARCH_BAR = 59;

    /** Images named per style: "<style>_<id>_<name>". */
    public static final String ENGINE_STYLED = "styled";
    /** Images shared by all styles: "<id>_<name>". */
    public static final String ENGINE_SHARED = "shared";

    /**
     * The resource prefix of the widget, or null when the package does not theme it (has no
     * "<prefix>_styles" xml) or cannot be opened.
     */
    public static String getThemeId(Context context, int widgetType, String packageName) {
        if (packageName == null) {
            return null;
        }
        final String prefix = getWidgetKind(widgetType);
        if (prefix == null) {
            return null;
        }
        final Context pkgContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, packageName);
        if (pkgContext == null) {
            return null;
        }
        final int resId = pkgContext.getResources().getIdentifier(
                prefix + WidgetUtils.STYLES_SUFFIX, "xml", packageName);
        return resId > 0 ? prefix : null;
    }

    /**
     * The resource prefix for a widget type: the home widget names of WidgetUtils, and
     * "searchbar" for the search bar; null for any other type.
     */
    public static String getWidgetKind(int widgetType) {
        if (widgetType == TYPE_SEARCH_BAR) {
            return "searchbar";
        }
        if (widgetType < WidgetUtils.TYPE_DIGITAL_CLOCK || widgetType > WidgetUtils.TYPE_WEATHER) {
            return null;
        }
        return WidgetUtils.getWidgetName(widgetType);
    }

    /**
     * The styles listed in the package's "<themeId>_styles" xml; empty when there is none. After a
     * parse error the styles read so far are returned.
     */
    public static ArrayList<StyleEntry> getStyles(Context context, int widgetType,
            String packageName, String themeId) {
        final ArrayList<StyleEntry> styles = new ArrayList<StyleEntry>();
        if (packageName == null || themeId == null) {
            return styles;
        }
        final Context pkgContext = LauncherHomeWidgetConfigureActivity.getPackageContext(context, packageName);
        if (pkgContext == null) {
            return styles;
        }
        final int resId = pkgContext.getResources().getIdentifier(
                themeId + WidgetUtils.STYLES_SUFFIX, "xml", packageName);
        if (resId <= 0) {
            return styles;
        }
        final XmlResourceParser parser = pkgContext.getResources().getXml(resId);
        try {
            XmlUtils.beginDocument(parser, WidgetUtils.STYLES_TAG);
            final int depth = parser.getDepth();
            int type;
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                    && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG || !WidgetUtils.STYLE_TAG.equals(parser.getName())) {
                    continue;
                }
                final StyleEntry entry = new StyleEntry();
                entry.packageName = packageName;
                entry.type = parser.getAttributeValue(null, "type");
                entry.imageNames = split(parser.getAttributeValue(null, "images"));
                entry.colorableLayers = split(parser.getAttributeValue(null, "layers"));
                final String text = parser.nextText();
                if (text != null && text.trim().length() > 0) {
                    entry.name = text.trim();
                    if (entry.type == null) {
                        entry.type = entry.name;
                    }
                    styles.add(entry);
                }
            }
        } catch (XmlPullParserException e) {
            Log.w(TAG, "Got exception parsing styles of " + packageName, e);
        } catch (IOException e) {
            Log.w(TAG, "Got exception parsing styles of " + packageName, e);
        } finally {
            parser.close();
        }
        return styles;
    }

    /**
     * How a widget's images are named: the contacts widget shares its images between styles,
     * every other widget has them per style.
     */
    public static String getEngineMode(int widgetType) {
        return widgetType == WidgetUtils.TYPE_CONTACTS ? ENGINE_SHARED : ENGINE_STYLED;
    }

    /**
     * The drawable name of one image of a widget: "<style>_<id>_<name>", or "<id>_<name>" for
     * shared images or when no style is given.
     */
    public static String getResourceName(String themeId, String styleType, String engineMode,
            String name) {
        if (themeId == null) {
            return null;
        }
        if (styleType == null || ENGINE_SHARED.equals(engineMode)) {
            return themeId + "_" + name;
        }
        return styleType + "_" + themeId + "_" + name;
    }

    /**
     * The drawable name of a preview layer of a style: "<style>_<widget>_<layer>", the widget
     * being widgetName when given, else widgetKind. Null when neither is known.
     */
    public static String getPreviewDrawableName(String widgetKind, String styleName,
            String widgetName, String layerName) {
        final String widget = widgetName != null ? widgetName : widgetKind;
        if (widget == null || layerName == null) {
            return null;
        }
        return styleName != null ? styleName + "_" + widget + "_" + layerName
                : widget + "_" + layerName;
    }

    public static boolean containsName(String[] names, String name) {
        if (names != null) {
            for (String n : names) {
                if (n.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the layer takes the widget's colour: it must be listed in the style's layers.
     */
    public static boolean isColorable(String[] colorableLayers, String layerName) {
        return containsName(colorableLayers, layerName);
    }

    private static String[] split(String list) {
        if (list == null || list.trim().length() == 0) {
            return null;
        }
        final String[] parts = list.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
}
