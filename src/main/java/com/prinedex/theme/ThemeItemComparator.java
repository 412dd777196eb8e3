/*
 * Sorts theme-list items by their ThemeInfo timestamp, newest first; an item with a null themeInfo
 * makes the comparison throw.
 */
package com.prinedex.theme;

import java.util.Comparator;

class ThemeItemComparator implements Comparator {
	final ThemeSettingActivity activity;
	ThemeItemComparator(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public int compare(Object object1, Object object2) {
    	return compareItems((ThemeItem) object1, (ThemeItem) object2);
    }
    
    /**
     * Same newest-first order as ThemeInfoTimestampComparator, applied to list items through their
     * themeInfo.
     */
    public int compareItems(ThemeItem item1, ThemeItem item2) {
        // For example, timestamps 3 and 7 return 1, so the item with 7 sorts first; equal
        // timestamps give 0.
        if (item1.themeInfo.timestamp < item2.themeInfo.timestamp) {
        	return 1;
        }
        if (item1.themeInfo.timestamp > item2.themeInfo.timestamp) {
        	return -1;
        }
        return 0;
    }
}
