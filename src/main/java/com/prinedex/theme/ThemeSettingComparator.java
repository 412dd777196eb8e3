/*
 * Orders ThemeInfo by descending timestamp for the settings screen; for example, 5 comes before 3,
 * and equal timestamps compare as 0.
 */
package com.prinedex.theme;

import java.util.Comparator;

class ThemeSettingComparator implements Comparator<ThemeInfo> {

    final ThemeIconSetting setting;

    ThemeSettingComparator(ThemeIconSetting s) {
        setting = s;
    }
    
    @Override
    public int compare(ThemeInfo lhs, ThemeInfo rhs) {
        return compareByOrder(lhs, rhs);
    }

    public int compareByOrder(ThemeInfo lhs, ThemeInfo rhs) {
        if (lhs.timestamp < rhs.timestamp) {
            return 1;
        } else if (lhs.timestamp > rhs.timestamp) {
            return -1;
        }

        return 0;
    }

}
