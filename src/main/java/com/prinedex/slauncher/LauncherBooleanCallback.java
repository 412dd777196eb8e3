package com.prinedex.slauncher;

class LauncherBooleanCallback
        implements GestureListener {
    final Launcher launcher;
    
    LauncherBooleanCallback(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onSwipe(boolean handled) {
        // Only handled swipes reach the launcher; unhandled ones are dropped.
        if (handled) {
            launcher.handleSwipe(true);
        }
    }
}
