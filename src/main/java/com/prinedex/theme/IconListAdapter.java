/*
 * List adapter for icon picker rows. Its loadBitmap and onBitmapLoaded overrides supply the images
 * for BaseImageArrayAdapter, and a loaded icon is faded into its row by an IconListFadeRunnable.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

class IconListAdapter extends BaseImageArrayAdapter {

    final ThemeIconSelectActivity activity;

    public IconListAdapter(ThemeIconSelectActivity a, Context context, int resource,
            int textResource, int imageResource, List<Object> data) {
        super(context, resource, textResource, imageResource, data);
        activity = a;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parentView) {
        IconItem item = (IconItem)getItem(position);
        // Stores the row position on the item, so the fade runnable can later find this row's
        // view.
        item.position = position;
        View view = super.getView(position, conView, parentView);
        CheckedTextView check = (CheckedTextView)view.findViewById(R.id.text);
        check.setText(item.info.title);
        return view;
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
        // Type -100 entries show the bundled ic_my image instead of an icon taken from a theme.
        if (item.info.type == -100) {
            return BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_my);
        } else {
            return activity.getIconBitmap(item);
        }
    }

    public void showIcon(IconItem item, Bitmap bitmap) {
        // Null bitmaps are dropped; because the work is posted with runOnUiThread, this method may
        // be called from a thread other than the UI thread.
        if (bitmap != null) {
            activity.runOnUiThread(new IconListFadeRunnable(this, item, bitmap));
        }
    }

}
