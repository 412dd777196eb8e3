package com.prinedex.slauncher.widget;

/**
 * Told by an AbstractStatusWidget after each updateStatus: onStatusUpdated every time (changed
 * says whether the status index moved), onStatusChanged only when it moved.
 */
public interface StatusChangedListener {
    void onStatusUpdated(boolean changed);

    void onStatusChanged(int newStatus, int oldStatus);
}
