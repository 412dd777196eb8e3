package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

/**
 * Ends a card position change: whether the move finished or was cut short, every card is left at
 * the end position the change was heading for.
 */
class CardSwitcherSwipeListener implements Animator.AnimatorListener {

    final PagedViewCardSwitcher switcher;

    CardSwitcherSwipeListener(PagedViewCardSwitcher switcherView) {
        switcher = switcherView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int count = Math.min(switcher.getChildCount(),
                switcher.endXs != null ? switcher.endXs.length : 0);
        for (int i = 0; i < count; i++) {
            View child = switcher.getChildAt(i);
            child.setX(switcher.endXs[i]);
            child.setY(switcher.endYs[i]);
        }
        switcher.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
