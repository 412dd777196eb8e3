/*
 * Each run, while the shared mode is below 5, raises it and lengthens the ticker interval (mode 2
 * gives 36, mode 5 gives 45), then re-posts itself after the idle delay.
 */
package com.prinedex.theme.sskin.liveback;

import com.prinedex.theme.sskin.liveback2.LivebackDebug;

public class IntervalRamp implements Runnable {

	final UpdateScheduler owner;

	public IntervalRamp(UpdateScheduler owner) {
		this.owner = owner;
	}

	public void run() {
	      if (owner.mode < 5) {
	          owner.mode++;
	          owner.interval = 30 + (int)(3.0 * owner.mode);
	          LivebackDebug.debugAction("[Interval changed]Mode=" + owner.mode + " Interval=" + owner.interval);
	          owner.handler.postDelayed(this, owner.delay);
	      }
	}

}
