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

	void setTriggerEnabled(String name, boolean value);

	// Actioner, state and triggers

    boolean isTriggerEnabled(String name);

    Actioner findActioner(String name);

    ActionHost getChild(String name);

    void setState(String state);

    Actioner getActioner();

	// Utilities
    void pause();
    void resume();

	void finish();

	Context getContext();
}
