/*
 * Orders ThemeInfo objects newest first: a larger timestamp sorts earlier and equal timestamps
 * compare as 0. Both arguments are cast, so it accepts only ThemeInfo.
 */
package com.prinedex.theme;

import java.util.Comparator;

class ThemeInfoTimestampComparator implements Comparator {
	final ThemeSettingActivity activity;
	
	
	ThemeInfoTimestampComparator(ThemeSettingActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public int compare(Object object1, Object object2) {
    	return compareThemes((ThemeInfo) object1, (ThemeInfo) object2);
    }
    
    public int compareThemes(ThemeInfo typeInfo1, ThemeInfo typeInfo2) {
        // For example, timestamps 5 and 9 return 1, which puts 9 first.
        if (typeInfo1.timestamp < typeInfo2.timestamp) {
        	return 1;
        }
        if (typeInfo1.timestamp > typeInfo2.timestamp) {
        	return -1;
        }
        return 0;
    }
}
