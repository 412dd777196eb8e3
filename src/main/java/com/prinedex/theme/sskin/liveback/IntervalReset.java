/*
 * Drops the scheduler back to mode 0, restoring the fastest tick interval of 30.
 */
package com.prinedex.theme.sskin.liveback;

public class IntervalReset implements Runnable {

	final UpdateScheduler owner;

	public IntervalReset(UpdateScheduler owner) {
		this.owner = owner;
	}

	public void run() {
	    owner.mode = 0;
	    owner.interval = 30 + (int)(3.0 * owner.mode);
	}
}
