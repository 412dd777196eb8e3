/*
 * Runs the given action each time the animation it listens to repeats; start, end and cancel
 * events do nothing.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchRunOnRepeatListener extends AnimatorListenerAdapter {
	final Object owner;
	final Runnable action;
	
	SearchRunOnRepeatListener(Object owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		action.run();
	}
}
