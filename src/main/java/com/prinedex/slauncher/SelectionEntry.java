package com.prinedex.slauncher;

/**
 * Entry in a selection set.
 */
class SelectionEntry {
	/**
	 * The AppInfo.
	 */
	public AppInfo item;
		
	/**
	 * Flattened component name of the app.
	 */
	public CharSequence componentName;
}
