package com.prinedex.slauncher;

public interface GestureListener {

	/**
	 * Vertical swipe event.
	 */
	public abstract void onSwipe(boolean swipedDown);

}
