/*
 * Reports GPS as 0 when the shared GPS status is disabled and 1 when enabled. setStatus delegates
 * to the status object's toggle instead of computing the new state here.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prinedex.slauncher.status.GpsStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * GPS status widget.
 * 
 */
public class StatusGPSView extends AbstractStatusWidget {
	public StatusGPSView(Context context) {
		this(context, null);
	}

	public StatusGPSView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusGPSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		if (((GpsStatus) getTargetStatus()).isEnabled()) {
			return 1;
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#setStatus()
	 */
	@Override
	public void setStatus() {
		((GpsStatus) getTargetStatus()).toggle();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		// Fetched through the ServiceLocator for this view's context on every call, so the view
		// keeps no status reference.
		return ServiceLocator.getInstance(getContext()).getGpsStatus();
	}
}
