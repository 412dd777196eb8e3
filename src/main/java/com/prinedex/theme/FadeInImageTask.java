/*
 * Puts a freshly loaded thumbnail into its grid cell with a short fade-in, running as a Runnable
 * posted to the UI thread. It does nothing if the grid is hidden, the item has scrolled off
 * screen, or the cell already shows this exact bitmap.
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

class FadeInImageTask implements Runnable
{
	final ThemeIconAdapter adapter;
	final ThemeSettingItem item;
	final Bitmap bitmap;
	
	FadeInImageTask(ThemeIconAdapter adapter, ThemeSettingItem item, Bitmap bitmap)
	{
		this.adapter = adapter;
		this.item = item;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		// Only update when the grid is visible and the item is still on screen
		if ((adapter.setting.gridView.getVisibility() != View.VISIBLE))
		{
			return;
		}
		final int firstPos = adapter.setting.gridView.getFirstVisiblePosition();
		final int lastPos = adapter.setting.gridView.getLastVisiblePosition();
		
		if ((firstPos > item.position) || (lastPos < item.position))
		{
			return;
		}
		// getChildAt indexes only the visible children, so adapter position 12 with first visible
		// position 8 maps to child 4.
		final ImageView imageView = (ImageView)adapter.setting.gridView.getChildAt(item.position - firstPos).findViewById(R.id.image);
		final Drawable drawable = imageView.getDrawable();
		
		// Skips reapplying the same bitmap, so the fade does not restart.
		if ((drawable instanceof BitmapDrawable) && (((BitmapDrawable)drawable).getBitmap() == bitmap))
		{
			return;
		}
		// Fades from 30% to full opacity over 300 ms.
		final Animation a = new AlphaAnimation(0.3f, 1.0f);
		a.setDuration(300);
		imageView.setAnimation(a);
		imageView.setImageBitmap(bitmap);
	}
}
