/*
 * Renders theme-list thumbnails and places them in the matching list child: loadBitmap draws one
 * at the activity's thumbnail width and height, and onBitmapLoaded passes the result to
 * showBitmap, which posts a fade-in to the UI thread.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.BitmapLoadHandler;

class BannerBitmapLoader implements BitmapLoadHandler {
	final ThemeSettingActivity activity;
	BannerBitmapLoader(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public Bitmap loadBitmap(Object object) {
		return loadBitmap((ThemeItem) object);
	}

	@Override
	public void onBitmapLoaded(Object object, Bitmap bitmap) {
		showBitmap((ThemeItem) object, bitmap);
	}

	public Bitmap loadBitmap( ThemeItem item) {
        return activity.renderThumbnail(item, null, activity.thumbWidth, activity.thumbHeight, true);
    }

	public void showBitmap(final ThemeItem item, final Bitmap bitmap) {
        if (bitmap == null) { // bitmap is null, do nothing.
            return;
        }
        // The list child is found by item.position; if no child sits there, the bitmap is not
        // shown.
        ViewGroup itemView = (ViewGroup) activity.themeListLayout.getChildAt(item.position);
        if (itemView == null) {
            return;
        }
        ImageView image = (ImageView) itemView.findViewById(R.id.image);
        // Only an image still showing the shared loading drawable is replaced, so an image already
        // set stays as it is.
        if (image.getDrawable() == activity.loadingDrawable) {
            activity.runOnUiThread(new FadeInImageRunnable(this, image, bitmap));
        }
    }
}
