/*
 * When the hide animation ends, sets the bar's drop target bar to INVISIBLE, which hides it but
 * keeps its layout space.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchDropTargetBarHideListener extends AnimatorListenerAdapter {
    final SearchDropTargetBar bar;

    SearchDropTargetBarHideListener(SearchDropTargetBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.dropTargetBar.setVisibility(View.INVISIBLE);
    }
}
