/*
 * Tracks a folder's closing animation: at the start it announces the close for accessibility and
 * sets state to 1, and at the end it completes the close and sets state to 0.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.accessibility.AccessibilityEvent;

import com.dlto.atom.launcher.R;

class FolderCloseListener extends AnimatorListenerAdapter {

    final AbstractFolder folder;

    FolderCloseListener(AbstractFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The close completes only if the folder has no info or the info is no longer marked
        // opened, so a folder reopened mid-animation is left alone.
        if (folder.getInfo() == null || !folder.getInfo().opened) {
            folder.onCloseComplete();
            folder.state = 0; // closed
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        final String text = folder.getContext().getString(R.string.folder_closed);
        folder.sendCustomAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, text);
        folder.state = 1; // closing animation running
    }
}
