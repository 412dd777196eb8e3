/*
 * Swaps an action bar's expand button between its expanded and collapsed icons as soon as an
 * expand or collapse animation starts, and records that animator on the SnowActionBarView until it
 * ends. The direction is fixed when the listener is built, so each direction needs its own
 * instance.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

public class ActionBarIconSwapListener implements Animator.AnimatorListener {
	final SnowActionBarView view;
	private boolean expanded;

	public ActionBarIconSwapListener(SnowActionBarView view, boolean expanded) {
		this.view = view;
		this.expanded = expanded;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.expandAnimator = animation;
		view.expandAnimationStarted = true;
		if (expanded) {
			if (view.expandButton != null) {
			    view.expandButton.setImageDrawable(view.expandedIcon);
			}
		} else {
			if (view.expandButton != null) {
			    view.expandButton.setImageDrawable(view.collapsedIcon);
			}
		}
	}
	
    @Override
    public void onAnimationEnd(Animator animation) {
    	view.expandAnimator = null;
    }

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
