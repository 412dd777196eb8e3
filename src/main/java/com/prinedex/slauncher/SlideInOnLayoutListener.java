/*
 * Slides a view of an AppsIndexedView in from an origin point once layout has placed it. On the
 * first global layout, it converts the view's bounds into drag layer coordinates, using the
 * owner's shared tmpRect. It then offsets the view so it starts at the origin and animates the
 * translation back to zero after a staggered delay.
 */
package com.prinedex.slauncher;

import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

class SlideInOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppsIndexedView owner;
    final View view;
	final Point origin;
	final int count;
	final int index;

	SlideInOnLayoutListener(AppsIndexedView owner, View view, Point origin, int count, int index) {
		this.owner = owner;
		this.view = view; 
		this.origin = origin;
		this.count = count;
		this.index = index;
	}

	public void onGlobalLayout() {
        // The listener is removed first, so the animation starts only once even though later
        // layouts would call it again.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        
        owner.tmpRect.left = view.getLeft();
        owner.tmpRect.top = view.getTop();
        owner.tmpRect.bottom = view.getBottom();
        owner.tmpRect.right = view.getRight();

        try {
            // If the view is not a descendant of the drag layer, the exception is caught and the
            // rect stays in parent coordinates.
            owner.launcher.getDragLayer().offsetDescendantRectToMyCoords((View) view.getParent(), owner.tmpRect);
        } catch (IllegalArgumentException e) {
            // keep the rect in parent coordinates
        }
        
        // The horizontal offset uses the rect's center and the vertical offset its top, so the
        // view's top center starts at the origin.
        int xOffset = owner.tmpRect.centerX() - origin.x;
        int yOffset = owner.tmpRect.top - origin.y;

        int con = AppsUtil.getAnimationDuration(owner.getContext());
		// Stagger per item: with a 300 ms duration and count 5, offset is 60, so index 1 waits 60
		// ms in edit mode and (5-1-1)*60 = 180 ms otherwise. Math.max keeps a count of 0 from
		// dividing by zero.
		int offset = (con / Math.max(1, count));
		int maxEnd = Math.max(0, (owner.isEditMode() ? index : count - 1 - index) * offset);

        view.setTranslationX(-xOffset);
        view.setTranslationY(-yOffset);
        view
        	.animate()
        		.setStartDelay(maxEnd)
                .setInterpolator(owner.overshootInterpolator)
                .setDuration(AppsUtil.getAnimationDuration(owner.getContext()))
                .translationX(0)
                .translationY(0)
                .setListener(owner.invalidateListener)
                .start();
    }        	
}
