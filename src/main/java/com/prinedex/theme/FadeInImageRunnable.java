/*
 * On the UI thread, sets a loaded bitmap on an ImageView with a 300 ms fade from 30% to full
 * opacity.
 */
package com.prinedex.theme;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

class FadeInImageRunnable implements Runnable {
	final BannerBitmapLoader loader;
	final ImageView view;
	final Bitmap bitmap;
	FadeInImageRunnable(BannerBitmapLoader loader, ImageView view, Bitmap bitmap) {
		this.loader = loader;
		this.view = view;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
        Animation fadeIn = new AlphaAnimation(0.3f, 1f);
        fadeIn.setDuration(300);
        // The animation's start time is left unset, so it begins on the next frame drawn.
        view.setAnimation(fadeIn);
        view.setImageBitmap(bitmap);
    }
}
