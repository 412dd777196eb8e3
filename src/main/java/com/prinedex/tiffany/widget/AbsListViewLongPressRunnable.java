/*
 * Fires after the long-press delay for the child under mMotionPosition, doing nothing if that
 * child is no longer laid out. A long press handled in the same window with unchanged data clears
 * both pressed states and sets mTouchMode to -1; otherwise mTouchMode becomes 2.
 */
package com.prinedex.tiffany.widget;

import android.view.View;

class AbsListViewLongPressRunnable extends PressTracker implements Runnable {
    final TFAbsListView listView;
    
    AbsListViewLongPressRunnable(TFAbsListView list) {
     super(list);
     listView = list;
    }
    
    public void run() {
         int longPressPosition = listView.mMotionPosition;
         View childView = listView.getChildAt(longPressPosition - listView.mFirstPosition);
         if(childView != null) {
         int position = listView.mMotionPosition;
         long longPressId = listView.mAdapter.getItemId(listView.mMotionPosition);
         boolean handled = (sameWindow() && !listView.mDataChanged) ? listView.performLongPress(childView, position, longPressId) : false;
         if(handled) {
          listView.mTouchMode = -1;
          listView.setPressed(false);
          childView.setPressed(false);
         } else {
          listView.mTouchMode = 2;
         }
        }
    }
}
