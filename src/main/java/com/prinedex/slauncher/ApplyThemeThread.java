/*
 * A named thread that calls launcher.applyAppEntry on the given entry, so that work runs off the
 * thread that calls start().
 */
package com.prinedex.slauncher;

class ApplyThemeThread extends Thread {
    final Launcher launcher;
    final AppEntry2 task;
    
    ApplyThemeThread(Launcher launcher, String name, AppEntry2 task) {
        super(name);
        this.launcher = launcher;
        this.task = task;
    }
    
    @Override
    public void run() {
        launcher.applyAppEntry(task);
    }
}
