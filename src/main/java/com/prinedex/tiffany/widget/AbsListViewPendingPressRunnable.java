/*
 * Runs after a tap delay and acts only if mTouchMode is still 0, moving it to 1. For a child with
 * no focusable descendants and unchanged data it lays out, presses the child and the list, and
 * moves the selector onto the child. A long-clickable list then runs the selector transition over
 * the long-press timeout and schedules the long-press check after that same timeout; otherwise, or
 * after a data change, mTouchMode becomes 2.
 */
package com.prinedex.tiffany.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class AbsListViewPendingPressRunnable implements Runnable {
    final TFAbsListView listView;
    
    AbsListViewPendingPressRunnable(TFAbsListView list) {
     listView = list;
    }
    
    public void run() {
        if(listView.mTouchMode == 0) {
         listView.mTouchMode = 1;
         View childView = listView.getChildAt(listView.mMotionPosition - listView.mFirstPosition);
         if(childView != null && !childView.hasFocusable()) {
          listView.mLayoutMode = 0;
          if(!listView.mDataChanged) {
           listView.layoutChildren();
           childView.setPressed(true);
           listView.positionSelector(childView);
           listView.setPressed(true);
           int longPressTimeout = ViewConfiguration.getLongPressTimeout();
           boolean longClickable = listView.isLongClickable();
           if(listView.mSelector != null) {
            Drawable selector = listView.mSelector.getCurrent();
            // Only a TransitionDrawable selector animates: long-clickable lists start its
            // transition, others reset it so no earlier fade remains.
            if(selector != null && (selector instanceof TransitionDrawable)) {
             if(longClickable)
             	((TransitionDrawable)selector).startTransition(longPressTimeout);
             else
             	((TransitionDrawable)selector).resetTransition();
            }
           }
           if(longClickable) {
            // One long-press runnable is reused across presses; its window attach count is
            // recorded again each time just before posting.
            if(listView.mPendingCheckForLongPress == null) {
             listView.mPendingCheckForLongPress = new AbsListViewLongPressRunnable(listView);
            }
            listView.mPendingCheckForLongPress.rememberWindowAttachCount();
            listView.postDelayed(listView.mPendingCheckForLongPress, longPressTimeout);
           } else {
        	   listView.mTouchMode = 2;
           }
          } else {
        	  listView.mTouchMode = 2;
          }
         }
        }
    }
}
