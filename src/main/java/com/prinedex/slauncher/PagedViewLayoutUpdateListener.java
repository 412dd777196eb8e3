/*
 * Drives one frame of a layout change in the switcher. Each page slot j, shown as page
 * firstVisiblePage + j, moves from fromStates[j] toward toStates[j] by the animator's fraction.
 * The add button's saved position and scale are interpolated afterwards. Unlike the other update
 * listeners, it neither scrolls nor changes panelAlpha.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class PagedViewLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final PagedViewSwitcher switcher;
	
	PagedViewLayoutUpdateListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		float fraction = ((Float) animator.getAnimatedValue()).floatValue();
		int j = switcher.fromStates.length;
		for (int k = 0; k < j; ++k) {
			// getVisibility is called on the page without a null check, so every slot in
			// fromStates must have a page.
			View page = switcher.pagedView.getPageAt(switcher.firstVisiblePage + k);
			// Hidden pages jump straight to their end position
			if (page.getVisibility() != View.VISIBLE) {
				// Overwriting fromStates is permanent, so the page stays at its target for every
				// later frame of this animation, even if it becomes visible.
				switcher.fromStates[k].x = (switcher.toStates[k].x);
				switcher.fromStates[k].y = (switcher.toStates[k].y);
				switcher.fromStates[k].scaleX = (switcher.toStates[k].scaleX);
				switcher.fromStates[k].scaleY = (switcher.toStates[k].scaleY);
			}
			float x = switcher.fromStates[k].x + (switcher.toStates[k].x - switcher.fromStates[k].x) * fraction;
			float y = switcher.fromStates[k].y + (switcher.toStates[k].y - switcher.fromStates[k].y) * fraction;
			float scaleX;
			float scaleY;
			// A start scale of -1 means there is no scale to animate from
			if (switcher.fromStates[k].scaleX == -1.0F) {
				scaleX = switcher.toStates[k].scaleX;
				scaleY = switcher.toStates[k].scaleY;
			} else {
				float startScaleX = switcher.fromStates[k].scaleX;
				scaleX = (switcher.toStates[k].scaleX - switcher.fromStates[k].scaleX) * fraction + startScaleX;
				scaleY = switcher.fromStates[k].scaleY + (switcher.toStates[k].scaleY - switcher.fromStates[k].scaleY) * fraction;
			}
			page.setX(x);
			page.setY(y);
			page.setScaleX(scaleX);
			page.setScaleY(scaleY);
			switcher.pagedView.invalidate();
		}
		if (switcher.canAddPage() && switcher.addButtonState != null) {
			// A start scale of -1 on the add button is treated as 1.0. Example: with a target of
			// 0.5 at fraction 0.5, the result is (0.5 - 1) * 0.5 + 1 = 0.75.
			if (switcher.addButtonState.scaleX == -1.0F) {
				switcher.addButtonSavedState.scaleX = (switcher.addButtonTargetState.scaleX - 1.0F) * fraction + 1.0F;
				switcher.addButtonSavedState.scaleY = (switcher.addButtonTargetState.scaleY - 1.0F) * fraction + 1.0F;
			} else {
				switcher.addButtonSavedState.scaleX = switcher.addButtonState.scaleX + (switcher.addButtonTargetState.scaleX - switcher.addButtonState.scaleX) * fraction;
				switcher.addButtonSavedState.scaleY = switcher.addButtonState.scaleY + (switcher.addButtonTargetState.scaleY - switcher.addButtonState.scaleY) * fraction;
			}
			// Position is always interpolated, whatever the start scale.
			switcher.addButtonSavedState.x = switcher.addButtonState.x + (switcher.addButtonTargetState.x - switcher.addButtonState.x) * fraction;
			switcher.addButtonSavedState.y = switcher.addButtonState.y + (switcher.addButtonTargetState.y - switcher.addButtonState.y) * fraction;
		}
	}
}
