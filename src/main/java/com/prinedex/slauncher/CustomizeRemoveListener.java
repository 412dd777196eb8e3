/*
 * When the animation ends, removes the widget view's drop layout from the launcher's drag layer
 * and clears the field so later code finds no layout.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CustomizeRemoveListener extends AnimatorListenerAdapter {

    final WidgetsCustomizePagedView view;

    CustomizeRemoveListener(WidgetsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.launcher.getDragLayer().removeView(view.dropLayout);
        view.dropLayout = null;
    }
}
