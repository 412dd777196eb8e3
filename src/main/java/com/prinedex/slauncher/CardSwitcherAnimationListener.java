/*
 * Brackets a card-switcher transition animation. On start, every card except the transition card
 * is hidden. On end, the transition card is snapped to its final translation, scale and content
 * alpha, the other cards are shown again, and the switcher is unlocked. The end handler reads
 * transition fields on PagedViewCardSwitcher, so they must be set before the animation runs.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.view.View;

class CardSwitcherAnimationListener implements Animator.AnimatorListener {

    final PagedViewCardSwitcher switcher;

    CardSwitcherAnimationListener(PagedViewCardSwitcher switcherView) {
        switcher = switcherView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting the target values directly keeps the card exact even if the last animated frame
        // stopped short of progress 1.
        switcher.transitionCard.setTranslationX(switcher.startTranslationX);
        switcher.transitionCard.setTranslationY(switcher.startTranslationY);
        switcher.transitionCard.setScaleX(switcher.endScale);
        switcher.transitionCard.setScaleY(switcher.endScale);
        switcher.transitionCard.setContentAlpha(switcher.endAlpha);

        int count = switcher.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = switcher.getChildAt(i);
            if (child != switcher.transitionCard) {
                child.setAlpha(1f);
            }
        }

        // The position is re-applied before input is unlocked, so interaction resumes only on a
        // settled layout.
        switcher.setCurrentPosition(switcher.currentPosition, true);
        switcher.interactionLocked = false;
        // transitionCard is cleared before the state listener is called, so onTransitionEnd sees
        // no card in transition.
        switcher.transitionCard = null;
        if (switcher.stateListener != null) {
        	switcher.stateListener.onTransitionEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        int count = switcher.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = switcher.getChildAt(i);
            if (child != switcher.transitionCard) {
                child.setAlpha(0f);
            }
        }
    }
}
