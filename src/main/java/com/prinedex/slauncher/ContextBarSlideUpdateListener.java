/*
 * Each frame, offsets the close button, title layout, custom view and search button by the
 * animated fraction of the context bar's size, using the width and the X axis in landscape and the
 * height and the Y axis otherwise, and sets the menu children's vertical scale to the same
 * fraction.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class ContextBarSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SnowActionBarContextView view;
	
	ContextBarSlideUpdateListener(SnowActionBarContextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fract = (Float)animation.getAnimatedValue();
		if (view.isLandscape) {
			view.closeButton.setTranslationX(-view.getWidth() * fract);
			if (view.titleLayout != null) {
				view.titleLayout.setTranslationX(-view.getWidth() * fract);
			}
			if (view.customView != null) {
				view.customView.setTranslationX(-view.getWidth() * fract);
			}
			if (view.searchButton != null) {
				view.searchButton.setTranslationX(-view.getWidth() * fract);
			}
		} else {
			// Example: height 56 and fraction 0.5 give a translation of -28, half the bar upward;
			// at 0 the content sits in place and menu children have zero height.
			view.closeButton.setTranslationY(-view.getHeight() * fract);
			if (view.titleLayout != null) {
				view.titleLayout.setTranslationY(-view.getHeight() * fract);
			}
			if (view.customView != null) {
				view.customView.setTranslationY(-view.getHeight() * fract);
			}
			if (view.searchButton != null) {
				view.searchButton.setTranslationY(-view.getHeight() * fract);
			}
		}
		if (view.menuView != null) {
			int childCount = view.menuView.getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					view.menuView.getChildAt(i).setScaleY(fract);
				}
			}
		}
	}
	
}
