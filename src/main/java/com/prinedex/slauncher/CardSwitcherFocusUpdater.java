/*
 * Eases the switcher's transition card toward its resting state. Its translation moves from
 * transitionDx/transitionDy to startTranslationX/startTranslationY, its scale moves from
 * startScale to endScale, and its content alpha moves from startAlpha to endAlpha, all linearly in
 * the animator's value. transitionCard must be non-null while this runs.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class CardSwitcherFocusUpdater implements ValueAnimator.AnimatorUpdateListener {

	final PagedViewCardSwitcher switcher;
	
	CardSwitcherFocusUpdater(PagedViewCardSwitcher switcherView) {
		switcher = switcherView;
	}
	
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();

        // For example, transitionDx 40, startTranslationX 0 and progress 0.5 give translationX 20.
        switcher.transitionCard.setTranslationX(switcher.transitionDx +
                progress * (switcher.startTranslationX - switcher.transitionDx));
        switcher.transitionCard.setTranslationY(switcher.transitionDy +
                progress * (switcher.startTranslationY - switcher.transitionDy));

        float newScale = switcher.startScale + progress * (switcher.endScale - switcher.startScale);
        switcher.transitionCard.setScaleX(newScale);
        switcher.transitionCard.setScaleY(newScale);
        switcher.transitionCard.setContentAlpha(switcher.startAlpha +
                progress * (switcher.endAlpha - switcher.startAlpha));
    }
}
