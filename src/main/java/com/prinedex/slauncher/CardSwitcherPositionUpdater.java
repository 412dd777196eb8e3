/*
 * Slides every child of the card switcher linearly from its recorded start coordinates to its end
 * coordinates as the animator's Float value runs from 0 to 1, without scaling any card.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class CardSwitcherPositionUpdater implements ValueAnimator.AnimatorUpdateListener{

	final PagedViewCardSwitcher switcher;
	
	CardSwitcherPositionUpdater(PagedViewCardSwitcher switcherView) {
		switcher = switcherView;
	}

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        // startXs, endXs, startYs and endYs must each hold at least this many entries, or indexing
        // throws.
        int count = switcher.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = switcher.getChildAt(i);
            child.setX(switcher.startXs[i] + progress *
                    (switcher.endXs[i] - switcher.startXs[i]));
            child.setY(switcher.startYs[i] + progress *
                    (switcher.endYs[i] - switcher.startYs[i]));
        }
    }
}
