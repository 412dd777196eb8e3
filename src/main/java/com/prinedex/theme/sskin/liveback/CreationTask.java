package com.prinedex.theme.sskin.liveback;

import android.os.Handler;

/**
 * Creates a new object of the type and schedules the next creation after the type's interval.
 * 
 */
class CreationTask implements Runnable {

	private LinearMoveObjectType type;
	final LinearMoveObjectType owner;

	/**
	 * @param owner
	 * @param type
	 */
	public CreationTask(final LinearMoveObjectType owner, final LinearMoveObjectType type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void run() {
		// Each run takes an object from the pool and resets it.
		final LinearMoveObject linear = (LinearMoveObject) type.getView();

		// Without a manager the object is still taken from the pool but is not added.
		if (owner.manager != null) {
			owner.manager.addDrawable(linear, true);
		}

		final long delay = type.getElapsed();
		// A delay of zero or less ends the repeating chain until resume() posts the task again.
		if (delay > 0) {
			if (owner.handler == null) {
				owner.handler = new Handler();
			}

			owner.handler.postDelayed(this, delay);
		}
	}
};
