/*
 * Same body as the drop runnable: drops at the item's slot. ItemDragHandler posts it 650 ms after
 * claiming an item when no drag is in progress.
 */
package com.prinedex.slauncher;

class DelayedPlaceRunnable
implements Runnable {
    final ItemDragHandler listener;
    final AppInfo item;
    
    DelayedPlaceRunnable(ItemDragHandler l, AppInfo item) {
        this.listener = l;
        this.item = item;
    }
    
    @Override
    public void run() {
        listener.launcher.
        dragHelper.dropAt(listener.launcher.
                dragHelper.findDropSlot(item));
    }
}
