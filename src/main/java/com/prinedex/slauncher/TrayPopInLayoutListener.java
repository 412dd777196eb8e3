/*
 * One-shot layout listener that animates a target view from the given bounds to the icon's place
 * in the drag layer, then pops the icon in with PopInRunnable.
 */
package com.prinedex.slauncher;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dlto.atom.launcher.R;

final class TrayPopInLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final View icon;
    final Rect bounds;
    final DragLayer dragLayer;
    final View target;
    final int duration;
    
    TrayPopInLayoutListener(View _icon, Rect _bounds, DragLayer _dragLayer, View _target, int _duration) {
        icon = _icon;
        bounds = _bounds;
        dragLayer = _dragLayer;
        target = _target;
        duration = _duration;
    }

    @Override
    public void onGlobalLayout() {
        icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Skipped when the bounds are empty or the helper returns false, which leaves the icon
        // untouched. TrayLayout.tmpRect is a shared static scratch rect that the helper fills with
        // the destination.
        if (!bounds.isEmpty() && AppsUtil.getRectInGroup(dragLayer, icon, TrayLayout.tmpRect)) {
            icon.setVisibility(View.INVISIBLE);
            Resources resources = icon.getContext().getResources();
            int iconSize = (int) resources.getDimension(R.dimen.app_icon_size);
            // Example: a destination 100 wide and bounds 80 wide give xOffset 10, and an icon size
            // of 96 with bounds height 80 gives yOffset 8.
            int xOffset = (TrayLayout.tmpRect.width() - bounds.width()) / 2;
            int yOffset = (iconSize - bounds.height()) / 2;
            TrayLayout.tmpRect.offset(xOffset, yOffset);
            // The target view is animated, not the icon, over half the duration. The icon stays
            // invisible until PopInRunnable shows it.
            dragLayer.animateView(target, bounds, TrayLayout.tmpRect, 1.0f, 1.0f, duration / 2,
                    new DecelerateInterpolator(), new LinearInterpolator(), new PopInRunnable(this), false);
        }
    }

}
