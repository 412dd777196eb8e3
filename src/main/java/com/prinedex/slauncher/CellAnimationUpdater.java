/*
 * Moves a child of an AbstractCellLayout between two positions by interpolating its layout params
 * on each animator update.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class CellAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
	final AbstractCellLayout layout;
	final AbstractCellLayout.LayoutParams params;
	final int fromX;
	final int toX;
	final int fromY;
	final int toY;
	final View child;
	
	CellAnimationUpdater(AbstractCellLayout layout, AbstractCellLayout.LayoutParams params,
			int fromX, int toX, int fromY, int toY, View child) {
		this.layout = layout;
		this.params = params;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.child = child;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final float fraction = (Float)animation.getAnimatedValue();
		// Linear blend of start and end: with fromX 0, toX 100 and a fraction of 0.25, x becomes
		// 25, and the int cast truncates any remainder.
		params.x = (int)((1 - fraction) * fromX + fraction * toX);
		params.y = (int)((1 - fraction) * fromY + fraction * toY);
		// The new x and y take effect only after a layout pass.
		child.requestLayout();
	}
}
