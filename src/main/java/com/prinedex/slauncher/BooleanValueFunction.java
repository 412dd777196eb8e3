/*
 * Runs the given action each time the animation it listens to repeats; start, end and cancel
 * events do nothing.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BooleanValueFunction extends AnimatorListenerAdapter {
	final AppsIndexedView owner;
	final Runnable action;
	
	BooleanValueFunction(AppsIndexedView view, Runnable action) {
		this.owner = view;
		this.action = action;
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		action.run();
	}
}
