/*
 * Posted while the list is pressed: it long-presses the selected child if a position is selected
 * and the sameWindow check inherited from PressTracker passes. Pressed states clear only when the
 * long press is handled. After a data change it skips the long press and just clears them.
 */
package com.prinedex.tiffany.widget;

import android.view.View;

class AbsListViewItemClickRunnable extends PressTracker implements Runnable {
    final TFAbsListView listView;
    
    AbsListViewItemClickRunnable(TFAbsListView list) {
     super(list);
     listView = list;
    }
    
    public void run() {
        if(listView.isPressed() && listView.mSelectedPosition >= 0) {
         // Children are indexed from the first visible position, so a selected position of 12 with
         // mFirstPosition 10 gives child 2.
         View childView = listView.getChildAt(listView.mSelectedPosition - listView.mFirstPosition);
         if(!listView.mDataChanged) {
	         boolean isHandled = (sameWindow()) ? listView.performLongPress(childView, listView.mSelectedPosition, listView.mSelectedRowId) : false;
	         if(isHandled) {
	          listView.setPressed(false);
	          childView.setPressed(false);
	         }
         } else {
	          listView.setPressed(false);
	          if(childView != null)
	          	childView.setPressed(false);
         }
        }
    }
}
