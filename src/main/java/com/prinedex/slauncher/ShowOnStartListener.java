/*
 * Makes the bar's search view visible as soon as its animation starts, so it is shown for the
 * whole animation.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnStartListener extends AnimatorListenerAdapter {
	final SearchDropTargetBar bar;

	ShowOnStartListener(SearchDropTargetBar bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		bar.searchView.setVisibility(View.VISIBLE);
	}
}
