package com.prinedex.slauncher;

import android.animation.ValueAnimator;

/**
 * Scrolls the preview of a wide folder icon by one cell as its swipe animation runs: to the right
 * toward MODE_ACTIVE, to the left toward MODE_IDLE.
 */
class LoadIconsTask implements ValueAnimator.AnimatorUpdateListener {
    final AbstractFolderIcon icon;

    LoadIconsTask(AbstractFolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        int distance = (int) (progress * icon.cellWidth);
        icon.scrollOffset = icon.animationTarget == AbstractFolderIcon.MODE_ACTIVE ? distance : -distance;
        icon.invalidate();
    }
}
