/*
 * Callbacks from a PagedViewSwitcher when a view is added or removed at an index, when a page is
 * selected or deselected, and when a switch starts.
 */
package com.prinedex.slauncher;

import android.view.View;

interface PagedViewSwitcherListener {
	void onViewAdded(PagedViewSwitcher pagedViewSwitcher, View view,
			int index);

	void onViewRemoved(PagedViewSwitcher pagedViewSwitcher, View view,
			int index);

	void onPageSelected(PagedViewSwitcher pagedViewSwitcher, int index);

	void onPageDeselected(PagedViewSwitcher pagedViewSwitcher, int index);

	void onSwitchStart(PagedViewSwitcher pagedViewSwitcher);
}
