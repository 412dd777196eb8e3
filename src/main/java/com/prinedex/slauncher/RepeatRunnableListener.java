/*
 * Runs the given Runnable once on each repeat of the animation; other animator events do nothing.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RepeatRunnableListener extends AnimatorListenerAdapter {

	@Override
	public void onAnimationRepeat(Animator animator) {
		runnable.run();
	}

	RepeatRunnableListener(PagedView pagedview, Runnable runnable1) {
		super();
		view = pagedview;
		runnable = runnable1;
	}

	final PagedView view;
	final Runnable runnable;
}
