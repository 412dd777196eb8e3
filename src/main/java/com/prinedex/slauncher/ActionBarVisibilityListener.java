/*
 * Drives the content view of a SnowActionBarView through a visibility animation: on start the
 * content is made visible and the animator is recorded on the view. Android's Animator calls
 * onAnimationEnd after onAnimationCancel, so the cancelled flag keeps a cancelled run from
 * clearing currentAnimator or applying the end visibility; start resets it for reuse.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

public class ActionBarVisibilityListener implements Animator.AnimatorListener {
	final SnowActionBarView view;
	int visibility;
	private boolean cancelled;
    
	protected ActionBarVisibilityListener(SnowActionBarView view) {
		this.view = view;
		cancelled = false;
	}
	
	/**
	 * Chainable; without a call, visibility keeps its default 0, which is View.VISIBLE.
	 */
	public ActionBarVisibilityListener setEndVisibility(int visibility) {
		this.visibility = visibility;
        return this;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    	view.contentView.setVisibility(View.VISIBLE);
    	view.currentAnimator = animation;
    	cancelled = false;
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    	if (cancelled) {
    		return;
    	}
    	view.currentAnimator = null;
    	view.contentView.setVisibility(visibility);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    	cancelled = true;
    }
}
