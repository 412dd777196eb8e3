/*
 * Drives one frame of the switcher animation in which panelAlpha falls from 255 to 0. Each page
 * slot j maps to page firstVisiblePage + j and moves from fromStates[j] to toStates[j] by the
 * animator's float value. The paged view scrolls toward targetScrollX and the switcher's vertical
 * scroll returns to 0. The add button's saved state is interpolated last.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class PagedViewFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PagedViewSwitcher switcher;
	
	PagedViewFadeUpdateListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		float fraction = ((Float) animator.getAnimatedValue()).floatValue();
		int i = switcher.fromStates.length;
		// The loop has no condition; it ends through a break in the add-button step, which runs
		// once j passes the last page slot.
		for (int j = 0;;++j) {
			if (j >= i) {
				if (!switcher.canAddPage() || switcher.addButtonState == null) {
					break;
				}
				switcher.addButtonSavedState.x =  (switcher.addButtonState.x + fraction * (switcher.addButtonTargetState.x - switcher.addButtonState.x));
				switcher.addButtonSavedState.y =  (switcher.addButtonState.y + fraction * (switcher.addButtonTargetState.y - switcher.addButtonState.y));
				switcher.addButtonSavedState.scaleX =  (switcher.addButtonState.scaleX + fraction * (switcher.addButtonTargetState.scaleX - switcher.addButtonState.scaleX));
				switcher.addButtonSavedState.scaleY =  (switcher.addButtonState.scaleY + fraction * (switcher.addButtonTargetState.scaleY - switcher.addButtonState.scaleY));
				break;
			}
			View page = switcher.pagedView.getPageAt(switcher.firstVisiblePage + j);
			// A missing page is skipped, and so are its scroll and alpha updates; if no page
			// exists at all, neither is updated this frame.
			if (page != null) {
				float x = switcher.fromStates[j].x + (switcher.toStates[j].x - switcher.fromStates[j].x) * fraction;
				float y = switcher.fromStates[j].y + (switcher.toStates[j].y - switcher.fromStates[j].y) * fraction;
				float scaleX = switcher.fromStates[j].scaleX + (switcher.toStates[j].scaleX - switcher.fromStates[j].scaleX) * fraction;
				float scaleY = switcher.fromStates[j].scaleY + (switcher.toStates[j].scaleY - switcher.fromStates[j].scaleY) * fraction;
				page.setX(x);
				page.setY(y);
				page.setScaleX(scaleX);
				page.setScaleY(scaleY);
				int scroll = (int)(switcher.startScrollX + fraction * (switcher.targetScrollX - switcher.startScrollX));
				switcher.pagedView.scrollTo(scroll, 0);
				scroll = (int)(switcher.startScrollY + fraction * (0 - switcher.startScrollY));
				switcher.scrollTo(0, scroll);
				// Example: at fraction 0.25 the alpha is (int)(255 - 63.75) = 191.
				switcher.panelAlpha = (int) (255.0F - fraction * 255.0F);
				switcher.invalidate();
			}
		}
	}
}
