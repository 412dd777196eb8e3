/*
 * Supplies the rows of the fragment's app list. Each row shows an AppsEntry's icon, label and
 * check mark, and the check state is read from the fragment's ListView.
 */
package com.prinedex.slauncher.usersettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

class AppsListAdapter extends ArrayAdapter {
    final HideAppSettingFragment fragment;

    public AppsListAdapter(HideAppSettingFragment fragment,
            Context context) {
        // Passes 0 for both resource ids because getView inflates its own layout; the adapter
        // starts with an empty list.
        super(context, 0, 0);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = fragment.inflater.inflate(
                    R.layout.base_list_item_with_image_multiple, parent, false);
        } else {
            view = convertView;
        }
        CheckedTextView titleView = (CheckedTextView) view
                .findViewById(R.id.base_list_item_with_image_multiple_title);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.base_list_item_with_image_multiple_image);
        AppsEntry appsEntry = (AppsEntry) getItem(position);
        Bitmap icon = appsEntry.icon;
        // Looks up the icon once per entry: the entry's bitmap is used if set, otherwise the icon
        // cache is asked for this component, or the fragment's default icon is used when there is
        // no cache.
        if (icon == null) {
            if (fragment.iconCache != null) {
                icon = fragment.iconCache.getIconForComponent(appsEntry.componentName,
                        appsEntry.resolveInfo, null);
            } else {
                icon = fragment.defaultIcon;
            }
        }
        // If the cache returned null, falls back to the cache's default bitmap.
        if (icon == null) {
            if (fragment.iconCache != null) {
                icon = fragment.iconCache.getDefaultBitmap();
            } else {
                icon = fragment.defaultIcon;
            }
        }
        // Stores the icon on the entry so later getView calls for it skip the lookup.
        appsEntry.icon = icon;
        imageView.setImageBitmap(icon);
        titleView.setText(appsEntry.label);

        // Reads the check state from the ListView so a recycled row shows the current selection,
        // not the previous row's.
        titleView.setChecked(fragment.getListView().isItemChecked(position));
        return view;
    }
}
