/*
 * Applies the end state of hiding a SnowActionBarContextView's context content: the menu view is
 * shown at start and again at end, while the close button, title and custom view are removed from
 * layout and the search button is made invisible but keeps its space. Once cancelled, the flag is
 * never reset, so the instance ignores any later start or end.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ContextBarHideAnimListener extends AnimatorListenerAdapter {
	boolean cancelled;
	final SnowActionBarContextView view;
    
    ContextBarHideAnimListener(SnowActionBarContextView view) {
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
