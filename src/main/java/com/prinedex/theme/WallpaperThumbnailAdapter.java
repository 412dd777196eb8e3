/*
 * Grid adapter for the wallpaper thumbnails of a ThemeWallpaperSetting. getView sizes each cell to
 * the setting's preview size, wires a tap to open the wallpaper and wires the checkbox to the
 * item's checked flag. The base-class hooks loadBitmap and onBitmapLoaded route to loadThumbnail
 * and showThumbnail, and showThumbnail posts a ThumbnailFadeInRunnable to the UI thread.
 */
package com.prinedex.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dlto.atom.launcher.R;
import com.prinedex.tiffany.widget.BaseImageArrayAdapter;

import java.util.List;

class WallpaperThumbnailAdapter extends BaseImageArrayAdapter {
	
	final ThemeWallpaperSetting setting;

	public WallpaperThumbnailAdapter(ThemeWallpaperSetting setting,
			Context context, int textViewResourceId, int imageResourceId,
			int viewResourceId, List<?> objects) {
		super(
				context, 
				textViewResourceId, 
				imageResourceId, 
				viewResourceId,
				objects);
		this.setting = setting;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final WallpaperItem item = (WallpaperItem)getItem(position);
		// Recorded so that ThumbnailFadeInRunnable can later find this item's cell among the
		// visible grid children.
		item.position = position;
		
		View view = super.getView(position, convertView, parent);
		
		final ImageView image = (ImageView)view.findViewById(R.id.image);
        image.getLayoutParams().width = setting.previewWidth;
        image.getLayoutParams().height = setting.previewHeight;
		
		// set open wallpaper as a click handler
		view.setTag(item.wallpaper);
		view.setOnClickListener(new OpenWallpaperClickListener(this));
		
		// set check box
		final CheckBox selector = (CheckBox)view.findViewById(R.id.check);
		selector.getLayoutParams().width = setting.previewWidth;
		selector.setChecked(item.checked);
		// The checkbox tag holds the item itself, which WallpaperCheckListener updates.
		selector.setTag(item);
		
		selector.setOnClickListener(new WallpaperCheckListener(this));
		
		return view;
	}
	
	public Bitmap loadThumbnail(WallpaperItem item) {
		return setting.loadThumbnail(item, setting.previewWidth, setting.previewHeight);
	}

	@Override
	public Bitmap loadBitmap(Object poolItem) {
		return loadThumbnail((WallpaperItem)poolItem);
	}

	public void showThumbnail(WallpaperItem item, Bitmap bitmap) {
		// Null bitmaps are dropped and leave the cell as it is.
		if (bitmap != null) setting.runOnUiThread(
				new ThumbnailFadeInRunnable(this, item, bitmap));
	}

	@Override
	public void onBitmapLoaded(Object poolItem, Bitmap bitmap) {
		showThumbnail((WallpaperItem)poolItem, bitmap);
	}
}
