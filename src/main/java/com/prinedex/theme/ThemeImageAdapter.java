/*
 * Gallery adapter whose images are preview bitmaps rendered by ThemeDetailActivity. loadBitmap
 * renders the preview for a ThemeListItem through the activity. onBitmapLoaded posts a non-null
 * result to the UI thread as a ThumbnailUpdater, which places it into the matching visible gallery
 * cell.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

class ThemeImageAdapter extends BaseImageArrayAdapter {
    final ThemeDetailActivity activity;

    public ThemeImageAdapter(ThemeDetailActivity activity, Context context, int layoutId, int imageViewId, int cacheCapacity, List objects) {
        super(context, layoutId, imageViewId, cacheCapacity, objects);
        this.activity = activity;
    }

    @Override // com.prinedex.tiffany.widget.BaseImageArrayAdapter
    public Bitmap loadBitmap(Object item) {
        return this.activity.renderPreview((ThemeListItem) item);
    }

    @Override // com.prinedex.tiffany.widget.BaseImageArrayAdapter
    public void onBitmapLoaded(Object item, Bitmap bitmap) {
        ThemeListItem themeListItem = (ThemeListItem) item;
        // A null render posts nothing, so the cell keeps whatever it showed.
        if (bitmap != null) {
            this.activity.runOnUiThread(new ThumbnailUpdater(this, themeListItem, bitmap));
        }
    }

    @Override // com.prinedex.tiffany.widget.BaseImageArrayAdapter
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
