/*
 * Runnable that asks the widget customize view to lay itself out again.
 */
package com.prinedex.slauncher;

class LayoutRequestRunnable implements Runnable {

    final WidgetsCustomizePagedView view;

    LayoutRequestRunnable(WidgetsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
    
}
