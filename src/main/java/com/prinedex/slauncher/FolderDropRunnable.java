/*
 * Finishes a drop into a folder by scrolling the dropped icon into view. It then either plays the
 * plain icon animation or, when a source rectangle is given, animates the icon from that rectangle
 * through the folder host's drag layer.
 */
package com.prinedex.slauncher;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

class FolderDropRunnable implements Runnable {
    final AbstractFolder folder;
    final TextView textView;
    final Rect rect;
    final View view;

    FolderDropRunnable(AbstractFolder folder, TextView view, Rect rect,
            View view0) {
        this.folder = folder;
        this.textView = view;
        this.rect = rect;
        this.view = view0;
    }

    @Override
    public void run() {
        // Asks the parents to bring the whole icon on screen at once rather than smoothly, which
        // is what the true argument requests.
        this.textView.requestRectangleOnScreen(new Rect(0, 0, this.textView.getWidth(), this.textView.getHeight()), true);
        // With an empty rect there is no position to animate from, so only the AppsUtil icon
        // animator runs.
        if (this.rect.isEmpty()) {
            AppsUtil.createIconAnimator(this.textView, this.folder.getResources()).start();
        } else {
            // The duration is the platform's medium animation time.
            TrayLayout.setupDropAnimationFromTray(this.textView, this.view, this.rect, this.folder.host.getDragLayer(), this.folder.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            this.textView.requestLayout();
        }
    }
}
