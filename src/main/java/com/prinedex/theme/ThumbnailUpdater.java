/*
 * Runs on the UI thread to put a freshly rendered preview bitmap into the gallery cell of its
 * ThemeListItem, and does nothing if that position has scrolled out of view.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

class ThumbnailUpdater implements Runnable {
    final ThemeImageAdapter adapter;
    final Bitmap bitmap;
    final ThemeListItem item;

    ThumbnailUpdater(ThemeImageAdapter themeImageAdapter, ThemeListItem themeListItem, Bitmap bitmap) {
        this.adapter = themeImageAdapter;
        this.item = themeListItem;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        int firstVisiblePosition = this.adapter.activity.gallery.getFirstVisiblePosition();
        int lastVisiblePosition = this.adapter.activity.gallery.getLastVisiblePosition();
        if (firstVisiblePosition <= this.item.position && lastVisiblePosition >= this.item.position) {
            // Child views are indexed from the first visible position, so with first visible 3 and
            // item position 5 the cell is child 2.
            ImageView imageView = (ImageView) this.adapter.activity.gallery.getChildAt(this.item.position - firstVisiblePosition).findViewById(R.id.image);
            // The image is replaced only while it still shows the progress placeholder or holds a
            // different bitmap, which avoids resetting an identical one.
            if (imageView.getDrawable() == this.adapter.activity.progressDrawable || ((BitmapDrawable) imageView.getDrawable()).getBitmap() != this.bitmap) {
                imageView.setImageBitmap(this.bitmap);
            }
        }
    }
}
