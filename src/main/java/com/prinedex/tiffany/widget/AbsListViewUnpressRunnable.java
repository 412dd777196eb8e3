/*
 * Ends a tap: clears the pressed state of the child and the list, posts the click runnable only if
 * the data has not changed, and sets mTouchMode to -1 in every case.
 */
package com.prinedex.tiffany.widget;

import android.view.View;

class AbsListViewUnpressRunnable implements Runnable {
    final TFAbsListView listView;
    final View childView;
    final ClickRunnable clickRunnable;
    
    AbsListViewUnpressRunnable(TFAbsListView list, View view, ClickRunnable listener) {
     listView = list;
     childView = view;
     clickRunnable = listener;
    }
    
    public void run() {
        childView.setPressed(false);
        listView.setPressed(false);
        if (!listView.mDataChanged)
            listView.post(clickRunnable);
        listView.mTouchMode = -1;
    }
}
