/*
 * Adapts the image source dialog's items to single-line dialog rows, each showing a source's label
 * with its icon on the left.
 */
package com.prinedex.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Rows of the image source dialog: each source's icon and label.
 */
class ImageSourceAdapter extends ArrayAdapter<ImageSourceItem> {

    ImageSourceAdapter(ThemeMakerWallpaperSetting.SelectImageDialog dialog) {
        super(dialog.getActivity(), android.R.layout.select_dialog_item, android.R.id.text1, dialog.items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        ImageSourceItem item = getItem(position);
        view.setText(item.label);
        if (item.icon != null) {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // the app icon size first.
            int size = getContext().getResources().getDimensionPixelSize(com.dlto.atom.launcher.R.dimen.app_icon_size);
            item.icon.setBounds(0, 0, size, size);
        }
        // A null icon also clears any left drawable still on a recycled row.
        view.setCompoundDrawables(item.icon, null, null, null);
        return view;
    }
}
