/*
 * Mutable on/off holder; a new flag starts disabled because boolean fields default to false.
 */
package com.prinedex.slauncher;

public class BooleanFlag {
	private boolean enabled;

	public void setEnabled(boolean value) {
		enabled = value;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
