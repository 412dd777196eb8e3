/*
 * Receives liveback state: release reports (false, false), and bindDrawer reports true with
 * scrollable set for multi-page drawers.
 */
package com.prinedex.theme.sskin.liveback;

public interface ThemeListener {
	void onStateChanged(boolean hasLiveback, boolean scrollable);
}
