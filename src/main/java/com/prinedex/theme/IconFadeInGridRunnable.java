/*
 * Runs on the UI thread to put a loaded icon into its grid cell with a fade. It reads the item's
 * parent grid and adapter position and shows the bitmap only while that position is on screen.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;

class IconFadeInGridRunnable implements Runnable {

    final IconSelectGridAdapter adapter;
    final IconItem item;
    final Bitmap bitmap;

    IconFadeInGridRunnable(IconSelectGridAdapter a, IconItem i, Bitmap b) {
        adapter = a;
        item = i;
        bitmap = b;
    }

    @Override
    public void run() {
        GridView gridView = (GridView)item.parent;
        if (gridView.getVisibility() == View.VISIBLE) {
            int first = gridView.getFirstVisiblePosition();
            int last = gridView.getLastVisiblePosition();
            // Grid children cover only the visible cells, so the child index is the position minus
            // the first visible position; for example, first 12 and position 15 give child 3.
            // Off-screen items are skipped, because their view may now show another item.
            if (first <= item.position && last >= item.position) {
                ImageView iconView = (ImageView)gridView.getChildAt(item.position-first);
                Drawable drawable = iconView.getDrawable();
                // Comparing bitmap instances keeps the 300 ms fade from alpha 0.3 to 1 from
                // replaying when the cell already shows this icon.
                if (!(drawable instanceof BitmapDrawable) ||
                        ((BitmapDrawable)drawable).getBitmap() != bitmap) {
                    Animation fadeIn = new AlphaAnimation(0.3f, 1.0f);
                    fadeIn.setDuration(300);
                    iconView.setAnimation(fadeIn);
                    iconView.setImageBitmap(bitmap);
                }
            }
        }
    }

}
