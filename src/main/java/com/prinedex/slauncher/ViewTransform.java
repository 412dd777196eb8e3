/*
 * Snapshot of a view's position and scale, filled by capture.
 */
package com.prinedex.slauncher;

import android.view.View;

class ViewTransform {
	float scaleX;
	float scaleY;
	float x;
	float y;

	public void capture(View view) {
		scaleX = view.getScaleX();
		scaleY = view.getScaleY();
		x = view.getX();
		y = view.getY();
	}
}
