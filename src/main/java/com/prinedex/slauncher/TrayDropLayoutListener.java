/*
 * One-shot layout listener for an icon placed in a tray. It scrolls the icon into view, then
 * either animates it from the drop bounds to its place in the drag layer or, without bounds or
 * when the position lookup returns false, fades it in.
 */
package com.prinedex.slauncher;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dlto.atom.launcher.R;

class TrayDropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final TrayLayout tray;
    final View icon;
    final Rect bounds;
    final DragLayer dragLayer;
    
    TrayDropLayoutListener(TrayLayout _tray, View _view, Rect _bounds, DragLayer _dragLayer) {
        tray = _tray;
        icon = _view;
        bounds = _bounds;
        dragLayer = _dragLayer;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this work runs only on the first layout pass.
        icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final Rect iconRect = new Rect(icon.getLeft(), icon.getTop(), icon.getRight(), icon.getBottom());
        tray.scrollView.requestChildRectangleOnScreen(tray.contents, iconRect, true);
        // The helper writes into the tray's containerBounds, which the offsets and animation below
        // use as the destination.
        if (bounds != null && AppsUtil.getRectInGroup(dragLayer, icon, tray.containerBounds)) {
            Resources resources = tray.getContext().getResources();
            icon.setVisibility(View.INVISIBLE);
            // The icon stays hidden while the drag layer animates it, and IconRevealRunnable
            // restores full alpha and visibility at the end.
            icon.setAlpha(0.5f);
            int iconSize = (int) resources.getDimension(R.dimen.app_icon_size);
            // Centring offsets: drop bounds 120 wide and a destination 100 wide shift the start
            // right by 10, and an icon size of 96 with a destination height of 80 shifts it down
            // by 8. The offset is applied to the caller's Rect.
            int xOffset = (bounds.width() - tray.containerBounds.width()) / 2;
            int yOffset = (iconSize - tray.containerBounds.height()) / 2;
            bounds.offset(xOffset, yOffset);
            int duration = resources.getInteger(android.R.integer.config_shortAnimTime);
            dragLayer.animateView(icon, bounds, tray.containerBounds,
                    1f, 1f, duration, tray.decelerateInterpolator,
                    tray.linearInterpolator, new IconRevealRunnable(this), false);
        } else {
            Animation fadeIn = AnimationUtils.loadAnimation(tray.getContext(), android.R.anim.fade_in);
            icon.startAnimation(fadeIn);
        }
    }
}
