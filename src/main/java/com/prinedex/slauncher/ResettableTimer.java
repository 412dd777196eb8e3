/*
 * A one-shot timer on a Handler whose deadline can be moved without reposting. schedule sets the
 * deadline, and run posts itself again until the deadline has passed, then notifies the listener
 * once.
 */
package com.prinedex.slauncher;

import android.os.Handler;

public class ResettableTimer implements Runnable {
	private TimerListener listener;
	private boolean armed = false;
	private boolean posted;
	private long deadline;
	/**
	 * new Handler() binds to the creating thread's looper, so run and the listener execute on that
	 * thread.
	 */
	private Handler handler = new Handler();

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}
	
	public void schedule(long duration) {
		long till = System.currentTimeMillis();
		
		armed = true;
		deadline = till + duration;
		// Only one post is kept pending, and later calls just move the deadline. Example:
		// schedule(500), then schedule(500) 200 ms later, fires at about 700 ms.
		if(!posted) {
			handler.postDelayed(this, deadline - till);
			posted = true;
		}
	}
	
	public void cancel() {
		// A zero deadline makes the pending run return without firing or posting again.
		deadline = 0;
		armed = false;
	}

	@Override
	public void run() {
		posted = false;
		
		if(deadline!=0) {
			long now = System.currentTimeMillis();
			if(deadline>now) {
				handler.postDelayed(this, Math.max(0, (deadline-now)));
				posted = true;
			}
			else {
				armed = false;
				if(listener!=null) {
					listener.onTimerFired(this);
				}
			}
		}
	}
	
	public boolean isArmed() {
		return armed;
	}
}
