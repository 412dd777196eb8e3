/*
 * After an animation ends normally, schedules the view's hideRunnable one second later; after a
 * cancel, it removes any pending post of that runnable instead.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class HelpHideAnimatorListener implements Animator.AnimatorListener
{
	final HelpContentView view;
	boolean cancelled;
	
	HelpHideAnimatorListener(HelpContentView view)
	{
		this.view = view;
		this.cancelled = false;
	}
	
	/**
	 * The flag is reset here so the listener can be reused; otherwise one cancelled run would mark
	 * every later run as cancelled.
	 */
	public void onAnimationStart(Animator animation)
	{
		this.cancelled = false;
	}
	
	public void onAnimationRepeat(Animator animation) {}
	
	public void onAnimationEnd(Animator animation)
	{
		if (!this.cancelled) {
			this.view.postDelayed(this.view.hideRunnable, 1000L);
		} else {
			this.view.removeCallbacks(this.view.hideRunnable);
		}
	}
	
	public void onAnimationCancel(Animator animation)
	{
		this.cancelled = true;
	}
}
