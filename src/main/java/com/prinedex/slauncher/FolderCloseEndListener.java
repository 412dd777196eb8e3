/*
 * Finishes a folder-ring close animation. It detaches the animator from its cell layout, shows the
 * icon's preview background again and clears the animating flag.
 */
package com.prinedex.slauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FolderCloseEndListener extends AnimatorListenerAdapter {

	final FolderIconAnimator owner;
	
	FolderCloseEndListener(final FolderIconAnimator owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Both null checks let an animator without a layout or an icon finish cleanly.
		if(owner.cellLayout!=null) {
			owner.cellLayout.removeFolderAnimator(owner);
		}
		if(owner.folderIcon!=null) {
			owner.folderIcon.previewBackground.setVisibility(View.VISIBLE);
			owner.folderIcon.showPreviewBackground = true;
		}
		
		owner.animating = false;
	}
}
