/*
 * Counter attached to a scheduler. Each change passes the previous count so the owner can swap it
 * out of its total, and refresh forces one round of ticks.
 */
package com.prinedex.theme.sskin.liveback;

public final class UpdateToken {

	int count = 0;
	UpdateScheduler owner = null;

	public UpdateToken() { }

	public void increment() {
		int oldCount = count;
		count++;
		if (owner != null) {
			owner.onTokenChanged(this, oldCount);
		}
	}

	public void decrement() {
		int oldCount = count;
		count--;
		if (owner != null) {
			owner.onTokenChanged(this, oldCount);
		}
	}

	public void refresh() {
		if (owner != null) {
			owner.notifyListener();
		}
	}
}
