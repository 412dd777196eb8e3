/*
 * Tracks a folder's open animation: at start it announces the opening to accessibility with the
 * grid's cell counts and sets state 1, and at end it sets state 2 before completing the open,
 * refreshing and notifying the open listener, so all three see the folder as open.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dlto.atom.launcher.R;

class FolderOpenAnimListener extends AnimatorListenerAdapter {
	final AbstractFolder folder;
	
	FolderOpenAnimListener(AbstractFolder folder) {
		super();
		this.folder = folder;
	}
	
	@Override
    public void onAnimationStart(Animator animation) {
        // 32: AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
        folder.sendCustomAccessibilityEvent(32, String.format(folder.getContext().getString(R.string.folder_opened), folder.content.getCellCountX(), folder.content.getCellCountY()));
        // opening
        folder.state = 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // open
        folder.state = 2;

        folder.completeOpen();
        folder.updateAfterOpen();
        if (folder.openListener != null) {
            folder.openListener.onFolderOpened();
        }
    }
}
