package com.prinedex.theme.sskin.action;

import android.content.Context;

public interface ActionHost {

	// Coordinate system

	/**
	 * Get the full coordinate system width.
	 */
	int getWidth();

	/**
	 * Get the full coordinate system height.
	 * @see getWidth
	 */
	int getHeight();

	/**
	 * Get the horizontal scale for this host,
	 * for pixel conversion.
	 */
	float getScaleX();
	/**
	 * Vertical scale, paired with getScaleX for pixel conversion.
	 */
	float getScaleY();

	/**
	 * Screen size, kept apart from the coordinate system size returned by getWidth and getHeight.
	 */
	int getScreenWidth();
	int getScreenHeight();

	int	getOffsetX();

	int	getOffsetY();

	void setPageVisible(String name, boolean value);

	// Pages

    boolean hasPage(String page);

    Actioner getPage(String page);

    ActionHost getChild(String name);

    void setCurrentPage(String page);

    Actioner getCurrentPage();

	// Utilities
    void pause();
    void resume();

	void finish();

	Context getContext();
}
