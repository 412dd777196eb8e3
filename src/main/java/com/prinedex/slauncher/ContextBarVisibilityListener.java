/*
 * Animates the visibility of a SnowActionBarContextView itself: the view is shown and the animator
 * recorded on start, then the end visibility from setEndVisibility is applied and currentAnimator
 * cleared when the run ends. Android's Animator calls onAnimationEnd after onAnimationCancel, so
 * the cancelled flag makes a cancelled run leave both untouched; start resets it.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

public class ContextBarVisibilityListener implements Animator.AnimatorListener {
	final SnowActionBarContextView view;
	int visibility;
	private boolean cancelled;
    
	protected ContextBarVisibilityListener(SnowActionBarContextView view) {
		this.view = view;
		cancelled = false;
	}
	
	public ContextBarVisibilityListener setEndVisibility(int visibility) {
		this.visibility = visibility;
        return this;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    	view.setVisibility(View.VISIBLE);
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
    	view.setVisibility(visibility);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    	cancelled = true;
    }
}
