/*
 * Rebuilds the overflow menu view from the menu's overflow items, giving each added item a running
 * display index. In landscape the items are walked from last to first, so the last overflow item
 * is displayed first.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;

public class ActionMenuPopulator extends ActionMenuPresenter {

	public ActionMenuPopulator(Context context, Menu menu, int menuLayoutRes, int itemLayoutRes) {
		super(context, menu, menuLayoutRes, itemLayoutRes);
	}

	@Override
	public void updateMenuView(boolean cleared) {
		SnowActionMenuView menuView = this.menuView;
		if (menuView != null) {
			// Without clearing, the items below are added after whatever children the view already
			// holds.
			if (cleared) this.menuView.removeAllViews();
			if (menu != null) {
				ArrayList items = menu.getOverflowItems();
				final int count = items.size();
				final int orientation = context.getResources().getConfiguration().orientation;
				int index = 0;
				int displayIndex = 0;
				switch (orientation){
				default: {
					for(index = 0; index < count; index++) {
						addMenuItem(menuView, items, index, displayIndex++);
					}
				} break;
				// Example: items A, B, C in landscape get display indices C=0, B=1, A=2.
				case Configuration.ORIENTATION_LANDSCAPE: {
					for (index = count-1; index >= 0; index--) {
						addMenuItem(menuView, items, index, displayIndex++);
					}
				}
				}
			}
		}
	}

}
