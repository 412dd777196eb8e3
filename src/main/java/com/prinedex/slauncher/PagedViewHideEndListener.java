package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the switcher once its hide animation has run to the end; a cancelled hide leaves the
 * switcher to whoever cancelled it.
 */
class PagedViewHideEndListener extends AnimatorListenerAdapter {
    private boolean cancelled;
    final PagedViewSwitcher switcher;

    PagedViewHideEndListener(PagedViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!cancelled) {
            switcher.stopSwitch();
        }
    }
}
