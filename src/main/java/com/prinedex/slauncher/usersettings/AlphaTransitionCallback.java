/*
 * Progress listener that fades a view by copying animation progress into its alpha; the expression
 * reduces to pStartValue because pEndValue is weighted by zero, so (0.4, 0.9) gives alpha 0.4.
 */
package com.prinedex.slauncher.usersettings;

import android.view.View;

import com.prinedex.slauncher.AnimationProgressListener;

class AlphaTransitionCallback extends AnimationProgressListener {
	final SplashHelpRunnable owner;
	
	final View view;
	
	AlphaTransitionCallback(SplashHelpRunnable owner, final View view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onProgress(float pStartValue, float pEndValue) {
		view.setAlpha(pStartValue * 1f + pEndValue * 0f);
	}
}
