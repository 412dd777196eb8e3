/*
 * When run, asks the launcher's drag helper for the captured item's drop slot and drops there.
 * ItemDragHandler posts it 650 ms after claiming an item during a drag.
 */
package com.prinedex.slauncher;

class DelayedDropRunnable implements Runnable {
    final ItemDragHandler listener;
    final AppInfo item;
    
    DelayedDropRunnable(ItemDragHandler l, AppInfo item) {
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
