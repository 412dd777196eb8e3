/*
 * Holds compile-time constants: three boolean flags, all true, and two integer limits.
 */
package com.prinedex.slauncher;

public class FeatureFlags {
	public static final boolean BATCH_MODE_ENABLED = true;
	public static final int CROP_IMAGE_LIMIT = 646;
	public static final int EDIT_RESOLUTION_LIMIT = 514;
	public static final boolean TAB_UI_ENABLED = true;
	public static final boolean TAB_UI_EXTRA_ENABLED = true;
}
