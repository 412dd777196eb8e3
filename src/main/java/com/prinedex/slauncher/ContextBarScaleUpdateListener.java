/*
 * On each animation frame, scales every child of the context bar's menu view vertically by the
 * animator's current value, so 0.5 shows the items at half height.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class ContextBarScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SnowActionBarContextView view;
	
	ContextBarScaleUpdateListener(SnowActionBarContextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value must be a Float, as from ValueAnimator.ofFloat, or this cast fails.
		float fract = (Float)animation.getAnimatedValue();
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
