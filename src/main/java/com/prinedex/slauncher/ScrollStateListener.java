/*
 * Callbacks for a reset, and for drags and drops at x, y.
 */
package com.prinedex.slauncher;

interface ScrollStateListener {
	void onReset();

	void onDropped(int x, int y);

	void onDragged(int x, int y);
}
