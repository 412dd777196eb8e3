package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchRunOnRepeatListener extends AnimatorListenerAdapter {
	final AppsSearchView owner;
	final Runnable action;
	
	SearchRunOnRepeatListener(AppsSearchView owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		action.run();
	}
}
