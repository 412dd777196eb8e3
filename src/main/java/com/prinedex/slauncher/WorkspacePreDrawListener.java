/*
 * Skips the first pre-draw pass. On the second, it schedules launcher.drawRunnable 500 ms later
 * and unregisters itself, so the runnable is queued once.
 */
package com.prinedex.slauncher;

import android.view.ViewTreeObserver;

class WorkspacePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final Launcher launcher;
    final Workspace workspace;
    final ViewTreeObserver observer;
    /**
     * True until the first onPreDraw, which keeps the scheduling off the very first frame.
     */
    boolean firstDraw;
    
    WorkspacePreDrawListener(Launcher launcher,
            Workspace workspace,
            ViewTreeObserver observer) {
        this.launcher = launcher;
        this.workspace = workspace;
        this.observer = observer;
        firstDraw = true;
    }
    
    @Override
    public boolean onPreDraw() {
        if (firstDraw) {
            firstDraw = false;
        }
        else {
            workspace.postDelayed(launcher.drawRunnable, 500);
            observer.removeOnPreDrawListener(this);
        }
        // Returning true on every call lets each frame draw; this listener never cancels a draw.
        return true;
    }
}
