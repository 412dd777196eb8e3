/*
 * Moves the context bar's close button, title, custom view and search button off by the animated
 * fraction of the bar's size each frame, leftward by its width in landscape and upward by its
 * height otherwise, while scaling the menu children vertically by the same fraction.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class ContextBarSlideBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SnowActionBarContextView view;
	
	ContextBarSlideBackUpdateListener(SnowActionBarContextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float fract = (Float)animation.getAnimatedValue();
		if (view.isLandscape) {
			// Example: width 400 and fraction 0.25 give a translation of -100; fraction 1 moves
			// the content one full width off.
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
