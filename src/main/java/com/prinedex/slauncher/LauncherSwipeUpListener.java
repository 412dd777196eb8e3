package com.prinedex.slauncher;

class LauncherSwipeUpListener
        implements GestureListener {
    final Launcher launcher;
    
    LauncherSwipeUpListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onSwipe(boolean swipedDown) {
        // Only upward swipes reach the launcher; downward ones are dropped.
        if (!swipedDown) {
            launcher.handleSwipe(true);
        }
    }
}
