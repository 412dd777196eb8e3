package com.prinedex.tiffany.widget;

class AbsListViewCacheRunnable implements Runnable {
    final TFAbsListView listView;
    
    AbsListViewCacheRunnable(TFAbsListView list) {
     listView = list;
    }
    
    public void run() {
        if(listView.mCachingStarted) {
            listView.mCachingStarted = false;
            listView.setChildrenDrawnWithCacheEnabled(false);
         // The children keep their drawing caches only when bit 2 of the persistent drawing cache is
         // set.
         if((listView.getPersistentDrawingCache() & 2) == 0)
         	listView.setChildrenDrawingCacheEnabled(false);
         if(!listView.isAlwaysDrawnWithCacheEnabled())
         	listView.invalidate();
        }
    }
}
