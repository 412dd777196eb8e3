/*
 * UI-thread step that fades a loaded icon into its list row; it finds the ImageView by R.id.image
 * inside the row view, where the grid version casts the child cell directly.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;

import com.dlto.atom.launcher.R;

class IconListFadeRunnable implements Runnable {

    final IconListAdapter adapter;
    final IconItem item;
    final Bitmap bitmap;

    IconListFadeRunnable(IconListAdapter a, IconItem i, Bitmap b) {
        adapter = a;
        item = i;
        bitmap = b;
    }

    @Override
    public void run() {
        ListView listView = (ListView)item.parent;
        if (listView.getVisibility() == View.VISIBLE) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if (first <= item.position && last >= item.position) {
                // The child index is the position minus the first visible position; for example,
                // with rows 4 to 9 visible, position 6 gives child 2. Off-screen rows are skipped,
                // since their views may be reused for other items.
                View view = listView.getChildAt(item.position-first);
                ImageView iconView = (ImageView)view.findViewById(R.id.image);
                Drawable drawable = iconView.getDrawable();
                // Skips rows that already show this exact bitmap, so the 300 ms fade from alpha
                // 0.3 plays only on a real change.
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
