/*
 * Moves every child of the card switcher linearly between its recorded start and end coordinates
 * as the animator's value goes from 0 to 1. It also scales the transition card between startScale
 * and endScale. The coordinate arrays are indexed by child position and need an entry for every
 * child.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class CardSwitcherChildUpdater implements ValueAnimator.AnimatorUpdateListener {

	final PagedViewCardSwitcher switcher;
	
	CardSwitcherChildUpdater(PagedViewCardSwitcher switcherView) {
		switcher = switcherView;
	}
	
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float progress = (Float) animation.getAnimatedValue();
        int count = switcher.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = switcher.getChildAt(i);
            // For example, a startX of 100, an endX of 300 and progress 0.25 give x = 150.
            child.setX(switcher.startXs[i] + progress *
                    (switcher.endXs[i] - switcher.startXs[i]));
            child.setY(switcher.startYs[i] + progress *
                    (switcher.endYs[i] - switcher.startYs[i]));
            if (switcher.transitionCard == child) {
                float newScale = switcher.startScale + progress *
                        (switcher.endScale - switcher.startScale);
                child.setScaleX(newScale);
                child.setScaleY(newScale);
            }
        }
    }
}
