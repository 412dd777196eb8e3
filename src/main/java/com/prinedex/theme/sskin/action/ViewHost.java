package com.prinedex.theme.sskin.action;

/**
 * A grid host whose view state is refreshed through update().
 */
public interface ViewHost extends GridHost {

	/**
	 * Updates the view's state.
	 */
	void update();
}
