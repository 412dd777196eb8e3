/*
 * Interpolates an integer height and, as a side effect of each evaluation, writes it to the target
 * view's layout params and reapplies them so layout runs again. Example: start 0, end 200 and
 * fraction 0.25 give 50.
 */
package com.prinedex.slauncher;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

class HeightEvaluator extends IntEvaluator {
	final SnowActionBarView view;
	private View target;
	
	public HeightEvaluator(SnowActionBarView view, View target) {
		super();
		this.view = view;
		this.target = target;
	}
    
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int height = super.evaluate(fraction, startValue, endValue);

        // Apply the interpolated value as the target's height
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = height;
        target.setLayoutParams(params);

        return height;
    }
}
