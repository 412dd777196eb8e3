/*
 * Cycles the screen timeout through five fixed durations. getStatus finds the current timeout's
 * index in the table, and setStatus writes the next entry, wrapping from the last back to the
 * first.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.prinedex.slauncher.status.ScreenTimeoutStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * ScreenTimeout widget to settings screen timeout duration.
 * 
 */
public class StatusScreenTimeoutView extends AbstractStatusWidget {
	private static final String TAG = "StatusScreenTimeoutView";

	/**
	 * Milliseconds for 15 s, 30 s, 1 min, 5 min and 10 min, in the same order as the images the
	 * status bar gives this view.
	 */
	private int[] screenTimeouts = { 15000, 30000, 60000, 300000, 600000 };

	public StatusScreenTimeoutView(Context context) {
		this(context, null);
	}

	public StatusScreenTimeoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusScreenTimeoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		int timeout = ((ScreenTimeoutStatus) getTargetStatus()).getTimeout();

		for (int i = 0; i < screenTimeouts.length; i++) {
			if (screenTimeouts[i] == timeout) {
				return i;
			}
		}
		// A timeout not in the table, such as 120000, is reported as index 0, so the next
		// setStatus picks 30000.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#setStatus()
	 */
	@Override
	public void setStatus() {
		try {
			// From index 4 (600000), (4 + 1) % 5 is 0, so the timeout wraps to 15000.
			final int value = screenTimeouts[(getStatus() + 1) % screenTimeouts.length];
			((ScreenTimeoutStatus) getTargetStatus()).setTimeout(value);
		} catch (NumberFormatException e) {
			Log.e(TAG, "could not persist screen timeout setting", e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		return ServiceLocator.getInstance(getContext()).getScreenTimeoutStatus();
	}
}
