/*
 * Drives each frame of the folder-ring open animation. It grows the animator's outer and inner
 * ring sizes and asks the cell layout to redraw.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;

class FolderOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final FolderIconAnimator owner;

	FolderOpenUpdateListener(final FolderIconAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float progress = (Float) animation.getAnimatedValue();
		// A measured size of 0, for a view not yet laid out, falls back to previewSize through
		// max.
		int mClipWidth = Math.max(owner.previewSize, owner.folderIcon!=null?owner.folderIcon.previewBackground.getMeasuredWidth():owner.previewSize);
		int mClipHeight = Math.max(owner.previewSize, owner.folderIcon!=null?owner.folderIcon.previewBackground.getMeasuredHeight(): owner.previewSize);
		int countX = owner.folderIcon!=null?owner.folderIcon.getCellCountX():1;
		int countY = owner.folderIcon!=null?owner.folderIcon.getCellCountY():1;
		// Example: with progress 0.5, one cell wide and clip 100, outer width is 115 and inner is
		// 107.5; at progress 1 they reach 130 and 115. Dividing by the cell count makes multi-cell
		// icons grow less.
		owner.scaledWidth = (progress * 0.3f / countX + 1) * mClipWidth;
		owner.scaledHeight = (progress * 0.3f / countY + 1) * mClipHeight;
		owner.innerScaledWidth = (progress * 0.15f / countX + 1) * mClipWidth;
		owner.innerScaledHeight = (progress * 0.15f / countY + 1) * mClipHeight;
		if(owner.cellLayout!=null) {
			owner.cellLayout.invalidate();
		}
	}
}
