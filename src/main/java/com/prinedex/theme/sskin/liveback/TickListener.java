/*
 * Receives hour, minute and second ticks and supplies the Context the scheduler registers
 * receivers with.
 */
package com.prinedex.theme.sskin.liveback;

import android.content.Context;

public interface TickListener {
	
	public Context getContext();
	public void onHourTick();
	public void onMinuteTick();
	public void onSecondTick();

}
