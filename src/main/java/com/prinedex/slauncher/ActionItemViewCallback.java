/*
 * Notifies a listener that a SnowActionMenuItemView changed, with whether it is now expanded.
 */
package com.prinedex.slauncher;

public interface ActionItemViewCallback {
	public void onItemViewChanged(SnowActionMenuItemView view, boolean expanded);
}
