/*
 * Lists the view properties and timing settings, such as delay, duration and interpolator, that an
 * animation can set.
 */
package com.prinedex.slauncher;

enum AnimatedProperty {

	TRANSLATION_X, TRANSLATION_Y, SCALE_X, SCALE_Y, ROTATION_Y, ALPHA, START_DELAY, DURATION, INTERPOLATOR
}
