package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Per-frame update while the layout changes. Pages and the overlay move between transforms, but
 * unlike the other listeners it changes no scroll or background alpha.
 */
class PagedViewLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PagedViewSwitcher switcher;
	
	PagedViewLayoutUpdateListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		float fraction = ((Float) animator.getAnimatedValue()).floatValue();
		int j = switcher.startTransforms.length;
		for (int k = 0; k < j; ++k) {
			// Every index in range must return a page.
			View page = switcher.pagedView.getPageAt(switcher.firstPageIndex + k);
			// Hidden pages jump straight to their end position
			if (page.getVisibility() != View.VISIBLE) {
				// Because the start is overwritten, the page stays at its end transform for the
				// rest of this animation even if it becomes visible.
				switcher.startTransforms[k].x = (switcher.endTransforms[k].x);
				switcher.startTransforms[k].y = (switcher.endTransforms[k].y);
				switcher.startTransforms[k].scaleX = (switcher.endTransforms[k].scaleX);
				switcher.startTransforms[k].scaleY = (switcher.endTransforms[k].scaleY);
			}
			float x = switcher.startTransforms[k].x + (switcher.endTransforms[k].x - switcher.startTransforms[k].x) * fraction;
			float y = switcher.startTransforms[k].y + (switcher.endTransforms[k].y - switcher.startTransforms[k].y) * fraction;
			float scaleX;
			float scaleY;
			// A start scale of -1 means there is no scale to animate from
			if (switcher.startTransforms[k].scaleX == -1.0F) {
				scaleX = switcher.endTransforms[k].scaleX;
				scaleY = switcher.endTransforms[k].scaleY;
			} else {
				float startScaleX = switcher.startTransforms[k].scaleX;
				scaleX = (switcher.endTransforms[k].scaleX - switcher.startTransforms[k].scaleX) * fraction + startScaleX;
				scaleY = switcher.startTransforms[k].scaleY + (switcher.endTransforms[k].scaleY - switcher.startTransforms[k].scaleY) * fraction;
			}
			page.setX(x);
			page.setY(y);
			page.setScaleX(scaleX);
			page.setScaleY(scaleY);
			// Redrawn once per page.
			switcher.pagedView.invalidate();
		}
		// With no overlay, or no captured overlay start, the overlay is left alone.
		if (switcher.hasOverlay() && switcher.overlayStart != null) {
			// Unlike the pages, an overlay start scale of -1 animates from 1.0. For example, end
			// 0.5 at fraction 0.5 gives 0.75.
			if (switcher.overlayStart.scaleX == -1.0F) {
				switcher.overlayTransform.scaleX = (switcher.overlayEnd.scaleX - 1.0F) * fraction + 1.0F;
				switcher.overlayTransform.scaleY = (switcher.overlayEnd.scaleY - 1.0F) * fraction + 1.0F;
			} else {
				switcher.overlayTransform.scaleX = switcher.overlayStart.scaleX + (switcher.overlayEnd.scaleX - switcher.overlayStart.scaleX) * fraction;
				switcher.overlayTransform.scaleY = switcher.overlayStart.scaleY + (switcher.overlayEnd.scaleY - switcher.overlayStart.scaleY) * fraction;
			}
			switcher.overlayTransform.x = switcher.overlayStart.x + (switcher.overlayEnd.x - switcher.overlayStart.x) * fraction;
			switcher.overlayTransform.y = switcher.overlayStart.y + (switcher.overlayEnd.y - switcher.overlayStart.y) * fraction;
		}
	}
}
