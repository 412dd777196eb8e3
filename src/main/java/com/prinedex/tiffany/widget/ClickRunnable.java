package com.prinedex.tiffany.widget;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Performs the item click for the position that was pressed, unless the data changed or the list
 * left its window since the press.
 */
class ClickRunnable extends PressTracker implements Runnable {
    final TFAbsListView listView;
    int clickMotionPosition;

    ClickRunnable(TFAbsListView list) {
        super(list);
        listView = list;
    }

    public void run() {
        if (listView.mDataChanged) {
            return;
        }
        final ListAdapter adapter = listView.mAdapter;
        final int motionPosition = clickMotionPosition;
        if (adapter != null && listView.mItemCount > 0 && motionPosition != TFAdapterView.INVALID_POSITION
                && motionPosition < adapter.getCount() && sameWindow()) {
            View view = listView.getChildAt(motionPosition - listView.mFirstPosition);
            if (view != null) {
                listView.performItemClick(view, motionPosition, adapter.getItemId(motionPosition));
            }
        }
    }
}
