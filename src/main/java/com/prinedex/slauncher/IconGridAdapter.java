package com.prinedex.slauncher;

import android.animation.ValueAnimator;

/**
 * Moves a folder icon's drop slot from the centre of the preview (full size, flat, untinted) to
 * the first preview slot as the drop animation runs.
 */
class IconGridAdapter implements ValueAnimator.AnimatorUpdateListener {
    final AbstractFolderIcon icon;
    final float originX;
    final float originY;
    final PreviewItem finalSlot;

    IconGridAdapter(AbstractFolderIcon icon, float originX, PreviewItem finalSlot, float originY) {
        this.icon = icon;
        this.originX = originX;
        this.originY = originY;
        this.finalSlot = finalSlot;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        PreviewItem slot = icon.dropSlot;
        slot.x = originX + progress * (finalSlot.x - originX);
        slot.y = originY + progress * (finalSlot.y - originY);
        slot.scale = 1.0f + progress * (finalSlot.scale - 1.0f);
        slot.radius = progress * finalSlot.radius;
        slot.alpha = (int) (progress * finalSlot.alpha + 0.5f);
        icon.invalidate();
    }
}
