/*
 * Draws a home widget's search bar from theme resources. bind picks the package, the style and an
 * optional color filter for the widget, looks up that style's background and search icon images,
 * and applies them. The filter is applied only to the images that the style's entry names. While
 * attached to a window, the view listens for the home widget update broadcast.
 */
package com.prinedex.slauncher.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.LauncherHomeWidgetConfigureActivity;
import com.prinedex.slauncher.StyleEntry;
import com.prinedex.slauncher.ColorFilterProvider;
import com.prinedex.slauncher.ThemeResolver;

import java.util.ArrayList;

/**
 * This view dedicated to show actual portion of search bar.
 */
public class SearchBarWidget
extends FrameLayout
implements Bindable {

    private static final String KEY_BACKGROUND = "bg";
    private static final String KEY_SEARCH_ICON = "searchicon";

    private FrameLayout container;
    private ImageView searchIcon;

    /**
     * Kept from the last bind call, even when that bind fails.
     */
    int widgetId;
    /**
     * Ensures the receiver is registered and unregistered only once for each attachment.
     */
    private boolean attached;

    private final BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    public SearchBarWidget(Context context) {
        this(context, null);
    }

    public SearchBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarWidget(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);

        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so container and searchIcon are its own children.
        final View root = View.inflate(getContext(), R.layout.widget_searchbar, this);

        container = (FrameLayout) root.findViewById(R.id.homesearch_frame);
        searchIcon = (ImageView) root.findViewById(R.id.homesearch_searchicon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!attached) {
            attached = true;

            final IntentFilter intent = new IntentFilter();
            intent.addAction("com.prinedex.slauncher.intent.action.HOMEWIDGET_UPDATE");
            getContext().registerReceiver(updateReceiver, intent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (attached) {
            getContext().unregisterReceiver(updateReceiver);
            attached = false;
        }
    }

    private void applyFilter(Drawable drawable, ColorFilter filter) {
        if (drawable != null) {
            // A null filter clears any filter set by an earlier bind.
            drawable.setColorFilter(filter);
        }
    }

    @Override
    public boolean bind(Context context, int widgetId) {
        this.widgetId = widgetId;

        boolean bound = false;
        String pkgName = null;
        String styleType = null;
        ColorFilter filter = null;
        // A negative id means preview: the launcher's own package, the style type1 and no filter.
        if (widgetId < 0) {
            // preview mode
            pkgName = context.getPackageName();
            styleType = "type1";
        } else {
            pkgName = LauncherHomeWidgetConfigureActivity.getWidgetPackage(context, widgetId);
            // A configured widget falls back to the launcher's own package, and to the style type3
            // when no style is stored.
            if (pkgName == null) {
                pkgName = context.getPackageName();
            }
            styleType = LauncherHomeWidgetConfigureActivity.getWidgetStyle(context, widgetId);
            if (styleType == null) {
                styleType = "type3";
            }
            int themeFlags = LauncherHomeWidgetConfigureActivity.getWidgetCornerRadius(context, widgetId);
            // 0 and -1 count as no value and leave the filter null.
            if (themeFlags != 0 && themeFlags != -1) {
                filter = ColorFilterProvider.createColorFilter(themeFlags);
            }
        }

        Context themeContext = null;
        if (pkgName != null) {
            themeContext = LauncherHomeWidgetConfigureActivity
                    .getPackageContext(context, pkgName);
        }

        if (themeContext != null) {
            int key = 59;
            String themeId = ThemeResolver.getThemeId(context, key, pkgName);
            String[] imageNames = null;
            if (styleType != null) {
                ArrayList<StyleEntry> styles = ThemeResolver
                        .getStyles(context, key, pkgName, themeId);
                // The first style entry whose type matches supplies the names of the images that
                // take the filter.
                for (StyleEntry entry : styles) {
                    if (styleType.equals(entry.type)) {
                        imageNames = entry.imageNames;
                        break;
                    }
                }
            }

            String engineMode = ThemeResolver.getEngineMode(key);
            String backgroundDrawableId = ThemeResolver
                    .getResourceName(themeId, styleType, engineMode, KEY_BACKGROUND);
            String iconDrawableId = ThemeResolver
                    .getResourceName(themeId, styleType, engineMode, KEY_SEARCH_ICON);
            Drawable backgroundDrawable = LauncherHomeWidgetConfigureActivity
                            .loadMutableDrawable(themeContext,
                                    pkgName,
                                    backgroundDrawableId, true);
            Drawable iconDrawable = LauncherHomeWidgetConfigureActivity
                    .loadMutableDrawable(themeContext,
                            pkgName,
                            iconDrawableId, true);

            applyFilter(backgroundDrawable, ThemeResolver.containsName(imageNames, "bg") ? filter : null);
            applyFilter(iconDrawable, ThemeResolver.containsName(imageNames, "searchicon") ? filter : null);
            container.setBackgroundDrawable(backgroundDrawable);
            // Each bind sets a new click listener on the container, replacing the one set by the
            // previous bind.
            container.setOnClickListener(new SearchClickListener(this));

            // search icon image
            searchIcon.setImageDrawable(iconDrawable);

            // bound is true whenever a theme context exists, even if an image could not be loaded.
            bound = true;
        }

        return bound;
    }
}
