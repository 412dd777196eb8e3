/*
 * Callbacks for a view being pressed and then released.
 */
package com.prinedex.slauncher;

import android.view.View;

interface ViewEventListener {
	void onViewPressed(View view);

	void onViewReleased(View view);
}
