/*
 * Holds per-area debug switches and log tags; every debug method here has an empty body, so
 * messages are dropped regardless of the switches, though callers still build each message string
 * before calling.
 */
package com.prinedex.theme.sskin.liveback2;

public class LivebackDebug {
	/**
	 * LivebackSchema.isDebugEnabled reads these two scheme switches, and TAG_SCHEME labels its
	 * error log.
	 */
	public static final boolean DEBUG_SCHEME_PRIMARY = false;
	public static final boolean DEBUG_SCHEME_SECONDARY = false;
	public static final String TAG_SCHEME = "LivebackScheme";

	public static void debugScheme(String message) {
	}

	public static final boolean DEBUG_LIVEBACK = false;
	public static final String TAG_LIVEBACK = "Liveback";

	/**
	 * TransitionEffect.initialize passes three concatenated strings here each time it recomputes
	 * the scaled size.
	 */
	public static void debugLiveback(String message) {
	}

	public static final boolean DEBUG_OBJECT = false;
	public static final String TAG_OBJECT = "LivebackObject";

	public static void debugObject(String message) {
	}

	public static final boolean DEBUG_COMPONENT = false;
	public static final String TAG_COMPONENT = "LivebackComponent";

	public static void debugComponent(String message) {
	}

	public static final boolean DEBUG_ACTION = false;
	public static final String TAG_ACTION = "LivebackAction";

	public static void debugAction(String message) {
	}

	public static final boolean DEBUG_FUNCTION = false;
	public static final String TAG_FUNCTION = "LivebackFunction";

	public static void debugFunction(String message) {
	}

	public static final boolean DEBUG_UPDATER = false;
	public static final String TAG_UPDATER = "LivebackUpdater";

	public static void debugUpdater(String message) {
	}
}
