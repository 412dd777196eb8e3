/*
 * Feeds ThemeWallpaperList's grid: each cell is sized to the activity's itemWidth and itemHeight,
 * its check box mirrors the item's checked flag, and a tap toggles that flag within the activity's
 * maxCount and refreshes its counter. Thumbnails are loaded at the cell size through loadBitmap,
 * and onBitmapLoaded places each one, on the UI thread, into the cell that still shows its item.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

/**
 * Grid of theme wallpapers with a check box each. At most the list's maxCount can be checked.
 */
class ThemeGridAdapter extends BaseImageArrayAdapter<WallpaperListItem> {
    final ThemeWallpaperList activity;

    ThemeGridAdapter(ThemeWallpaperList activity, Context context, int layoutId, int imageViewId,
            int cacheCapacity, List<WallpaperListItem> items) {
        super(context, layoutId, imageViewId, cacheCapacity, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WallpaperListItem item = getItem(position);
        View view = super.getView(position, convertView, parent);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.getLayoutParams().width = activity.itemWidth;
        image.getLayoutParams().height = activity.itemHeight;

        final CheckBox check = (CheckBox) view.findViewById(R.id.check);
        check.setChecked(item.checked);
        // A new listener is made on each getView call, so a tap acts on the item this possibly
        // recycled view shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new check is refused once maxCount items are checked.
                if (!item.checked && activity.getCheckedCount() >= activity.maxCount) {
                    return;
                }
                // Unchecking is never refused, and the counter is refreshed after each change.
                item.checked = !item.checked;
                check.setChecked(item.checked);
                activity.updateCounter();
            }
        });
        return view;
    }

    @Override
    public Bitmap loadBitmap(WallpaperListItem item) {
        return activity.loadThumbnail(item, activity.itemWidth, activity.itemHeight);
    }

    @Override
    public void onBitmapLoaded(final WallpaperListItem item, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The grid's views are touched only on the UI thread, so the update is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridView grid = activity.gridView;
                int first = grid.getFirstVisiblePosition();
                // An item's id is its position in the list.
                View child = grid.getChildAt(item.id - first);
                // getChildAt returns null for a cell out of view. For example, id 12 with first 10
                // uses child 2, while id 5 with first 10 gives index -5 and is skipped.
                if (child != null) {
                    ((ImageView) child.findViewById(R.id.image)).setImageBitmap(bitmap);
                }
            }
        });
    }
}
