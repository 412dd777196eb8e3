/*
 * Plain holder for one shortcut choice: intent action, display label and icon resource id.
 */
package com.prinedex.slauncher;

public class ShortcutEntry {
	
	String action;
	String label;
	int iconRes;
	
}
