/*
 * Reports auto-rotation as 0 when the shared rotation status is disabled and 1 when enabled.
 * setStatus passes getStatus() == 0 to setEnabled, so each call flips the setting.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.prinedex.slauncher.status.RotationStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * Autorotation widget to toggle auto rotation.
 * 
 */
public class StatusRotationView extends AbstractStatusWidget {
	public StatusRotationView(Context context) {
		this(context, null);
	}

	public StatusRotationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusRotationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		if (((RotationStatus) getTargetStatus()).isEnabled()) {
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
		((RotationStatus) getTargetStatus()).setEnabled(getStatus() == 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		// Fetched through the ServiceLocator for this view's context on every call, including
		// those inside setStatus.
		return ServiceLocator.getInstance(getContext()).getRotationStatus();
	}
}
