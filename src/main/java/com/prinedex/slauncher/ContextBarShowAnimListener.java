/*
 * Handles the show side of a SnowActionBarContextView swap: when the animation starts, the close
 * button, title layout, custom view and search button that exist are made visible, and when it
 * ends the menu view is removed from layout. After a cancel the flag stays set, so this instance
 * applies neither step again.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ContextBarShowAnimListener extends AnimatorListenerAdapter {
	boolean cancelled;
	final SnowActionBarContextView view;
	
	ContextBarShowAnimListener(SnowActionBarContextView view) {
		super();
		this.view = view;
	}

	@Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (!cancelled) {
        	if (view.closeButton != null) {
                view.closeButton.setVisibility(View.VISIBLE);
            }
        	if (view.titleLayout != null) {
                view.titleLayout.setVisibility(View.VISIBLE);
            }
        	if (view.customView != null) {
                view.customView.setVisibility(View.VISIBLE);
            }
        	if (view.searchButton != null) {
                view.searchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && view.menuView != null) {
            view.menuView.setVisibility(View.GONE);
        }
    }
}
