/*
 * Timer callback that closes the given folder when its timer fires, and keeps no other state.
 */
package com.prinedex.slauncher;

class FolderCloseTimerListener implements TimerListener {

    final AbstractFolder folder ;
    
    FolderCloseTimerListener(AbstractFolder folder) {
        super();
        this.folder = folder;
    }

    @Override
    public void onTimerFired(ResettableTimer timer ) {
        folder.closeFolder() ;
    }
}
