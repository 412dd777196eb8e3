package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Per-frame update for fading out. It interpolates the pages, scrolls the paged view horizontally,
 * scrolls the switcher back to 0 and fades the background out.
 */
class PagedViewFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PagedViewSwitcher switcher;
	
	PagedViewFadeUpdateListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		float fraction = ((Float) animator.getAnimatedValue()).floatValue();
		int i = switcher.startTransforms.length;
		for (int j = 0;;++j) {
			if (j >= i) {
				// With no overlay, or no captured overlay start, there is nothing left to update.
				if (!switcher.hasOverlay() || switcher.overlayStart == null) {
					break;
				}
				switcher.overlayTransform.x =  (switcher.overlayStart.x + fraction * (switcher.overlayEnd.x - switcher.overlayStart.x));
				switcher.overlayTransform.y =  (switcher.overlayStart.y + fraction * (switcher.overlayEnd.y - switcher.overlayStart.y));
				switcher.overlayTransform.scaleX =  (switcher.overlayStart.scaleX + fraction * (switcher.overlayEnd.scaleX - switcher.overlayStart.scaleX));
				switcher.overlayTransform.scaleY =  (switcher.overlayStart.scaleY + fraction * (switcher.overlayEnd.scaleY - switcher.overlayStart.scaleY));
				break;
			}
			View page = switcher.pagedView.getPageAt(switcher.firstPageIndex + j);
			// A missing page is skipped, along with that iteration's scroll and alpha writes.
			if (page != null) {
				float x = switcher.startTransforms[j].x + (switcher.endTransforms[j].x - switcher.startTransforms[j].x) * fraction;
				float y = switcher.startTransforms[j].y + (switcher.endTransforms[j].y - switcher.startTransforms[j].y) * fraction;
				float scaleX = switcher.startTransforms[j].scaleX + (switcher.endTransforms[j].scaleX - switcher.startTransforms[j].scaleX) * fraction;
				float scaleY = switcher.startTransforms[j].scaleY + (switcher.endTransforms[j].scaleY - switcher.startTransforms[j].scaleY) * fraction;
				page.setX(x);
				page.setY(y);
				page.setScaleX(scaleX);
				page.setScaleY(scaleY);
				// Horizontal scroll goes from startScrollX to endScrollX.
				int scroll = (int)(switcher.startScrollX + fraction * (switcher.endScrollX - switcher.startScrollX));
				switcher.pagedView.scrollTo(scroll, 0);
				// Vertical scroll always ends at 0, not at endScrollY.
				scroll = (int)(switcher.startScrollY + fraction * (0 - switcher.startScrollY));
				switcher.scrollTo(0, scroll);
				// Alpha falls from 255 at fraction 0 to 0 at fraction 1. For example, fraction
				// 0.25 gives 191.
				switcher.backgroundAlpha = (int) (255.0F - fraction * 255.0F);
				switcher.invalidate();
			}
		}
	}
}
