/*
 * When its animation ends, hides the bar's search view while keeping its layout space, and sets
 * the view back to having no layer.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideSearchViewOnEndListener extends AnimatorListenerAdapter {
	final SearchDropTargetBar bar;

	HideSearchViewOnEndListener(SearchDropTargetBar bar) {
		this.bar = bar;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		bar.searchView.setVisibility(View.INVISIBLE);
		bar.searchView.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
