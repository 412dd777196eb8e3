/*
 * Mutable pair of icon bitmap and label per component.
 */
package com.prinedex.slauncher;

import android.graphics.Bitmap;

class IconCacheEntry {
	public Bitmap icon;
	public String label;
}
