/*
 * Works as an IntEvaluator whose every evaluation also sets the target view's layout width to the
 * interpolated value and reapplies the params to request layout; start 100, end 300 and fraction
 * 0.5 give 200.
 */
package com.prinedex.slauncher;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

class WidthEvaluator extends IntEvaluator {
	final SnowActionBarView view;
	private View target;

	public WidthEvaluator(SnowActionBarView view, View target) {
		super();
		this.view = view;
		this.target = target;
	}

	@Override
	public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
		int width = super.evaluate(fraction, startValue, endValue);

		// Apply the interpolated value as the target's width
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.width = width;
		target.setLayoutParams(params);

		return width;
	}
}
