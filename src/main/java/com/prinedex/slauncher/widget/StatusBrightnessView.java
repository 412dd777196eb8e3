/*
 * Shows and cycles screen brightness through four steps: automatic, a minimum of 30, a default of
 * 102 and a maximum of 255. getStatus maps the shared brightness status to 0 for automatic and 1
 * to 3 for the fixed levels, with any other manual value also giving 0. setStatus moves to the
 * next step and starts BrightnessActivity for the manual steps.
 */
package com.prinedex.slauncher.widget;

import android.content.Context;
import android.content.Intent;
import android.os.IPowerManager;
import android.os.ServiceManager;
import android.util.AttributeSet;

import com.prinedex.slauncher.status.BrightnessStatus;
import com.prinedex.slauncher.status.ServiceLocator;
import com.prinedex.slauncher.status.StatusSource;

/**
 * Brightness status widget to configure brightness.
 * 
 */
public class StatusBrightnessView extends AbstractStatusWidget {
	/**
	 * A marker rather than a real level; getStatus substitutes it when automatic mode is on,
	 * before comparing against the fixed levels.
	 */
	private static final int AUTO_BRIGHTNESS = -1;
	private static final int MINIMUM_BRIGHTNESS = 30;
	private static final int DEFAULT_BRIGHTNESS = 102;
	private static final int MAXIMUM_BRIGHTNESS = 255;

	public StatusBrightnessView(Context context) {
		this(context, null);
	}

	public StatusBrightnessView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusBrightnessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#getStatus()
	 */
	@Override
	public int getStatus() {
		final int brightness = isAutoBrightness(getContext()) ? AUTO_BRIGHTNESS
				: getBrightness(getContext());
		if (brightness == AUTO_BRIGHTNESS) {
			return 0;
		} else if (brightness == MINIMUM_BRIGHTNESS) {
			return 1;
		} else if (brightness == DEFAULT_BRIGHTNESS) {
			return 2;
		} else if (brightness == MAXIMUM_BRIGHTNESS) {
			return 3;
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prinedex.slauncher.widget.AbstractStatusWidget#setStatus()
	 */
	@Override
	public void setStatus() {
		final IPowerManager power = IPowerManager.Stub.asInterface(ServiceManager
				.getService(Context.POWER_SERVICE));
		// Nothing changes when the power service interface is null.
		if (power != null) {
			final int brightness = ((BrightnessStatus) getTargetStatus()).getBrightness();
			final boolean automation = ((BrightnessStatus) getTargetStatus()).isAutomatic();
			// Cycle traced: from automatic, value stays 30 in manual mode. A manual level below
			// 102 goes to 102, one from 102 to 254 goes to 255, and 255 or above switches to
			// automatic (mode 1).
			int value = MINIMUM_BRIGHTNESS;
			// 0: manual brightness, 1: automatic brightness
			int mode = 0;
			if (!automation) {
				if (brightness < DEFAULT_BRIGHTNESS) {
					value = DEFAULT_BRIGHTNESS;
				} else if (brightness < MAXIMUM_BRIGHTNESS) {
					value = MAXIMUM_BRIGHTNESS;
				} else {
					mode = 1;
				}
			}

			((BrightnessStatus) getTargetStatus()).setBrightnessMode(mode);
			
			// The level is written and BrightnessActivity started only in manual mode. Switching
			// to automatic sets the mode alone.
			if (mode == 0) {
				((BrightnessStatus) getTargetStatus()).setBrightness(value);

				final Intent i = new Intent(getContext(), BrightnessActivity.class);
				getContext().startActivity(i);
			}
		}
	}

	/**
	 * Get current brightness value.
	 */
	private int getBrightness(Context context) {
		return ((BrightnessStatus) getTargetStatus()).getBrightness();
	}

	/**
	 * Check auto brightness is enabled or not.
	 */
	private boolean isAutoBrightness(Context context) {
		return ((BrightnessStatus) getTargetStatus()).isAutomatic();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prinedex.slauncher.widget.AbstractStatusWidget#getTargetStatus()
	 */
	@Override
	public StatusSource getTargetStatus() {
		return ServiceLocator.getInstance(getContext()).getBrightnessStatus();
	}
}
