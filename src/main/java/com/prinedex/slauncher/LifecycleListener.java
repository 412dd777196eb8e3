/*
 * Receives onShow and onHide; onShow is called after an uncancelled switcher animation.
 */
package com.prinedex.slauncher;

interface LifecycleListener {
	void onShow();

	void onHide();
}
