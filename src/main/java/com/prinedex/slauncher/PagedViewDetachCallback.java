/*
 * Wraps a paged view transition. Start begins the view's transition. End finishes it, empties
 * transitionContainer and, if the paged view has a parent, removes that container from it.
 */
package com.prinedex.slauncher;

import android.view.ViewGroup;

class PagedViewDetachCallback implements ViewTransitionCallback{

	final PagedView view;
	
	PagedViewDetachCallback(PagedView pagedView) {
		view = pagedView;
	}
	
    @Override
    public void onTransitionEnd() {
        view.endTransition();
        view.transitionContainer.removeAllViews();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
        	parent.removeView(view.transitionContainer);
        }
    }

    @Override
    public void onTransitionStart() {
        view.beginTransition();
    }
	
	
}
