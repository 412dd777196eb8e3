/*
 * Handles the end of an animation in the same way as the hide listener, but also makes the bottom
 * dock visible as soon as the animation starts, so the dock is shown for the whole animation.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

class HelpShowAnimatorListener implements Animator.AnimatorListener
{
	final HelpContentView view;
	boolean cancelled;
	
	HelpShowAnimatorListener(HelpContentView view)
	{
		this.view = view;
		this.cancelled = false;
	}
	
	public void onAnimationStart(Animator animation)
	{
		this.view.bottomDockView.setVisibility(View.VISIBLE);
		this.cancelled = false;
	}
	
	public void onAnimationRepeat(Animator animation) {}
	
	/**
	 * Android calls onAnimationCancel before onAnimationEnd, so the flag is already set when a
	 * cancelled run reaches this point.
	 */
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
