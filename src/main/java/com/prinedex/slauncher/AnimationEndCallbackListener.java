package com.prinedex.slauncher;

import android.animation.Animator;

/**
 * Calls stateListener.onShow only when the animation ends without being cancelled.
 */
class AnimationEndCallbackListener implements Animator.AnimatorListener {
	private boolean cancelled;
	final PagedViewSwitcher switcher;
	
	AnimationEndCallbackListener(PagedViewSwitcher switcher) {
		this.switcher = switcher;
		cancelled = false;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		// onAnimationEnd still follows a cancel, so this flag is what suppresses the call.
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if ((!cancelled) && (switcher.stateListener != null)) {
			switcher.stateListener.onShow();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
		// Cleared on each start so a cancel from an earlier run does not suppress this one.
		cancelled = false;
	}
}
