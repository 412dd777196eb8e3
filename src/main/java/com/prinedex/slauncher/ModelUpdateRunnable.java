/*
 * Runnable that tells the widget customize view's launcher to update its model.
 */
package com.prinedex.slauncher;

class ModelUpdateRunnable implements Runnable {

    final WidgetsCustomizePagedView view;

    ModelUpdateRunnable(WidgetsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.launcher.updateModel();
    }
    
}
