/*
 * Runnable that makes the widget customize view refresh its widget lists.
 */
package com.prinedex.slauncher;

class WidgetsLoadRunnable implements Runnable {

    final WidgetsCustomizePagedView view;

    WidgetsLoadRunnable(WidgetsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshWidgetLists();
    }
    
}
