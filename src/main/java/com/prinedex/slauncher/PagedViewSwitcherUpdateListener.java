/*
 * Drives one frame of the switcher animation in which panelAlpha rises from 0 to 255. Each page
 * slot j, shown as page firstVisiblePage + j, moves from fromStates[j] to toStates[j]. The
 * switcher scrolls vertically from startScrollY to targetScrollY. After the last slot, the add
 * button's saved state is interpolated when a page can be added and its start state exists.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class PagedViewSwitcherUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PagedViewSwitcher switcher;
	
	PagedViewSwitcherUpdateListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		float fraction = ((Float) animator.getAnimatedValue()).floatValue();
		int i = switcher.fromStates.length;
		// The loop ends only through a break once j reaches the slot count.
		for (int j = 0;;++j) {
			if (j >= i) {
				if (!switcher.canAddPage() || switcher.addButtonState == null) {
					break;
				}
				switcher.addButtonSavedState.x =  (switcher.addButtonState.x + (switcher.addButtonTargetState.x - switcher.addButtonState.x) * fraction);
				switcher.addButtonSavedState.y =  (switcher.addButtonState.y + fraction * (switcher.addButtonTargetState.y - switcher.addButtonState.y));
				switcher.addButtonSavedState.scaleX =  (switcher.addButtonState.scaleX + fraction * (switcher.addButtonTargetState.scaleX - switcher.addButtonState.scaleX));
				switcher.addButtonSavedState.scaleY =  (switcher.addButtonState.scaleY + fraction * (switcher.addButtonTargetState.scaleY - switcher.addButtonState.scaleY));
				break;
			}
			// There is no null check here, so a page must exist at every slot or setX throws.
			View page = switcher.pagedView.getPageAt(switcher.firstVisiblePage + j);
			float x = switcher.fromStates[j].x + (switcher.toStates[j].x - switcher.fromStates[j].x) * fraction;
			float y = switcher.fromStates[j].y + (switcher.toStates[j].y - switcher.fromStates[j].y) * fraction;
			float scaleX = switcher.fromStates[j].scaleX + (switcher.toStates[j].scaleX - switcher.fromStates[j].scaleX) * fraction;
			float scaleY = switcher.fromStates[j].scaleY + (switcher.toStates[j].scaleY - switcher.fromStates[j].scaleY) * fraction;
			page.setX(x);
			page.setY(y);
			page.setScaleX(scaleX);
			page.setScaleY(scaleY);
			int scrollY = (int)(switcher.startScrollY + fraction * (switcher.targetScrollY - switcher.startScrollY));
			switcher.scrollTo(0, scrollY);
			// Example: at fraction 0.5 the alpha is (int)127.5 = 127.
			switcher.panelAlpha = (int) (fraction * 255.0F);
			switcher.invalidate();
		}
	}
}
