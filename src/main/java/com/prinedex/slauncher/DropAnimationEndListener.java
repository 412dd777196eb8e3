package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * While the drop animation of a folder icon runs, the icon draws its drop slot in place of its
 * preview.
 */
class DropAnimationEndListener extends AnimatorListenerAdapter {
    final AbstractFolderIcon icon;

    DropAnimationEndListener(AbstractFolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        icon.showingDropPreview = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.showingDropPreview = false;
        icon.invalidate();
    }
}
