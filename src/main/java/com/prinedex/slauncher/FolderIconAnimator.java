/*
 * Animates the ring drawn around a folder icon in a cell layout. animateOpen and animateClose each
 * run a 100 ms ValueAnimator from 0 to 1. Its listeners write scaledWidth, scaledHeight and the
 * inner sizes and invalidate the layout, which reads them back through the getters. Starting one
 * direction cancels the other. The cell and span fields record where the ring belongs, while
 * previewSize and previewPadding are static and shared by every instance.
 */
package com.prinedex.slauncher;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dlto.atom.launcher.R;

public class FolderIconAnimator {
	public int cellX;
	public int cellY;
	public int spanX = 1;
	public int spanY = 1;
	/**
	 * Stays -1 until a constructor runs with AbstractFolderIcon.sSaveFlag set. The update
	 * listeners use it as the minimum ring size.
	 */
	public static int previewSize = -1;
	public static int previewPadding = -1;
	public AbstractFolderIcon folderIcon = null;
	/**
	 * Set through setCellLayout. While null, the listeners skip invalidation and removal.
	 */
	AbstractCellLayout cellLayout;
	private ValueAnimator openAnimator;
	private ValueAnimator closeAnimator;
	public float scaledWidth;
	public float scaledHeight;
	public float innerScaledWidth;
	public float innerScaledHeight;
	public Drawable iconDrawable = null;
	public Drawable overlayDrawable = null;
	/**
	 * Set true when an open starts and set false when a close animation ends.
	 */
	boolean animating = false;

	public FolderIconAnimator(Launcher launcher, AbstractFolderIcon icon) {
		folderIcon = icon;

		Resources resources = launcher.getResources();
		
		iconDrawable = launcher.getThemeManager().loadIconDrawable(R.drawable.foldericon);
		overlayDrawable = launcher.getThemeManager().loadIconDrawable(R.drawable.foldericon);

		// Shared static resources are loaded only once
		if(AbstractFolderIcon.sSaveFlag) {
			// Clearing the flag on AbstractFolderIcon means later instances reuse the values from
			// whichever resources the first instance saw.
			previewSize = resources.getDimensionPixelSize(R.dimen.folder_preview_size);
			previewPadding = resources.getDimensionPixelSize(R.dimen.folder_preview_padding);
			AbstractFolderIcon.sEmptyIcon = launcher.getThemeManager().loadDrawable(R.drawable.folder_leave);
			AbstractFolderIcon.sSaveFlag = false;
		}
	}

	public void animateOpen() {
		animating =true;

		// A fresh animator is built on every call; only a close still held in closeAnimator is
		// cancelled.
		if (closeAnimator != null) closeAnimator.cancel();

		openAnimator = ValueAnimator.ofFloat(0f, 1f);
		openAnimator.setDuration(100);
		openAnimator.addUpdateListener(new FolderOpenUpdateListener(this));
		openAnimator.addListener(new FolderOpenStartListener(this));
		openAnimator.start();
	}
	
	public void animateClose() {
		// The close formula depends only on its own progress, so a close started mid-open begins
		// at full enlargement, not at the sizes the open reached.
		if (openAnimator != null) openAnimator.cancel();

		closeAnimator =  ValueAnimator.ofFloat(0f, 1f);
		closeAnimator.setDuration(100);
		closeAnimator.addUpdateListener(new FolderCloseUpdateListener(this));
		closeAnimator.addListener(new FolderCloseEndListener(this));
		closeAnimator.start();
	}	

	/**
	 * The ring shows that a drop here goes into a folder: the same as animateOpen.
	 */
	public void animateToAcceptState() {
		animateOpen();
	}

	public void show() {
		animateOpen();
	}

	/**
	 * The hover ended: the ring closes, as animateClose.
	 */
	public void cancel() {
		animateClose();
	}

	/**
	 * Writes into the caller's array, which must hold at least two ints.
	 */
	public void getCellPosition(int[] result) {
		result[0] = cellX;
		result[1] = cellY;
	}

	/**
	 * Moving to a cell resets the span to 1 by 1, so setSpan must come after setCell.
	 */
	public void setCell(int x, int y) {
		cellX = x;
		cellY = y;
		spanX = 1;
		spanY = 1;
	}
	
	public void setSpan(int x, int y) {
		spanX = x;
		spanY = y;
	}

	public void setCellLayout(AbstractCellLayout cellLayout) {
		this.cellLayout = cellLayout;
	}

	/**
	 * Same as setCellLayout.
	 */
	public void setLayout(AbstractCellLayout cellLayout) {
		setCellLayout(cellLayout);
	}

	public float getScaledWidth() {
		return scaledWidth;
	}

	public float getScaledHeight() {
		return scaledHeight;
	}

	public float getInnerScaledWidth() {
		return innerScaledWidth;
	}

	public float getInnerScaledHeight() {
		return innerScaledHeight;
	}

	public Drawable getOverlay() {
		return overlayDrawable;
	}

	/**
	 * Returns the same drawable as getOverlay.
	 */
	public Drawable getOverlayDrawable() {
		return overlayDrawable;
	}

	public boolean isAnimating() {
		return animating;
	}

}
