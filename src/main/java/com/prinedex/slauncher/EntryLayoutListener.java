/*
 * On the view's next global layout, scales the view up to 1 around its centre, using the owner's
 * interpolator, start delay and duration; it runs once.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewTreeObserver;

class EntryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseEntryAnimator owner;
    final View view;
    final int startDelay;
    final int duration;

    EntryLayoutListener(BaseEntryAnimator owner, View view, int startDelay, int duration) {
        this.owner = owner;
        this.view = view;
        this.startDelay = startDelay;
        this.duration = duration;
    }

    @Override
    public void onGlobalLayout() {
        final int endScale = 1;

        // The pivot is set here because width and height are known only after layout.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        // Removed before animating, so later layouts do not restart the animation.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        view.animate().scaleX(endScale).scaleY(endScale)
                .setStartDelay(startDelay).setDuration(duration)
                .setInterpolator(owner.interpolator).start();
    }
}
