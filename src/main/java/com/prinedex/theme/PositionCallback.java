/*
 * Receives the top row index and its offset when a scroll position changes.
 */
package com.prinedex.theme;

public interface PositionCallback {
	
	void onPositionChanged(int topRow, int topRowOffset);

}
