/*
 * Base page-scroll effect bound to its helper; applyEffect does nothing unless a subclass
 * overrides it.
 */
package com.prinedex.slauncher;

class TransitionEffect {

	protected final TransitionEffects host;

	public TransitionEffect(TransitionEffects transitionEffects) {
		host = transitionEffects;
	}

	public void applyEffect(int nextX) {}
}
