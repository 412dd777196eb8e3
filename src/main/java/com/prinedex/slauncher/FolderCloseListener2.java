package com.prinedex.slauncher;

class FolderCloseListener2 implements TimerListener {

    final AbstractFolder folder ;
    
    FolderCloseListener2(AbstractFolder folder) {
        super();
        this.folder = folder;
    }

    @Override
    public void onTimerFired(ResettableTimer timer ) {
        // Closes on every firing; the timer argument is not consulted.
        folder.closeFolder() ;
    }
}
