/*
 * On the UI thread, looks up the list child at the item's position and, if it exists, puts the
 * shared loading drawable back on its image; the delivered bitmap is recycled in both branches.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

class SetPreviewBitmapRunnable implements Runnable {
	final BitmapReadyListener listener;
	final ThemeItem item;
	final Bitmap bitmap;
	SetPreviewBitmapRunnable(BitmapReadyListener listener, ThemeItem item, Bitmap bitmap) {
		this.listener = listener;
		this.item = item;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		ViewGroup itemView = (ViewGroup) listener.activity.themeListLayout.getChildAt(item.position);
        if (itemView == null) {
            // Recycling frees the pixel memory, so this bitmap must not be drawn afterwards.
            bitmap.recycle();
        } else {
	        ImageView image = (ImageView) itemView.findViewById(R.id.image);
	        image.setImageDrawable(listener.activity.loadingDrawable);
	        bitmap.recycle();
        }
    }
}
