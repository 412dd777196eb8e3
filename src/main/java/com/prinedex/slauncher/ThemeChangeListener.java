/*
 * Passes memory readings to the task killer icon. A reading may be an Integer percent or a
 * MemoryMonitor, which gives its last usage percent. Any other data is ignored.
 */
package com.prinedex.slauncher;

import com.prinedex.slauncher.status.MemoryMonitor;
import com.prinedex.slauncher.status.MemoryObserver;

/**
 * Shows each new memory usage reading on the task killer icon.
 */
class ThemeChangeListener implements MemoryObserver {
    final TaskKillerBubbleTextView view;

    ThemeChangeListener(TaskKillerBubbleTextView view) {
        this.view = view;
    }

    @Override
    public void onChange(Object data) {
        final int percent;
        if (data instanceof Integer) {
            percent = (Integer) data;
        } else if (data instanceof MemoryMonitor) {
            percent = ((MemoryMonitor) data).getLastUsagePercent();
        } else {
            return;
        }
        // post hands setKillCount to the view's UI thread, so the reading can arrive on any
        // thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setKillCount(percent);
            }
        });
    }
}
