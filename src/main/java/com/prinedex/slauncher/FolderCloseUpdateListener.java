/*
 * Drives each frame of the folder-ring close animation. It shrinks the animator's outer and inner
 * ring sizes from their enlarged values back to the clip size, then asks the layout and its parent
 * to redraw.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.view.View;

class FolderCloseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final FolderIconAnimator owner;

	FolderCloseUpdateListener(final FolderIconAnimator owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float progress = (Float) animation.getAnimatedValue();
		// Taking the larger of previewSize and the measured background means a view not yet
		// measured (width 0) still gets previewSize.
		int mClipWidth = Math.max(owner.previewSize, owner.folderIcon!=null?owner.folderIcon.previewBackground.getMeasuredWidth():owner.previewSize);
		int mClipHeight = Math.max(owner.previewSize, owner.folderIcon!=null?owner.folderIcon.previewBackground.getMeasuredHeight():owner.previewSize);
		int countX = owner.folderIcon!=null?owner.folderIcon.getCellCountX():1;
		int countY = owner.folderIcon!=null?owner.folderIcon.getCellCountY():1;
		// This is the open growth in reverse. With countX 1 and clip 100, width falls from 130 to
		// 100 and inner width from 115 to 100; an icon two cells wide grows half as much.
		owner.scaledWidth = ((1f - progress) * 0.3f / countX + 1) * mClipWidth;
		owner.scaledHeight = ((1f - progress) * 0.3f / countY + 1) * mClipHeight;
		owner.innerScaledWidth = ((1f - progress) * 0.15f / countX + 1) * mClipWidth;
		owner.innerScaledHeight = ((1f - progress) * 0.15f / countY + 1) * mClipHeight;
		
		if (owner.cellLayout != null) {
			owner.cellLayout.invalidate();
			
			// Unlike the open update, this one also invalidates the layout's parent view.
			if(owner.cellLayout.getParent()!=null) {
				((View)(owner.cellLayout.getParent())).invalidate();
			}
		}

	}
}
