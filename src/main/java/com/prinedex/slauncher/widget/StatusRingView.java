/*
 * Shows the shared ringer mode as its raw AudioManager value and steps it on each setStatus call.
 * Normal goes to vibrate, vibrate goes to silent, and silent or any other value goes back to
 * normal.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import com.prinedex.slauncher.status.RingerStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * Ring Status widget to display ringer status on status bar.
 * 
 */
public class StatusRingView extends AbstractStatusWidget {
	public StatusRingView(Context context) {
		this(context, null);
	}

	public StatusRingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		// Returned unchanged, so the images given to this view have to follow the constant order
		// SILENT 0, VIBRATE 1, NORMAL 2.
		return ((RingerStatus) getTargetStatus()).getRingerMode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#setStatus()
	 */
	@Override
	public void setStatus() {
		// The next mode is worked out from a fresh read of the status, so an outside change since
		// the last redraw is respected.
		final int currentStatus = getStatus();
		int newStatus;

		if (currentStatus == AudioManager.RINGER_MODE_NORMAL) { // ring -> vibrate
			newStatus = AudioManager.RINGER_MODE_VIBRATE;
		} else if (currentStatus == AudioManager.RINGER_MODE_VIBRATE) { // vibrate
			// ->
			// silent
			newStatus = AudioManager.RINGER_MODE_SILENT;
		} else { // otherwise -> ring
			newStatus = AudioManager.RINGER_MODE_NORMAL;
		}

		((RingerStatus) getTargetStatus()).setRingerMode(newStatus);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		return ServiceLocator.getInstance(getContext()).getRingerStatus();
	}
}
