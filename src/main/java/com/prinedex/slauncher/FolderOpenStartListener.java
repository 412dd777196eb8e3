/*
 * When the folder-ring open animation starts, hides the folder icon's preview background and
 * clears its show flag. The close end listener restores both.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FolderOpenStartListener extends AnimatorListenerAdapter {

	final FolderIconAnimator owner;

	FolderOpenStartListener(final FolderIconAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if(owner.folderIcon!=null) {
			owner.folderIcon.previewBackground.setVisibility(View.INVISIBLE);
			owner.folderIcon.showPreviewBackground = false;
		}
	}
}
