/*
 * Binds ThemeMakerWallpaperSetting's slots to its grid: cells take the activity's item size,
 * tapping the image calls showSelectImageDialog for that slot, and the delete mark, shown only on
 * filled slots, calls clearSlot. Slot bitmaps come from loadSlotBitmap at cell size, and
 * onBitmapLoaded places them on the UI thread.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

/**
 * The wallpaper slots of ThemeMakerWallpaperSetting. An empty slot shows a plus and opens the
 * image source dialog when tapped; a filled slot shows its image and a delete mark that empties
 * it.
 */
class WallpaperAdapter extends BaseImageArrayAdapter<WallpaperSlot> {
    final ThemeMakerWallpaperSetting activity;

    WallpaperAdapter(ThemeMakerWallpaperSetting activity, Context context, int layoutId,
            int imageViewId, int cacheCapacity, List<WallpaperSlot> slots) {
        super(context, layoutId, imageViewId, cacheCapacity, slots);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WallpaperSlot slot = getItem(position);
        View view = super.getView(position, convertView, parent);

        ThemeMakerWallpaperSetting.MakerImageView image =
                (ThemeMakerWallpaperSetting.MakerImageView) view.findViewById(R.id.image);
        image.getLayoutParams().width = activity.itemWidth;
        image.getLayoutParams().height = activity.itemHeight;
        image.setFg(view.findViewById(R.id.foreground));
        // Only an empty slot gets the plus image here; a filled slot's picture is set in
        // onBitmapLoaded.
        if (slot.empty) {
            image.setImageResource(R.drawable.point_color_plus);
        }
        // The listener is rebuilt on each call, so a recycled view acts on the slot it shows now;
        // this tap opens the dialog for filled slots as well.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSelectImageDialog(slot);
            }
        });

        View delete = view.findViewById(R.id.delete);
        // The mark is GONE for empty slots, so this clearSlot call is reached only for filled
        // ones.
        delete.setVisibility(slot.empty ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clearSlot(slot);
            }
        });
        return view;
    }

    @Override
    public Bitmap loadBitmap(WallpaperSlot slot) {
        return activity.loadSlotBitmap(slot, activity.itemWidth, activity.itemHeight);
    }

    @Override
    public void onBitmapLoaded(final WallpaperSlot slot, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridView grid = activity.wallpaperGrid;
                // Children are numbered from the first visible position, so slot 7 with position 4
                // first visible is child 3; a slot out of view gives null.
                View child = grid.getChildAt(slot.index - grid.getFirstVisiblePosition());
                // A slot emptied while its bitmap was loading keeps its plus image.
                if (child != null && !slot.empty) {
                    ((ImageView) child.findViewById(R.id.image)).setImageBitmap(bitmap);
                }
            }
        });
    }
}
