/*
 * Extends the image host with per-key load, index and size queries, item display, and refresh,
 * cache-clearing and reload operations.
 */
package com.prinedex.theme.sskin.action;

import com.prinedex.theme.sskin.api.TransitionEffect;

/**
 * An image host displaying theme items.
 */
public interface ThemeHost extends ImageHost {

	boolean isLoaded(String key);

	int getIndex(String key);

	void setSize(String key, int width, int height);

	void showItem(TransitionEffect transition, boolean flush);

	void refresh();

	void clearCache();

	void reload();

}
