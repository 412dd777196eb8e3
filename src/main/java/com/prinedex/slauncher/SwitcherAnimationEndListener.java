/*
 * Calls the switcher's stopSwitch when its animation ends, unless that run was cancelled.
 * onAnimationEnd also fires after a cancel, and the flag is reset at each start so the listener
 * can be reused.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class SwitcherAnimationEndListener implements Animator.AnimatorListener {
	private boolean cancelled;
	final PagedViewSwitcher switcher;

	SwitcherAnimationEndListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (!cancelled) {
			switcher.stopSwitch();
		}
	}
	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
		cancelled = false;
	}
}
