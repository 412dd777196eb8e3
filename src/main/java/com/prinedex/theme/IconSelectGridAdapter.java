/*
 * Grid counterpart of IconListAdapter for one theme page: images come from the activity's
 * getIconBitmap, and non-null results are posted to the UI thread as IconFadeInGridRunnable fades.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

class IconSelectGridAdapter extends BaseImageArrayAdapter {

    final ThemeIconSelectActivity activity;

    public IconSelectGridAdapter(ThemeIconSelectActivity a, Context context, int resource, 
            int textResource, int imageResource, List<Object> data) {
        super(context, resource, textResource, imageResource, data);
        activity = a;
    }

    /**
     * getView first records the position on the item, so the fade runnable can match it to a
     * visible cell.
     */
    @Override
    public View getView(int position, View conView, ViewGroup parentView) {
        ((IconItem)getItem(position)).position = position;
        return super.getView(position, conView, parentView);
    }

    @Override
    public Bitmap loadBitmap(Object key) {
        return loadIcon((IconItem)key);
    }

    @Override
    public void onBitmapLoaded(Object key, Bitmap bitmap) {
        showIcon((IconItem)key, bitmap);
    }

    public Bitmap loadIcon(IconItem item) {
        return activity.getIconBitmap(item);
    }

    public void showIcon(IconItem item, Bitmap bitmap) {
        if (bitmap != null) {
            activity.runOnUiThread(new IconFadeInGridRunnable(this, item, bitmap));
        }
    }

}
