package com.prinedex.slauncher;

class PagedViewTransitionCallback implements LifecycleListener{

	final PagedView view;
	
	PagedViewTransitionCallback(PagedView pagedView) {
		view = pagedView;
	}

	@Override
	public void onShow() {
		view.beginTransition();	
	}

	@Override
	public void onHide() {
		// Restores padding clipping and drops switcher once the transition is hidden.
		view.setClipToPadding(true);
		view.endTransition();
		view.switcher = null;	
	}

}
