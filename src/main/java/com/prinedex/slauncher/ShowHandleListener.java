/*
 * When its animation starts, makes the bar's hint view visible and clears the start delay on the
 * bar's fade-in animator.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowHandleListener extends AnimatorListenerAdapter {
	final SearchDropTargetBar bar;

	ShowHandleListener(SearchDropTargetBar bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		bar.hintView.setVisibility(View.VISIBLE);
		bar.fadeInAnimator.setStartDelay(0L);
	}
}
