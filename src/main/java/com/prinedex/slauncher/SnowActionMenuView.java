/*
 * A horizontal container for action menu items that hands item clicks and long clicks to the bound
 * Menu and lays out its children vertically centered. Clicks and long clicks come in through the
 * MenuItemActionCallback methods. A click is passed to performItemAction and a long click to
 * performItemShortcut, both with flag 0. bindPresenter must run before any click is delivered,
 * because both callbacks dereference the bound Menu.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SnowActionMenuView extends LinearLayout implements MenuItemActionCallback {

	private Menu presenter;
	private ActionMenuPresenter callback;

	public SnowActionMenuView(Context context) {
		super(context);
	}

	public SnowActionMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SnowActionMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Turning off motion event splitting means one child gets a whole multi-touch gesture, rather
	 * than each pointer going to a different item.
	 */
	void bindPresenter(Menu newPresenter) {
		presenter = newPresenter;
		setMotionEventSplittingEnabled(false);
	}

	@Override
	public boolean onItemClick(MenuItemImpl itemData) {
		// The result of performItemAction is returned as is, so whether the click counts as
		// handled is up to the Menu.
		return presenter.performItemAction(itemData, 0);
	}

	@Override
	public boolean onItemLongClick(MenuItemImpl itemData) {
		return presenter.performItemShortcut(itemData, 0);
	}

	public void setPresenter(ActionMenuPresenter presenter2) {
		callback = presenter2;
	}

	@Override
	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// Children added without params get wrap-content size in both directions and are centered
		// vertically in the row.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		return params;
	}

	@Override
	public android.widget.LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}


	@Override
	protected android.widget.LinearLayout.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		LayoutParams result;
		if (p instanceof LayoutParams) {
			// Only the margins are copied; the gravity falls back to centered vertically
			result = new LayoutParams((ViewGroup.MarginLayoutParams) p);
			// A LinearLayout.LayoutParams built from margin params starts with gravity -1, which
			// is below NO_GRAVITY (0), so this replaces it with vertical centering.
			if (result.gravity <= Gravity.NO_GRAVITY) {
				result.gravity = Gravity.CENTER_VERTICAL;
			}
		} else {
			result = generateDefaultLayoutParams();
		}

		return result;
	}


	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		// Only LinearLayout.LayoutParams pass this check; any other type is converted through
		// generateLayoutParams when the child is added.
		return p != null && p instanceof LayoutParams;
	}
}
