/*
 * Calls restore instead of dropAt with the claimed item's slot. ItemDragHandler posts it 650 ms
 * after claiming an item during a drag when defer is false.
 */
package com.prinedex.slauncher;

class DelayedRestoreRunnable
implements Runnable {

    final ItemDragHandler listener;
    final AppInfo item;
    
    DelayedRestoreRunnable(ItemDragHandler l, AppInfo item) {
        this.listener = l;
        this.item = item;
    }
    
    @Override
    public void run() {
        listener.launcher.dragHelper.restore(listener.launcher.
                dragHelper.findDropSlot(item));
    }
}
