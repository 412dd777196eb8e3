/*
 * Calls cancelAllAnimations on the card switcher when an animation ends, which Android also
 * reports after a cancel. Start, repeat and cancel events do nothing.
 */
package com.prinedex.slauncher;

import android.animation.Animator;

class CardSwitcherEndListener implements Animator.AnimatorListener {

	final PagedViewCardSwitcher switcher;
	
	CardSwitcherEndListener(PagedViewCardSwitcher switcherView) {
		switcher =  switcherView;
	}
	
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switcher.cancelAllAnimations();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
