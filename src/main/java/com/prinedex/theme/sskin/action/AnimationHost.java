package com.prinedex.theme.sskin.action;

/**
 * Host for actions/animations
 */
public interface AnimationHost extends ActionHost {

    /**
     * Called when an animation starts.
     */
	void onStart();

    /**
     * Called when an animation ends.
     */
	void onEnd();
}
