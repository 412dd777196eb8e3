package com.prinedex.slauncher.widget;

import com.prinedex.slauncher.status.MemoryObserver;

/**
 * Observes a status widget's StatusSource and redraws the widget on its handler's thread.
 */
class WidgetStatusObserver implements MemoryObserver, Runnable {
    final AbstractStatusWidget widget;

    WidgetStatusObserver(AbstractStatusWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onChange(Object data) {
        widget.handler.post(this);
    }

    @Override
    public void run() {
        widget.updateStatus();
    }
}
