/*
 * Fires all three ticks on the scheduler's listener, then re-posts itself after the current
 * interval in milliseconds, looping until its callbacks are removed.
 */
package com.prinedex.theme.sskin.liveback;

class UpdateTicker implements Runnable {

	final UpdateScheduler owner;

	UpdateTicker(UpdateScheduler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onHourTick();
			owner.listener.onMinuteTick();
			owner.listener.onSecondTick();
		}
		owner.handler.postDelayed( this, owner.interval );
	}
}
