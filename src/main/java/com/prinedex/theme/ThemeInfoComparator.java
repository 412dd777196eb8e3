/*
 * Sorts ThemeInfo by timestamp, largest first; for example, timestamps 1, 0 and 2 sort as 2, 1, 0,
 * and equal timestamps compare as 0.
 */
package com.prinedex.theme;

import java.util.Comparator;

class ThemeInfoComparator implements Comparator<ThemeInfo> {

    final ThemeIconSelectActivity activity;

    ThemeInfoComparator(ThemeIconSelectActivity a) {
        activity = a;
    }
    
    @Override
    public int compare(ThemeInfo lhs, ThemeInfo rhs) {
        return compareByOrder(lhs, rhs);
    }

    public int compareByOrder(ThemeInfo lhs, ThemeInfo rhs) {
        // Comparing instead of subtracting keeps large gaps between long timestamps from
        // overflowing an int result.
        if (lhs.timestamp < rhs.timestamp) {
            return 1;
        } else if (lhs.timestamp > rhs.timestamp) {
            return -1;
        }

        return 0;
    }

}
