/*
 * Grid tap handler that gets the tapped IconItem from the grid's own adapter, shows its bitmap in
 * the activity preview, and records both the item and its theme as the current selection.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class IconItemClickListener implements AdapterView.OnItemClickListener {

    final IconPagerAdapter adapter;

    IconItemClickListener(IconPagerAdapter a) {
        adapter = a;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        IconSelectGridAdapter gridAdapter = (IconSelectGridAdapter)parent.getAdapter();
        IconItem iconItem = (IconItem)gridAdapter.getItem(position);
        Bitmap bitmap = adapter.activity.getIconBitmap(iconItem);
        adapter.activity.setPreviewBitmap(bitmap);
        adapter.activity.selectedTheme = iconItem.info;
        adapter.activity.selectedIcon = iconItem;
    }

}
