package com.prinedex.slauncher;

import android.widget.FrameLayout;

/**
 * PagedLayoutParams can be set on a child of a PagedView to supply
 * information about the size and position of that child.
 */
public class PagedLayoutParams extends FrameLayout.LayoutParams {
	/**
	 * Sizes are pixels or MATCH_PARENT and WRAP_CONTENT, as for FrameLayout.
	 */
	public PagedLayoutParams(int w, int h) {
		super(w, h);
	}
	
}
