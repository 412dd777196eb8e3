/*
 * Holds fixed constants: three boolean switches, a 0.8 scale factor and a delay value of 3000.
 */
package com.prinedex.slauncher;

public class TimingConstants {
	public static final boolean ANIMATION_ENABLED = true;
	public static final float SCALE_FACTOR = 0.8f;
	public static final int DELAY_MILLIS = 3000;
	public static final boolean ALTERNATE_MODE_ENABLED = false;
	public static final boolean DEFAULT_MODE_ENABLED = true;
}
