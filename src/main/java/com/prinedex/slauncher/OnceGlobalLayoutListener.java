/*
 * Waits for the next global layout, then posts the given check to the workspace's queue and
 * unregisters itself. This means each registration triggers the check once.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewTreeObserver;

class OnceGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final Runnable layoutCheck;
    final ViewTreeObserver vto;
    final View workspace;

    OnceGlobalLayoutListener(Launcher launcher, View view, Runnable runnable, ViewTreeObserver viewtreeobserver) {
        super();
        this.launcher = launcher;
        workspace = view;
        layoutCheck = runnable;
        vto = viewtreeobserver;
    }

    @Override
    public void onGlobalLayout() {
        workspace.post(layoutCheck);
        // Removing the listener here keeps later layout passes from posting the check again.
        vto.removeGlobalOnLayoutListener(this);
    }
}
