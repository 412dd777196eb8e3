/*
 * Shrinks each page horizontally as it scrolls away and shifts it so that one edge stays put.
 */
package com.prinedex.slauncher;

import android.view.View;

/**
 * Scale transition effect
 */
class ScaleTransitionEffect extends TransitionEffect {
	
	public ScaleTransitionEffect(TransitionEffects transitionEffects) {
		super(transitionEffects);
	}
	
	@Override
	public void applyEffect(int nextX) {
		PagedView pagedView = host.getPagedView();
		int pageCount = pagedView.getChildCount();
		
		for (int i = 0; i < pageCount; i++) {
			View page = pagedView.getPageAt(i);
			if (page == null) {
				continue;
			}
			float offset = pagedView.getScrollProgress(nextX, page, i);
			float scale = 1 - Math.abs(offset);

			float rtl = (offset > 0) ? 1 : -1;
			int width = page.getMeasuredWidth();
			// Example: width 1000 and progress 0.5 give scaleX 0.5 and a translation of 250, which
			// keeps the right edge in place under a centre pivot. Progress -0.5 gives -250 and
			// keeps the left edge in place.
			float scaleToTranslation = rtl * (1 - scale) * width / 2;
			if (offset > 0) {
				page.setTranslationX(scaleToTranslation);
			} else if (offset < 0 ) {
				scaleToTranslation = (scale - 1) * width / 2;
				page.setTranslationX(scaleToTranslation);
			} else {
				page.setTranslationX(0f);
			}
			page.setScaleX(scale);
		}
	}
}
