package com.prinedex.slauncher;

/**
 * Told by ColorFilterProvider when a new all-apps background has been saved.
 */
public interface WallpaperListener {
	void onComplete();
}
