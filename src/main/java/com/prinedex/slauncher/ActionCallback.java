/*
 * Declares one method, onComplete, that callers use to signal completion.
 */
package com.prinedex.slauncher;

public  interface ActionCallback {
	void onComplete();
}
