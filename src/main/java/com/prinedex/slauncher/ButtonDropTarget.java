/*
 * Base image-view drop target for the search drop target bar. It tints the drag view with
 * dragColor on enter and clears the tint on exit. Its hit area is extended downward by a padding,
 * and its position is reported through the launcher's drag layer. It refuses every drop and has no
 * delegate. Drops count as enabled only after enableDrop is called.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class ButtonDropTarget extends ImageView implements DragListener, DropTarget {
	protected Launcher launcher;
	protected TextView label;
	protected SearchDropTargetBar searchDropTargetBar;
	protected boolean dropEnabled;
	/**
	 * Transparent by default, so entering this target changes nothing visible unless the value is
	 * changed.
	 */
	protected int dragColor = 0x00000000;
	protected final int transitionDuration;
	private int dragPadding;

	public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources resources = getResources();
		// Read from resources here but not used in this class.
		transitionDuration = resources.getInteger(R.integer.config_dropTargetBgTransitionDuration);

		dragPadding = resources.getDimensionPixelSize(R.dimen.drop_target_drag_padding);
	}

	public ButtonDropTarget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public boolean acceptDrop(DragObject d) {
		// Always false, so this base target refuses every drop.
		return false;
	}

	public void setSearchDropTargetBar(SearchDropTargetBar searchDropTargetBar) {
		this.searchDropTargetBar = searchDropTargetBar;
	}

	public void onDragEnd(DragObject d) {
	}

	/**
	 * Nothing is dropped here unless a subclass accepts drops and takes them.
	 */
	@Override
	public void onDrop(DragObject d) {
	}

	@Override
	public void onDragEnter(DragObject d) {
		d.dragView.setColor(dragColor);
	}

	@Override
	public void onDragOver(DragObject d) {
	}

	@Override
	public void onDragExit(DragObject d) {
		// Resets to transparent whatever dragColor was applied on enter.
		d.dragView.setColor(0x00000000);
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
	}

	@Override
	public boolean isDropEnabled() {
		return dropEnabled;
	}

	@Override
	public void onDragStop() {
	}

	@Override
	public void getHitRect(android.graphics.Rect outRect) {
		super.getHitRect(outRect);
		// Only the bottom grows: a view spanning y 0 to 48 with a padding of 10 accepts hits down
		// to 58.
		outRect.bottom += dragPadding;
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObject) {
		return null;
	}

	@Override
	public void getLocationInDragLayer(int[] loc) {
		// setLauncher must have been called first, since launcher is dereferenced here.
		launcher.getDragLayer().getLocationInDragLayer(this, loc);
	}

	public void enableDrop() {
		dropEnabled = true;
	}

}
