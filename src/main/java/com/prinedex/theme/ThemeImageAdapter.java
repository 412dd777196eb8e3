package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

/**
 * Gallery adapter: preview bitmaps come from the activity, and loaded ones are pushed to their
 * cells on the UI thread.
 */
class ThemeImageAdapter extends BaseImageArrayAdapter {
    final ThemeDetailActivity activity;

    public ThemeImageAdapter(ThemeDetailActivity themeDetailActivity, Context context, int i, int i2, int i3, List list) {
        super(context, i, i2, i3, list);
        this.activity = themeDetailActivity;
    }

    @Override // com.prinedex.tiffany.widget.BaseImageArrayAdapter
    public Bitmap loadBitmap(Object obj) {
        return this.activity.renderPreview((ThemeListItem) obj);
    }

    @Override // com.prinedex.tiffany.widget.BaseImageArrayAdapter
    public void onBitmapLoaded(Object obj, Bitmap bitmap) {
        ThemeListItem themeListItem = (ThemeListItem) obj;
        // A null bitmap posts nothing, so the cell keeps whatever it currently shows.
        if (bitmap != null) {
            // Views may only be touched on the UI thread, so the update is posted there.
            this.activity.runOnUiThread(new ThumbnailUpdater(this, themeListItem, bitmap));
        }
    }

    @Override // com.prinedex.tiffany.widget.BaseImageArrayAdapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        return super.getView(i, view, viewGroup);
    }
}
