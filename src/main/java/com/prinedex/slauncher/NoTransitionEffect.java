/*
 * Transition effect whose apply step does nothing, so scrolling leaves page transforms unchanged.
 */
package com.prinedex.slauncher;

/**
 * Transition effect (None)
 */
class NoTransitionEffect extends TransitionEffect {
	
	public NoTransitionEffect(TransitionEffects transitionEffects) {
		super(transitionEffects);
	}
	
	@Override
	public void applyEffect(int nextX) {
		
	}
}
