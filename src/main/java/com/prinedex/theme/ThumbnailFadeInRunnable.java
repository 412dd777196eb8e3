/*
 * Posted to the UI thread by WallpaperThumbnailAdapter.showThumbnail once a thumbnail bitmap has
 * loaded. It finds the item's cell in wallpaperGrid and sets the bitmap with an alpha animation
 * from 0.3 to 1 over 300 ms. Loading is asynchronous, so the grid may have been hidden or scrolled
 * meanwhile, and the early returns cover that.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;

class ThumbnailFadeInRunnable implements Runnable {
	
	final WallpaperThumbnailAdapter adapter;
	
	final WallpaperItem item;
	final Bitmap bitmap;
	
	ThumbnailFadeInRunnable(
			WallpaperThumbnailAdapter adapter,
			WallpaperItem item, 
			Bitmap bitmap) {
		this.adapter = adapter;
		this.item = item;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (adapter.setting.wallpaperGrid.getVisibility() != View.VISIBLE) {
			return;
		}
		int first = adapter.setting.wallpaperGrid.getFirstVisiblePosition();
		int last = adapter.setting.wallpaperGrid.getLastVisiblePosition();
		// only items currently on screen are updated
		if ((first > item.position) || (last < item.position)) {
			return;
		}
		
		// Grid children are only the visible cells, so the child index is position minus the first
		// visible position; for example, position 12 with first 10 gives child 2.
		View view = adapter.setting.wallpaperGrid.getChildAt(
				item.position - first);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		Drawable drawable = image.getDrawable();
		if ( (drawable instanceof BitmapDrawable)
				&& (((BitmapDrawable)drawable).getBitmap() == bitmap) ) {
			// already showing this bitmap
		} else {
			Animation anim = new AlphaAnimation(0.3f, 1);
			anim.setDuration(300);
			image.setAnimation(anim);
			image.setImageBitmap(bitmap);
		}
	}
	
}
