/*
 * Variant of ActionMenuPresenter that fills its menu view from the menu's action items instead of
 * its visible items. It otherwise follows the parent's steps: return early without a menu view,
 * optionally clear the children, then fill slots in order.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;

public class OverflowMenuPresenter extends ActionMenuPresenter {
	
	public OverflowMenuPresenter(Context context, Menu menu, int menuResId, int itemResId) {
        super(context, menu, menuResId, itemResId);
    }
	
	@Override
    public void updateMenuView(boolean cleared) {
        final SnowActionMenuView menuView = this.menuView;
        if (menuView == null) {
            return;
        }

        if (cleared) {
        	this.menuView.removeAllViews();
        }

        if (menu != null) {
            // This source list is the only difference from the parent's update.
            final ArrayList<MenuItemImpl> actionItems = menu.getActionItems();
            
            final int itemCount = actionItems.size();
            
            int j = 0;
            // In landscape the items are added in reverse order
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                for (int i = itemCount - 1; i >= 0; i--) {
                    j++;
                    addMenuItem(menuView, actionItems, i, j-1);
                }
            }else
            {
                for (int i = 0; i < itemCount; i++) {
                    j++;
                    addMenuItem(menuView, actionItems, i, j-1);
                }
            }
        }
    }

}
