/*
 * Builds the list of icon choices for one launcher item and shows each as an image-and-text row.
 * The constructor decides which rows to include, in this order: an optional default activity icon,
 * an optional current-theme icon, then always an icon-pack row and a crop-picture row. Each row is
 * an IconPickerItem whose type constant identifies the choice. getView reads the items back by
 * position, tags each row view with its item and draws the two icon-preview rows slightly smaller.
 */
package com.prinedex.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

import java.util.ArrayList;

public class IconPickerAdapter extends BaseAdapter {
    /**
     * Row kinds stored in IconPickerItem.type; getView scales the first two differently from the
     * last two.
     */
    public static final int TYPE_DEFAULT_ICON = 0;
    public static final int TYPE_CURRENT_THEME_ICON = 1;
    public static final int TYPE_ICON_PACK = 2;
    public static final int TYPE_CROP_PICTURE = 3;
    private final LayoutInflater inflater;
    private final ArrayList<IconPickerItem> items = new ArrayList<IconPickerItem>();

    public IconPickerAdapter(Launcher launcher, boolean hideDefaultIcon, ItemInfo itemInfo) {
        inflater = (LayoutInflater) launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources res = launcher.getResources();

        // The default-icon row is offered only when the caller does not hide it, the icon theme
        // manager is not in alternate-wallpaper mode, and the item type is ITEM_TYPE_APPLICATION
        // or 100.
        if (!hideDefaultIcon && !launcher.getIconThemeManager().isAlternateWallpaper()
                && (itemInfo.itemType == ItemInfo.ITEM_TYPE_APPLICATION || itemInfo.itemType == 100)) {
            // The component comes from an AppInfo directly or from a ShortcutInfo's intent. Any
            // other ItemInfo subclass, or a shortcut without an intent, leaves cn null, and no row
            // is added.
            ComponentName cn = null;
            if (itemInfo instanceof AppInfo) {
                cn = ((AppInfo) itemInfo).componentName;
            } else if (itemInfo instanceof ShortcutInfo) {
                Intent intent = ((ShortcutInfo) itemInfo).intent;
                if (intent != null) {
                    cn = intent.getComponent();
                }
            }

            if (cn != null) {
                IconPickerItem item = new IconPickerItem(this);
                item.label = res.getString(R.string.setting_theme_use_default_icon);
                item.type = TYPE_DEFAULT_ICON;
                // If the activity is not found, the stack trace is printed and icon stays null, so
                // the check below drops the row rather than showing it blank.
                try {
                    item.icon = launcher.getPackageManager().getActivityIcon(cn);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (item.icon != null) {
                    items.add(item);
                }
            }
        }

        // The current-theme row is considered only for ITEM_TYPE_APPLICATION shortcuts flagged
        // iconEmbedded or bitmapIcon, and only if they have an intent.
        if (itemInfo.itemType == ItemInfo.ITEM_TYPE_APPLICATION && itemInfo instanceof ShortcutInfo
                && (((ShortcutInfo) itemInfo).iconEmbedded || ((ShortcutInfo) itemInfo).bitmapIcon)) {
            Intent intent = ((ShortcutInfo) itemInfo).intent;
            Drawable icon = null;
            if (intent != null) {
                icon = launcher.getIconThemeManager().getThemedIcon(intent.getComponent());
                Bitmap background = launcher.getIconThemeManager().getAppIconBackground();
                IconCache iconCache = ((LauncherApplication) launcher.getApplication()).getIconCache();

                // This reduces to: a themed icon exists, a background bitmap exists, or
                // alternate-wallpaper mode is on. The row then shows the icon cache's bitmap for
                // the intent, not the themed drawable. If none of the three holds, or the cache
                // has no bitmap, icon ends up null and no row is added.
                if (icon != null
                        || (icon == null && background != null)
                        || (icon == null && launcher.getIconThemeManager().isAlternateWallpaper())) {
                    Bitmap defaultIcon = iconCache.getIconForIntent(intent);
                    if (defaultIcon != null) {
                        icon = new BitmapDrawable(launcher.getResources(), defaultIcon);
                    } else {
                        icon = null;
                    }
                }
            }

            if (icon != null) {
                IconPickerItem item = new IconPickerItem(this);
                item.label = res.getString(R.string.setting_theme_use_current_theme_icon);
                item.type = TYPE_CURRENT_THEME_ICON;
                item.icon = icon;
                if (item.icon != null) {
                    items.add(item);
                }
            }
        }

        // These two rows are always present and always last, so the list holds two to four
        // entries.
        items.add(new IconPickerItem(this, res, R.string.setting_theme_select_from_iconpack, R.drawable.ic_select, TYPE_ICON_PACK));
        items.add(new IconPickerItem(this, res, R.string.setting_theme_select_crop_picture, R.drawable.ic_gallery, TYPE_CROP_PICTURE));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconPickerItem item = (IconPickerItem) getItem(position);
        // A given convertView is reused; otherwise the row is inflated without attaching it, and
        // the parent only supplies layout params.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.base_list_item_with_image_normal_nobutton, parent, false);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.image);
        iv.setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.text)).setText(item.label);
        // The tag holds the item, so code that only has the row view can still read its type.
        convertView.setTag(item);

        // Icon-preview rows draw at 90% size. Other rows reset the scale to 1 because a recycled
        // view may still carry the 0.9 scale from an earlier preview row.
        if (item.type == TYPE_DEFAULT_ICON || item.type == TYPE_CURRENT_THEME_ICON) {
            iv.setScaleX(0.9f);
            iv.setScaleY(0.9f);
        } else {
            iv.setScaleX(1.0f);
            iv.setScaleY(1.0f);
        }

        return convertView;
    }
}
