/*
 * Holds the cancel flag for one load; SchemeLoader.cancel sets it, and the parse loops poll it
 * through LivebackManager.isCancelled.
 */
package com.prinedex.theme.sskin.liveback;

class LoadState {
	final LivebackManager owner;
	public boolean cancelled;
	
	LoadState(LivebackManager manager) {
		owner = manager;
		cancelled = false;
	}
}
