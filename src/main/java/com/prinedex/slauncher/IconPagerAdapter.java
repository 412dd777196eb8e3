package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the swipe of a wide folder icon: the item that scrolled over the edge takes its new place
 * in the folder and the preview rests again.
 */
class IconPagerAdapter extends AnimatorListenerAdapter {
    final AbstractFolderIcon icon;

    IconPagerAdapter(AbstractFolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.scrollOffset = 0;
        icon.dragState = AbstractFolderIcon.MODE_IDLE;
        icon.shiftItemAcrossEdge(icon.animationTarget);
        icon.invalidate();
    }
}
