/*
 * Swaps a SnowActionBarContextView back to its menu when a menu scale animation runs: menuView is
 * made visible at start and at end, and at the end the close button, title layout and custom view
 * become GONE and the search button INVISIBLE, keeping its space. A cancel sets a flag that is
 * never cleared, so later start and end callbacks on this instance do nothing.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ContextBarMenuScaleAnimListener extends AnimatorListenerAdapter {
	boolean cancelled;
	final SnowActionBarContextView view;
    
    ContextBarMenuScaleAnimListener(SnowActionBarContextView view) {
    	super();
		this.view = view;
	}

	@Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (!cancelled && view.menuView != null) {
            view.menuView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
        	if (view.menuView != null) {
                view.menuView.setVisibility(View.VISIBLE);
            }
            view.closeButton.setVisibility(View.GONE);
            if (view.titleLayout != null) {
                view.titleLayout.setVisibility(View.GONE);
            }
            if (view.customView != null) {
                view.customView.setVisibility(View.GONE);
            }
            if (view.searchButton != null) {
                view.searchButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
