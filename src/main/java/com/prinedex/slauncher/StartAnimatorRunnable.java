/*
 * Runnable that starts one animator when posted; the view reference is kept but not read.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

class StartAnimatorRunnable implements Runnable
{
	final View pagedView;
	final Animator anim;

	StartAnimatorRunnable(View pagedView,
			Animator anim) {
		this.pagedView = pagedView;
		this.anim = anim;
	}

	@Override
	public void run() {
		anim.start();
	}

}
