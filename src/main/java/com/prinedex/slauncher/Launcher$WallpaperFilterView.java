package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that draws the filter drawable registered for a filter id.
 */
public class Launcher$WallpaperFilterView extends View {
	private FilterInfo filter;
	private Drawable filterDrawable;

	public Launcher$WallpaperFilterView(Context context) {
		this(context, null);
	}

	public Launcher$WallpaperFilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Launcher$WallpaperFilterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable wallpaper = filterDrawable;

		if (filter == null || wallpaper == null)
			return;

		// flag 1 draws the filter centered at its intrinsic size
		if (filter.flag == 1) {
			// When the drawable is larger than the view, the offsets go negative and it is cropped
			// equally on both sides.
			int w = (getWidth() - wallpaper.getIntrinsicWidth()) / 2;
			int h = (getHeight() - wallpaper.getIntrinsicHeight()) / 2;
			wallpaper.setBounds(w, h, w + wallpaper.getIntrinsicWidth(), h
					+ wallpaper.getIntrinsicHeight());
		} else {
			// Other flags stretch the drawable to the whole view.
			wallpaper.setBounds(0, 0, getWidth(), getHeight());
		}
		wallpaper.draw(canvas);
	}

	public void setFilter(int filterId) {
		filter = FilterRegistry.getFilterInfo(filterId);
		// An unknown id, or a filter with no resource, clears the drawable so that onDraw draws
		// nothing.
		if (filter == null || filter.resourceId == 0) {
			filterDrawable = null;
		} else {
			Resources res = getContext().getResources();
			filterDrawable = res.getDrawable(filter.resourceId);
		}
		invalidate();
	}
}
