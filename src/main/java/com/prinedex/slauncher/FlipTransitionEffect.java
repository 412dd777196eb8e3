/*
 * Rotates each page about its vertical axis in proportion to its scroll progress, up to 90
 * degrees.
 */
package com.prinedex.slauncher;

import android.view.View;

/**
 * Flip transition effect
 */
class FlipTransitionEffect extends TransitionEffect {

	static final int MAX_ROTATION = -90;
	
	public FlipTransitionEffect(TransitionEffects transitionEffects) {
		super(transitionEffects);
	}

	@Override
	public void applyEffect(int nextX) {
		PagedView pagedView = host.getPagedView();
		int pageCount = pagedView.getChildCount();
		
		for (int i = 0; i < pageCount; i++) {
			View page = pagedView.getPageAt(i);
			if (page == null) {
				continue;
			}
			float offset = pagedView.getScrollProgress(nextX, page, i);
			
			float pivotX = page.getMeasuredWidth() / 2;
			// The pivot is the right edge for positive progress, the left edge for negative, and
			// the centre at exactly zero. For example, progress 0.5 gives rotationY -45 about the
			// right edge.
			if (offset > 0) {
				pivotX = page.getMeasuredWidth();
			} else if (offset < 0) {
				pivotX = 0;
			}
			page.setPivotX(pivotX);
			page.setPivotY(page.getMeasuredHeight() / 2);
			page.setRotationY(MAX_ROTATION * offset);
		}
	}
}
