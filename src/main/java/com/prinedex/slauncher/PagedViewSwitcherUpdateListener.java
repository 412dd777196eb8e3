package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Per-frame update for the switch animation. Each page moves from startTransforms[j] to
 * endTransforms[j] by the animated fraction, where 0 is the start and 1 is the end.
 */
class PagedViewSwitcherUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PagedViewSwitcher switcher;
	
	PagedViewSwitcherUpdateListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// The animator must produce Float values.
		float fraction = ((Float) animator.getAnimatedValue()).floatValue();
		int i = switcher.startTransforms.length;
		// Runs once per page. After the last page it interpolates the overlay, if there is one,
		// and exits.
		for (int j = 0;;++j) {
			if (j >= i) {
				// With no overlay, or no captured overlay start, there is nothing left to update.
				if (!switcher.hasOverlay() || switcher.overlayStart == null) {
					break;
				}
				switcher.overlayTransform.x =  (switcher.overlayStart.x + (switcher.overlayEnd.x - switcher.overlayStart.x) * fraction);
				switcher.overlayTransform.y =  (switcher.overlayStart.y + fraction * (switcher.overlayEnd.y - switcher.overlayStart.y));
				switcher.overlayTransform.scaleX =  (switcher.overlayStart.scaleX + fraction * (switcher.overlayEnd.scaleX - switcher.overlayStart.scaleX));
				switcher.overlayTransform.scaleY =  (switcher.overlayStart.scaleY + fraction * (switcher.overlayEnd.scaleY - switcher.overlayStart.scaleY));
				break;
			}
			// startTransforms[j] belongs to the page at firstPageIndex + j.
			View page = switcher.pagedView.getPageAt(switcher.firstPageIndex + j);
			float x = switcher.startTransforms[j].x + (switcher.endTransforms[j].x - switcher.startTransforms[j].x) * fraction;
			float y = switcher.startTransforms[j].y + (switcher.endTransforms[j].y - switcher.startTransforms[j].y) * fraction;
			float scaleX = switcher.startTransforms[j].scaleX + (switcher.endTransforms[j].scaleX - switcher.startTransforms[j].scaleX) * fraction;
			float scaleY = switcher.startTransforms[j].scaleY + (switcher.endTransforms[j].scaleY - switcher.startTransforms[j].scaleY) * fraction;
			page.setX(x);
			page.setY(y);
			page.setScaleX(scaleX);
			page.setScaleY(scaleY);
			// Scroll and alpha do not depend on j, so each page writes the same values.
			int scrollY = (int)(switcher.startScrollY + fraction * (switcher.endScrollY - switcher.startScrollY));
			switcher.scrollTo(0, scrollY);
			// Background alpha rises from 0 to 255. For example, fraction 0.5 gives 127.
			switcher.backgroundAlpha = (int) (fraction * 255.0F);
			switcher.invalidate();
		}
	}
}
