/*
 * Holds fixed release flags and repeats Launcher.LAUNCHER_FLAG as its own constant.
 */
package com.prinedex.slauncher;

public class ReleaseFlags {
	public static final boolean DEBUG_ENABLED = false;
	public static final boolean RELEASE_ENABLED = true;
	public static final int LAUNCHER_FLAG = Launcher.LAUNCHER_FLAG;
}
