package com.prinedex.slauncher;

import android.animation.Animator;

class StartAnimatorRunnable implements Runnable
{
	final AppsCustomizePagedView pagedView;
	final Animator anim;

	StartAnimatorRunnable(AppsCustomizePagedView pagedView,
			Animator anim) {
		this.pagedView = pagedView;
		this.anim = anim;
	}

	@Override
	public void run() {
		// Starts the animator only when run, so the start can be deferred by posting.
		anim.start();
	}

}
