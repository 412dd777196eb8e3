/*
 * One-shot layout hook. On the first global layout it posts the action to the view's queue and
 * unregisters itself, so the action runs once, after layout.
 */
package com.prinedex.slauncher;

import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutPoster implements ViewTreeObserver.OnGlobalLayoutListener {
    final Launcher launcher;
    final View view;
    final Runnable action;
    final ViewTreeObserver observer;
    
    GlobalLayoutPoster(Launcher launcher,
            View view,
            Runnable action,
            ViewTreeObserver observer) {
        this.launcher = launcher;
        this.view = view;
        this.action = action;
        this.observer = observer;
    }
    
    @Override
    public void onGlobalLayout() {
        view.post(action);
        // This removes the listener through the observer captured at construction. If that
        // observer is no longer alive, the call throws IllegalStateException.
        observer.removeGlobalOnLayoutListener(this);
    }
    
}
