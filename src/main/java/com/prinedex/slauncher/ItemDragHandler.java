/*
 * Reacts to an item chosen from search, depending on whether the launcher's drag helper is
 * mid-drag and whether the choice is deferred. Outside a drag, a deferred choice claims the item
 * and places it after 650 ms; otherwise the item is launched in its container. During a drag,
 * every choice claims the item; deferred ones drop it after 650 ms and the others restore it after
 * 650 ms.
 */
package com.prinedex.slauncher;

class ItemDragHandler implements SearchItemListener {
    final Launcher launcher;
    
    ItemDragHandler(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onItemSelected(AppInfo item, boolean defer) {
        DragHelper helper = launcher.dragHelper;
        // With no drag helper the selection is ignored entirely, including launching.
        if (helper != null) {
            if (!helper.isDragging()) {
                if (defer) {
                    helper.claimItem(item);
                    launcher.handler.postDelayed(new DelayedPlaceRunnable(this,
                            item),
                            650L);
                }
                else {
                    launcher.launchItem(item.container, item);
                }
            }
            else {
                if (defer) {
                    helper.claimItem(item);
                    launcher.handler.postDelayed(new DelayedDropRunnable(this,
                            item),
                            650L);
                }
                else {
                    helper.claimItem(item);
                    launcher.handler.postDelayed(new DelayedRestoreRunnable(this,
                            item),
                            650L);
                }
            }
        }
    }
}
