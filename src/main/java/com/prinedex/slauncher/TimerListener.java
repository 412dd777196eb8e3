/*
 * Receives the callback from a ResettableTimer once its deadline has passed.
 */
package com.prinedex.slauncher;

public interface TimerListener {
	public void onTimerFired(ResettableTimer timer);
}
