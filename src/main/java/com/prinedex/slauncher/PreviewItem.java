/*
 * Holds one folder preview icon's drawing values: position, scale, alpha, rotation, radius and
 * drawable. The constructor leaves radius, rotation and drawable at zero or null.
 */
package com.prinedex.slauncher;

import android.graphics.drawable.Drawable;

class PreviewItem {
	final AbstractFolderIcon icon;
	float x, y, radius, scale, rotation;
	int alpha;
	Drawable drawable;
	
	PreviewItem(AbstractFolderIcon icon, float x, float y, float scale, int alpha) {
		this.icon = icon;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.alpha = alpha;
	}
	
	@Override
	public String toString() {
		return "r:" + radius + ", x:" + x + ", y:" + y + ", s:" + scale + ", a:" + alpha;  
	}
}
