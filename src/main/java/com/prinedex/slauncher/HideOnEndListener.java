/*
 * Makes the paged view's fadingView INVISIBLE when an animation ends, unless the animation was
 * cancelled. Android reports an end after a cancel, so the flag blocks the hide. The flag is never
 * reset, so after one cancel this listener never hides the view again.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnEndListener extends AnimatorListenerAdapter {

	@Override
	public void onAnimationCancel(Animator animator) {
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (!cancelled) {
			 view.fadingView.setVisibility(View.INVISIBLE);
		}
	}

	HideOnEndListener(PagedView pagedview) {
		super();
		cancelled = false;
		view = pagedview;
	}

	private boolean cancelled;
	final PagedView view;
}
