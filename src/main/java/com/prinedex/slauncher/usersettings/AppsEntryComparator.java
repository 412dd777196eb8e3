/*
 * Orders AppsEntry objects so that hidden entries come before visible ones, and falls back to the
 * wrapped comparator when both entries have the same hidden flag.
 */
package com.prinedex.slauncher.usersettings;

import java.util.Comparator;

class AppsEntryComparator implements Comparator {
    final HideAppSettingFragment fragment;
    final Comparator delegate;

    AppsEntryComparator(HideAppSettingFragment fragment,
            Comparator delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((AppsEntry) lhs, (AppsEntry) rhs);
    }

    /**
     * Returns -1 when only lhs is hidden and 1 when only rhs is hidden; two visible or two hidden
     * entries are ranked by delegate.
     */
    public int compareEntries(AppsEntry lhs, AppsEntry rhs) {
        int result = 0;
        if (lhs.hidden && !rhs.hidden) {
            result = -1;
        } else if (!lhs.hidden && rhs.hidden) {
            result = 1;
        } else {
            result = delegate.compare(lhs, rhs);
        }
        return result;
    }

}
